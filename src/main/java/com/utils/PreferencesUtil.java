/*
 * Process-wide key-value store backed by one private SharedPreferences file named vi, fetched
 * through the application singleton on every call. getInstance lazily creates one shared object.
 * Every read, write and clear runs inside synchronized(lock), and writes use commit, so each
 * change is on disk before the call returns. Null or empty keys are ignored: reads return the
 * type's default and writes do nothing.
 */
package com.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.system.util.ApplicationIshare;

/*
 * 偏好设置工具类。
 */
public class PreferencesUtil {
	private static PreferencesUtil instance = null;
	/**
	 * Public, so callers can hold the same monitor to make several calls one atomic sequence. An
	 * empty array is just a cheap unique object.
	 */
	public final byte[] lock = new byte[0];
	private static String mName = "vi";

	public static PreferencesUtil getInstance() {
		if (instance == null) {
			instance = new PreferencesUtil();
		}
		return instance;
	}

	/*
	 * 清空缓存
	 */
	public void clear() {
		synchronized (lock) {
			Logger.info("vi", "PreferencesUtil-clear");
			SharedPreferences sp = ApplicationIshare.getInstance()
					.getSharedPreferences(mName, Context.MODE_PRIVATE);
			sp.edit().clear().commit();
		}
	}

	/*
	 * 获取布尔值
	 */
	public boolean getBoolean(String key) {
		synchronized (lock) {
			// Missing keys read as false, as do null or empty keys. getInt and getLong default to
			// 0 in the same way, and getString to null, so a stored 0 or false cannot be told
			// apart from an absent entry.
			boolean result = false;
			if (key != null && !key.equals("")) {
				SharedPreferences sp = ApplicationIshare.getInstance()
						.getSharedPreferences(mName, Context.MODE_PRIVATE);
				result = sp.getBoolean(key, false);
			}
			return result;
		}
	}

	/*
	 * 获取整数
	 */
	public int getInt(String key) {
		synchronized (lock) {
			int result = 0;
			if (key != null && !key.equals("")) {
				SharedPreferences sp = ApplicationIshare.getInstance()
						.getSharedPreferences(mName, Context.MODE_PRIVATE);
				result = sp.getInt(key, 0);
			}
			return result;
		}
	}

	/*
	 * 获取长整数
	 */
	public long getLong(String key) {
		synchronized (lock) {
			long result = 0;
			if (key != null && !key.equals("")) {
				SharedPreferences sp = ApplicationIshare.getInstance()
						.getSharedPreferences(mName, Context.MODE_PRIVATE);
				result = sp.getLong(key, 0l);
			}
			return result;
		}
	}

	/*
	 * 获取字符串
	 */
	public String getString(String key) {
		synchronized (lock) {
			String result = null;
			if (key != null && !key.equals("")) {
				SharedPreferences sp = ApplicationIshare.getInstance()
						.getSharedPreferences(mName, Context.MODE_PRIVATE);
				result = sp.getString(key, null);
			}
			return result;
		}
	}

	/*
	 * 保存布尔值
	 */
	public void putBoolean(String key, boolean value) {
		synchronized (lock) {
			if (key != null && !key.equals("")) {
				SharedPreferences sp = ApplicationIshare.getInstance()
						.getSharedPreferences(mName, Context.MODE_PRIVATE);
				// commit writes synchronously, so calling it from the UI thread blocks on disk
				// I/O.
				sp.edit().putBoolean(key, value).commit();
			}
		}
	}

	/*
	 * 保存整数
	 */
	public void putInt(String key, int value) {
		synchronized (lock) {
			if (key != null && !key.equals("")) {
				SharedPreferences sp = ApplicationIshare.getInstance()
						.getSharedPreferences(mName, Context.MODE_PRIVATE);
				sp.edit().putInt(key, value).commit();
			}
		}
	}

	/*
	 * 保存长整数
	 */
	public void putLong(String key, long value) {
		synchronized (lock) {
			if (key != null && !key.equals("")) {
				SharedPreferences sp = ApplicationIshare.getInstance()
						.getSharedPreferences(mName, Context.MODE_PRIVATE);
				sp.edit().putLong(key, value).commit();
			}
		}
	}

	/*
	 * 保存字符串
	 */
	public void putString(String key, String value) {
		synchronized (lock) {
			if (key != null && !key.equals("")) {
				SharedPreferences sp = ApplicationIshare.getInstance()
						.getSharedPreferences(mName, Context.MODE_PRIVATE);
				// A null value goes straight to putString, and SharedPreferences treats that as
				// removing the key.
				sp.edit().putString(key, value).commit();
			}
		}
	}

	/*
	 * 删除缓存
	 */
	public void remove(String key) {
		synchronized (lock) {
			if (key != null && !key.equals("")) {
				SharedPreferences sp = ApplicationIshare.getInstance()
						.getSharedPreferences(mName, Context.MODE_PRIVATE);
				sp.edit().remove(key).commit();
			}
		}
	}
}
