/*
 * Registers one shared CrashHandler as the default uncaught-exception handler for all threads and
 * supplies stack-trace helpers. install() creates the singleton only once but registers its
 * handler again on every call.
 */
package com.system.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public class CrashReporter
{

	public static String getCallerLocation()
	{
		// Frame 0 is this method, so frame 1 is the method that called getCallerLocation.
		StackTraceElement[] elems = new Throwable().getStackTrace();
		return elems[1].toString();
	}

	public static CrashReporter instance = null;
	public CrashHandler handler = new CrashHandler(this);

	public CrashReporter()
	{
	}

	public static void install()
	{
		if (instance == null)
		{
			instance = new CrashReporter();
		}

		instance.registerHandler();
	}

	public void registerHandler()
	{
		Thread.setDefaultUncaughtExceptionHandler(handler);
	}

	public static String stackTraceToString(Throwable e)
	{
		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);

		e.printStackTrace(printWriter);
		String strErr = writer.toString();

		printWriter.close();

		return strErr;
	}

}
