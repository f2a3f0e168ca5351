package com.jalvatro.ads.node;

/**
 * <pre>
 * 事件记录结点
 * </pre>
 */
public class EventRecord {

    /**
     * The type field takes one of these constants; nothing enforces it.
     */
    public static final int TYPE_CLICK = 0;
    public static final int TYPE_SHOW = 1;

    public String eventName; // 事件名称
    public int type; // 事件类型
    public long time; // 发生时间
}
