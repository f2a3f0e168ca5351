package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Stand-in for the umeng analytics SDK's MobclickAgent. Its server can't be had: each call is
 * accepted and recorded on the phone, one plain line a call ("time event screen") in
 * files/analytics.log. Only the members the app calls.
 */
public class MobclickAgent {

	private static final String TAG = "MobclickAgent";
	static final String LOG_FILE = "analytics.log";

	public static void onResume(Context context) {
		record(context, "onResume");
	}

	public static void onPause(Context context) {
		record(context, "onPause");
	}

	private static synchronized void record(Context context, String event) {
		String line = System.currentTimeMillis() + " " + event + " "
				+ context.getClass().getName() + "\n";
		File file = new File(context.getFilesDir(), LOG_FILE);
		try {
			FileWriter writer = new FileWriter(file, true);
			try {
				writer.write(line);
			} finally {
				writer.close();
			}
		} catch (IOException e) {
			Log.w(TAG, "could not record " + event, e);
		}
	}
}
