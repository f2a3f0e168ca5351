/*
 * Typed read and write wrapper over one private preferences file named "SHARE", reached through
 * the ApplicationIshare context. Every accessor runs under the same lock and ignores null or empty
 * keys. Setters write with commit, so the value is stored before they return. Getters return the
 * given default when the key is absent or rejected.
 */
package com.system.util;

import android.content.Context;

public class SharedPrefs {

	/**
	 * Created eagerly, so getInstance needs no null check.
	 */
	private static SharedPrefs instance = new SharedPrefs();
	private final String prefName = "SHARE";

	public static final String FIRST_LOGIN_KEY = "LEAD_FIRST_LOGIN";
	/**
	 * This zero-length array serves only as the monitor that every accessor shares. Because it is
	 * public, outside code can synchronize on it too.
	 */
	public final byte[] lock = new byte[0];


	private SharedPrefs() {

	}

	public static SharedPrefs getInstance() {
		return instance;
	}

	public void setBoolean(String key, Boolean value) {
		synchronized (lock) {
			// A null or "" key is dropped silently and nothing is written.
			if (key != null && !key.equals("")) {
				ApplicationIshare.getInstance().getSharedPreferences(prefName, Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
			}
		}
	}

	public Boolean getBoolean2(String key, Boolean defaultValue) {
		Boolean value = defaultValue;
		synchronized (lock) {
			if (key != null && !key.equals("")) {
				// Passing value, which already holds the default, makes a missing key return
				// defaultValue. A key stored with another type makes SharedPreferences throw
				// ClassCastException.
				value = ApplicationIshare.getInstance().getSharedPreferences(prefName, Context.MODE_PRIVATE).getBoolean(key, value);
			}
		}
		return value;
	}
	public void setLong(String key, long node) {
		synchronized (lock) {
			if (key != null && !key.equals("")) {
				ApplicationIshare.getInstance().getSharedPreferences(prefName, Context.MODE_PRIVATE).edit().putLong(key, node).commit();
			}
		}
	}
	public long getLong2(String key, long defaultValue) {
		long value = defaultValue;
		synchronized (lock) {
			if (key != null && !key.equals("")) {
				value = ApplicationIshare.getInstance().getSharedPreferences(prefName, Context.MODE_PRIVATE).getLong(key, value);
			}
		}
		return value;
	}
	public void setInt(String key, int value) {
		synchronized (lock) {
			if (key != null && !key.equals("")) {
				ApplicationIshare.getInstance().getSharedPreferences(prefName, Context.MODE_PRIVATE).edit().putInt(key, value).commit();
			}
		}
	}
	public int getInt2(String key, int defaultValue) {
		int value = defaultValue;
		synchronized (lock) {
			if (key != null && !key.equals("")) {
				value = ApplicationIshare.getInstance().getSharedPreferences(prefName, Context.MODE_PRIVATE).getInt(key, value);
			}
		}
		return value;
	}
	public void setString(String key, String value) {
		synchronized (lock) {
			if (key != null && !key.equals("")) {
				ApplicationIshare.getInstance().getSharedPreferences(prefName, Context.MODE_PRIVATE).edit().putString(key, value).commit();
			}
		}
	}
	public String getString2(String key, String defaultValue) {
		String value = defaultValue;
		synchronized (lock) {
			if (key != null && !key.equals("")) {
				value = ApplicationIshare.getInstance().getSharedPreferences(prefName, Context.MODE_PRIVATE).getString(key, value);
			}
		}
		return value;
	}

}
