/*
 * Defines three broadcast action strings as constants, so that code sending these broadcasts and
 * code receiving them match on one shared value.
 */
package com.jalvatro.ads.receiver;

public class AdsBroadcastActions {
	public final static String RSP_SEC_CFG_DATA_ACTION = "com.jalvatro.share.action.RSP_SEC_CFG_DATA_BCAS";

	public final static String RSP_ERR_CFG_DATA_ACTION = "com.jalvatro.share.action.RSP_ERR_CFG_DATA_BCAS";
	
	public final static String RSP_FW_ADS_CUS_ACTION = "com.jalvatro.share.action.RSP_FW_ADS_CUS_BCAS";
	
}
