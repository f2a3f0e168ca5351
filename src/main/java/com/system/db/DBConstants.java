/*
 * Holds the string keys posiSaveKey and posiTipKey and their NO (0) and YES (1) int flag values.
 */
package com.system.db;

public class DBConstants {
	public static String posiSaveKey = "KEY_SAVE_POSI";
	public static String posiTipKey = "KEY_SAVE_POSI_TIP";

	public static int POSI_SAVE_NO = 0;
	public static int POSI_SAVE_YES = 1;

	public static int POSI_TIP_NO = 0;
	public static int POSI_TIP_YES = 1;
}
