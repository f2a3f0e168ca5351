package com.lanbetec.node;

/**
 * 节点的附加信息
 *
 */
public class NodeExtra {
}
