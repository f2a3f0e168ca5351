/*
 * Installs itself as the process-wide handler for uncaught exceptions, builds a plain-text crash
 * report, and then passes the exception on to the handler installed before it. getInstance keeps
 * one shared instance and runs init on every call, replacing the Context used for package info and
 * for the sender. The report has three sections, time, device and stack trace, each closed by an
 * ##END## marker, and is handed to CrashReportSender.
 */
package com.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private Thread.UncaughtExceptionHandler defaultHandler;
	private Context mContext;
	private Throwable lastThrowable;
	private static CrashHandler instance;

	/**
	 * If the package lookup fails, only the version lines are left out and the rest of the report
	 * is still built. Always returns true.
	 */
	private boolean saveAndReport(Thread thread, Throwable ex) {

		this.lastThrowable = ex;
		String timestamp = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss")
				.format(new Date(System.currentTimeMillis()));

		StringBuilder builder = new StringBuilder();
		builder.append("##TIME##\n");
		builder.append("Time: " + timestamp + "\n");
		builder.append("##END##\n\n");

		PackageManager manager = mContext.getPackageManager();
		PackageInfo mPackageInfo = null;
		builder.append("##Device##\n");

		try {
			mPackageInfo = manager.getPackageInfo(mContext.getPackageName(), 0);
			builder.append("Version Code: " + mPackageInfo.versionCode + "\n");
			builder.append("Version Name: " + mPackageInfo.versionName + "\n");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		builder.append("Product Model: " + Build.MODEL + "\n");
		builder.append("Android Version: " + Build.VERSION.RELEASE
				+ "\n");
		builder.append("##END##\n\n");

		builder.append("##EXEC##\n");
		StringWriter info = new StringWriter();
		PrintWriter printWriter = new PrintWriter(info);
		lastThrowable.printStackTrace(printWriter);
		builder.append(info.toString());
		builder.append("##END##\n\n");

		CrashReportSender sender = new CrashReportSender(mContext,
				builder.toString());
		// written before the chained handler ends the process
		sender.run();

		return true;
	}

	public static CrashHandler getInstance(Context ctx) {
		if (null == instance) {
			instance = new CrashHandler();
		}
		instance.init(ctx);
		return instance;
	}

	private void init(Context ctx) {
		this.mContext = ctx;
		// Skipping the capture when this handler is already the default stops repeated getInstance
		// calls from chaining the handler to itself, which would recurse without end.
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		}
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		saveAndReport(thread, ex);
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
