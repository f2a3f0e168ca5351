package com.umeng.update;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

/**
 * Stand-in for the umeng update SDK's agent (the decompiled code called it as com.umeng.update.c,
 * members aP and bu). The update server can't be had, so a check always answers that there is no
 * newer version: like the SDK in that case, it shows nothing. Only the members the app calls.
 */
public class UmengUpdateAgent {

	private static final String TAG = "UmengUpdateAgent";

	private static boolean updateOnlyWifi = true;

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
		updateOnlyWifi = onlyWifi;
	}

	/**
	 * Checks for a newer version. Skipped when only WiFi is allowed and the phone is not on WiFi.
	 */
	public static void update(Context context) {
		if (updateOnlyWifi && !isOnWifi(context)) {
			Log.i(TAG, "update check skipped: not on WiFi");
			return;
		}
		Log.i(TAG, "update check: no update");
	}

	private static boolean isOnWifi(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected()
				&& info.getType() == ConnectivityManager.TYPE_WIFI;
	}
}
