/*
 * Wraps an int type whose named values are TYPE_AD 0 and TYPE_MINE 1.
 */
package com.lanbetec.node;

public class NodeType {
    public static final int TYPE_AD=0;
    public static final int TYPE_MINE=1;
    
    public int type;
}
