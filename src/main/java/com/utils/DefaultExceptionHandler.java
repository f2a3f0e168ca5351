/*
 * Logs the thread and full stack trace of any uncaught throwable, then ends the process: it kills
 * its own pid, with System.exit(10) as a fallback.
 */
package com.utils;

/**
 * 默认异常处理器.
 */
public class DefaultExceptionHandler implements Thread.UncaughtExceptionHandler {

	final CrashHandler2 crashHandler;


	public DefaultExceptionHandler(CrashHandler2 crashHandler) {

		this.crashHandler = crashHandler;
	}


	@Override
	public void uncaughtException(Thread thread, Throwable ex) {

		String string = CrashHandler2.getStackTraceString(ex);
		Logger.warn2(this, "未捕获异常.....");
		Logger.info(thread, string);

		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(10);
	}
}
