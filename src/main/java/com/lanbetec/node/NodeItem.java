/*
 * Plain holder grouping an int type with an ad node, a NodeType and a NodeExtra.
 */
package com.lanbetec.node;

public class NodeItem {
    public static final int STATE_EMPTY=0;
    public static final int STATE_LOADING=1;
    public static final int STATE_LOADED=2;

    public int type;
    public MineAdsNode adsNode;
    public NodeType nodeType;
    public NodeExtra extra;
}
