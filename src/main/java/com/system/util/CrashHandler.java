/*
 * Default uncaught-exception handler: it logs the stack trace as text, then kills its own process
 * and exits with status 10 without passing the exception on.
 */
package com.system.util;

public class CrashHandler implements Thread.UncaughtExceptionHandler
{

	final CrashReporter reporter;

	public CrashHandler(CrashReporter r)
	{
		reporter = r;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex)
	{
		String strErr = CrashReporter.stackTraceToString(ex);
		AppLogger.logDebug(this, "\u672a\u6355\u83b7\u5f02\ufffd?.....");
		AppLogger.logInfo(thread, strErr);
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(10);
	}

}
