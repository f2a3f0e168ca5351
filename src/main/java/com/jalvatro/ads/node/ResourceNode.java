package com.jalvatro.ads.node;

import java.io.Serializable;

/**
 * <pre>
 * 广告资源结点
 * </pre>
 */
public class ResourceNode implements Serializable {

    /**
     * Keep this value fixed, or previously serialized instances will fail to deserialize.
     */
    private static final long serialVersionUID = -4988753201610716861L;
    public String url; // 资源地址
    public int mode; // 资源类型
    public int weight; // 展示权重
}
