/*
 * Gathers the shared keys and codes of the download component. DLController and
 * NetworkChangeReceiver put the bundle keys and command numbers into service intents, and
 * DLService switches on them. The network type codes travel with resume-all. DLThread uses the
 * action and extra names for its local broadcasts.
 */
package com.jalvatro.download;

public class DLConstants {
	public static final String LOG_TAG = "dl";
	public static final String KEY_COMMAND = "U2D_KEY_COMMAND";
	public static final String KEY_MSG = "U2D_KEY_MSG";
	
	/**
	 * DLService reads these command codes from KEY_COMMAND. A value with no matching case, or a
	 * missing key (read as 0), runs no command, and the service just stops.
	 */
	public static final int CMD_BASE 				= 0x01;
	public static final int CMD_ADD 					= 0x01;
	public static final int CMD_REMOVE 			= 0x02;
	public static final int CMD_PAUSE 				= 0x03;
	public static final int CMD_RESUME 			= 0x04;
	public static final int CMD_REMOVE_ALL 	= 0x05;
	public static final int CMD_PAUSE_ALL 		= 0x06;
	public static final int CMD_RESUME_ALL 	= 0x07;
	public static final int CMD_RESERVED 		= 0x08;
	public static final int CMD_RESERVED_LAST 	= 0x09;
	
	/**
	 * MOBILE and GPRS share 0x02, so a receiver of the resume-all value cannot tell them apart.
	 */
	public static final int NETWORK_TYPE_WIFI = 0x01;
	public static final int NETWORK_TYPE_MOBILE = 0x02;
	public static final int NETWORK_TYPE_GPRS = 0x02;

	public static final String D2U_BCAST_STATE = "D2U_BCAST_STATE";
	public static final String T2D_BCAST_STATE = "T2D_BCAST_STATE";
	public static final String T2U_BCAST_PROCESS = "T2U_BCAST_PROCESS";
	public static final String EXTRAS_KEY_NODE = "EXTRAS_KEY_NODE";
	public static final String EXTRAS_KEY_STATE = "EXTRAS_KEY_STATE";
	public static final String EXTRAS_KEY_URL = "EXTRAS_KEY_URL";
	public static final String EXTRAS_KEY_DLSPEED = "EXTRAS_KEY_DLSPEED";
	public static final String EXTRAS_KEY_EPOS = "EXTRAS_KEY_EPOS";
	
	public static final String T2D_BCAST_KEY = "T2D_BCAST_KEY";
	public static final String T2D_MSG_KEY = "T2D_MSG_KEY";
	
}
