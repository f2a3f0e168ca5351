/*
 * Integer event codes in which each EVENT_CODE_n equals n, because EVENT_START is 1.
 */
package com.lanbetec.event;

public class EventCodes {

    /**
     * Qualifying the name allows this forward reference; EVENT_NONE is the constant 0, so
     * EVENT_START is 1.
     */
    public final static int EVENT_START = EventCodes.EVENT_NONE+1;
    public final static int EVENT_CODE_50 = EVENT_START+49;
    public final static int EVENT_CODE_51 = EVENT_START+50;
    
    public final static int EVENT_CODE_52 = EVENT_START+51;
    
    public final static int EVENT_CODE_53 = EVENT_START+52;

    public final static int EVENT_CODE_1050 = EVENT_START+1049;
    
    public final static int EVENT_NONE =  0;
    public final static int EVENT_ERROR =  -1;
    
}
