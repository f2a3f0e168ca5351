package org.OpenUDID;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.SecureRandom;

/**
 * Stand-in for the OpenUDID library's OpenUDIDManager (not served by Maven Central). It keeps one
 * random 64-bit id for this phone in the app's preferences: sync makes it on first use and loads
 * it afterwards. Only the members the app calls.
 */
public class OpenUDIDManager {

	private static final String PREFS_NAME = "openudid_prefs";
	private static final String KEY_ID = "openudid";

	private static String openUdid;

	public static boolean isOpenUDIDAvailable() {
		return true;
	}

	public static boolean isInitialized() {
		return openUdid != null;
	}

	public static String getOpenUDID() {
		return openUdid;
	}

	public static synchronized void sync(Context context) {
		if (openUdid != null) {
			return;
		}
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		String id = prefs.getString(KEY_ID, null);
		if (id == null) {
			id = Long.toHexString(new SecureRandom().nextLong());
			prefs.edit().putString(KEY_ID, id).commit();
		}
		openUdid = id;
	}
}
