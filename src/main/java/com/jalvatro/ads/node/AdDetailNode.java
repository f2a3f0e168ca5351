/*
 * Serializable description of one ad, with display texts, a link, a count, a priority and a list
 * of resource nodes.
 */
package com.jalvatro.ads.node;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AdDetailNode implements Serializable {

    private static final long serialVersionUID = 7627054280395882666L;

    public Integer count; // 展示次数
    public String imageUrl; // 图像地址
    public String name; // 名称
    public String actionText; // 滚动正文

    public String linkUrl; // 跳转地址
    public List<ResourceNode> resources; // 资源结点数组
    public Integer priority; // 投放优先级

    public String title; // 显示标题
    public String description; // 显示正文

    /**
     * Starts resources as an empty list; count and priority are boxed Integers and stay null until
     * set.
     */
    public AdDetailNode() {
        resources = new ArrayList<ResourceNode>();
    }
}
