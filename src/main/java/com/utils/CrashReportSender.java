package com.utils;

import android.content.Context;

import com.system.util.AppLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Delivers a crash report built by CrashHandler. No server is named for it, so the report is kept
 * on the phone: one file crash_<time>.log in the log folder that AppLogger.initLogFile uses.
 */
public class CrashReportSender implements Runnable {

	private final Context mContext;
	private final String report;

	public CrashReportSender(Context context, String report) {
		this.mContext = context;
		this.report = report;
	}

	/**
	 * Same choice as AppLogger.initLogFile: the external cache when mounted, else the app's cache.
	 */
	static File getReportDir(Context context) {
		if (AppLogger.isExternalStorageMounted()
				&& context.getExternalCacheDir() != null) {
			return new File(AppLogger.getExternalLogDir());
		}
		return new File(AppLogger.getLogDirectoryIn(context.getCacheDir()
				.getPath()));
	}

	@Override
	public void run() {
		File dir = getReportDir(mContext);
		dir.mkdirs();
		File file = new File(dir, "crash_" + System.currentTimeMillis() + ".log");
		try {
			OutputStream out = new FileOutputStream(file);
			try {
				out.write(report.getBytes("UTF-8"));
			} finally {
				out.close();
			}
		} catch (IOException e) {
			Logger.error(this, "CrashReportSender : could not save " + file + " " + e);
		}
	}
}
