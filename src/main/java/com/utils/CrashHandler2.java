/*
 * Keeps one lazily created shared instance whose DefaultExceptionHandler becomes the process-wide
 * handler for uncaught exceptions. It also has helpers that turn a throwable's stack trace into
 * text and report where a method was called from.
 */
package com.utils;

import java.io.PrintWriter;
import java.io.StringWriter;

public class CrashHandler2 {

	public static CrashHandler2 instance = null;

	public DefaultExceptionHandler handler = new DefaultExceptionHandler(this);

	public CrashHandler2() {
	}
  
	public static String getCallerLocation() {
		StackTraceElement[] trace = new Throwable().getStackTrace();
		// Index 0 is this method's own frame, so index 1 is the method that called it.
		return trace[1].toString();
	}

	public static void install() {
		if (instance == null) {
			instance = new CrashHandler2();
		}
		instance.registerHandler();
	}

	public static String getStackTraceString(Throwable tr) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		tr.printStackTrace(pw);

		String stackTrace = sw.toString();
		pw.close();

		return stackTrace;
	}

	/**
	 * 注册异常处理器
	 */
	public void registerHandler() {

		Thread.setDefaultUncaughtExceptionHandler(handler);
	}
}
