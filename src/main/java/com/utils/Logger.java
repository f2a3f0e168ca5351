/*
 * Builds timestamped log lines and writes them to Android logcat, each public method choosing the
 * level and a tag that is either a string or the class name of a source object. Two synchronized
 * builders add an optional sequence number and thread id, then the time and the message;
 * composeLine also appends what CrashHandler2.getStackTraceString returns for a Throwable. In the
 * three-argument methods a false flag skips logging entirely; the two-argument verbose and debug
 * overloads pass false and so log nothing, while the other short overloads pass true or take no
 * flag and always log. Each logged line is also handed to sink.
 */
package com.utils;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Logger {
    /**
     * Counter for the seq field; it advances only when a builder is called with its flag false,
     * and the synchronized builders keep those increments from interleaving.
     */
    private static int sequence;

    private static final String dotSeparator = ".";
    private static final String spaceSeparator = " ";

    /**
     * A single shared formatter, used only inside the two synchronized builders, so calls to it
     * are serialized by the class lock.
     */
    private static SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS");


    /**
     * isShort true skips the seq/thread prefix. Both callers in this class pass true and a
     * Throwable created inside error, whose stack trace therefore begins in that error method.
     */
    private static synchronized String composeLine(String message, Throwable e, boolean isShort) {
        StringBuilder sb = new StringBuilder();
        if (!isShort) {
            sb.append(String.format("[seq=%08d] [ThreadID=%04d]", sequence++,
                    Thread.currentThread().getId()));
            sb.append(spaceSeparator);
        }

        Calendar calendar = Calendar.getInstance();
        long time = calendar.getTimeInMillis();
        String timeString = timeFormat.format(time);
        sb.append(timeString + spaceSeparator);
        sb.append(message).append(spaceSeparator);
        sb.append(CrashHandler2.getStackTraceString(e));
        return sb.toString();
    }

    // File output is disabled; lines only go to logcat.
    private static void sink(String line) {
    }

    /**
     * Same layout as composeLine without a trace; String.valueOf turns a null message into "null".
     * Every caller in this class passes true as brief, so none of them get the seq/thread prefix.
     */
    public static synchronized String formatMessage(boolean brief, Object message) {
        StringBuilder sb = new StringBuilder();
        if (!brief) {
            sb.append(String.format("[seq=%08d] [ThreadID=%04d]", sequence++,
                    Thread.currentThread().getId()));
            sb.append(spaceSeparator);
        }

        Calendar calendar = Calendar.getInstance();
        long time = calendar.getTimeInMillis();
        String timeString = timeFormat.format(time);
        sb.append(timeString + spaceSeparator);
        sb.append(String.valueOf(message)).append(spaceSeparator);
        return sb.toString();
    }

    /**
     * deepTrace only gates output: inside the if it is true, so formatMessage receives brief=true
     * and adds no prefix.
     */
    public static void verbose(Object source, String message, boolean deepTrace) {
        if (deepTrace) {
            String newMessage = formatMessage(deepTrace, message);
            Log.v(source.getClass().getName(), newMessage);
            sink(source.getClass().getName() + spaceSeparator + newMessage);
        }
    }

    public static void verbose(String tag, String message) {
        // Resolves to verbose(String, String, boolean) with false, so nothing is logged.
        verbose(tag, message, false);
    }

    public static void verbose(Object source, String message) {
        verbose(source, message, false);
    }


    /**
     * Both two-argument info overloads pass true and so always log.
     */
    public static void info(String tag, String message) {
        info(tag, message, true);
    }

    public static void info(Object source, String message) {
        info(source, message, true);
    }


    public static void debug(Object source, String message, boolean enable) {
        if (enable) {
            String newMessage = formatMessage(true, message);
            Log.d(source.getClass().getName(), newMessage);
            sink(source.getClass().getName() + spaceSeparator + newMessage);
        }
    }

    public static void debug(Object source, String message) {
        // Passes false to the Object overload, so this logs nothing; debug(String, String) below
        // behaves the same way.
        debug(source, message, false);
    }

    public static void debug(String tag, String message, boolean printf) {
        if (printf) {
            String newMessage = formatMessage(true, message);
            Log.d(tag, newMessage);
            sink(tag + spaceSeparator + newMessage);
        }
    }

    public static void debug(String tag, String message) {
        debug(tag, message, false);
    }


    public static void info(Object source, String message, boolean deepTrace) {
        if (deepTrace) {
            String newMessage = formatMessage(deepTrace, message);
            Log.i(source.getClass().getName(), newMessage);
            sink(source.getClass().getName() + spaceSeparator + newMessage);
        }
    }


    /**
     * The trace appended here comes from a Throwable created in this method; error(Object, String)
     * passes true, so that path always logs.
     */
    public static void error(Object source, String message, boolean trace) {
        if (trace) {
            String newMessage = composeLine(message, new Throwable(), trace);
            Log.e(source.getClass().getName(), newMessage);
            sink(source.getClass().getName() + spaceSeparator + newMessage);
        }
    }

    public static void error(Object source, String message) {
        error(source, message, true);
    }


    public static void warn(Object source, String message, boolean trace) {
        if (trace) {
            String newMessage = formatMessage(trace, message);
            Log.w(source.getClass().getName(), newMessage);
            sink(source.getClass().getName() + spaceSeparator + newMessage);
        }
    }

    public static void warn2(Object source, String message) {
        warn(source, message, true);
    }


    public static void verbose(String tag, String message, boolean isDebug) {
        if (isDebug) {
            String newMessage = formatMessage(isDebug, message);
            Log.v(tag, newMessage);
            sink(tag + spaceSeparator + newMessage);
        }
    }

    public static void info(String tag, String message, boolean debug) {
        if (debug) {
            String newMessage = formatMessage(debug, message);
            Log.i(tag, newMessage);
            sink(tag + spaceSeparator + newMessage);
        }
    }


    /**
     * Unlike the other tag overloads this one has no flag and always logs, with a trace starting
     * here.
     */
    public static void error(String tag, String message) {
        String newMessage = composeLine(message, new Throwable(), true);
        Log.e(tag, newMessage);
        sink(tag + spaceSeparator + newMessage);
    }

    /**
     * Resolves to error(Object, Exception, boolean) with true, so the text CrashHandler2 produces
     * for the exception becomes the logged message instead of a call-site trace.
     */
    public static void error(Object source, Exception message) {
        error(source, message, true);
    }

    public static void error(Object source, Exception message, boolean brief) {
        if (brief) {
            String newMessage = formatMessage(brief, CrashHandler2.getStackTraceString(message));
            Log.e(source.getClass().getName(), newMessage);
            sink(source.getClass().getName() + spaceSeparator + newMessage);
        }
    }


    public static void warn(Object source, Exception message) {
        warn(source, message, true);
    }

    public static void warn(Object source, Exception message, boolean brief) {
        if (brief) {
            String newMessage = formatMessage(brief, CrashHandler2.getStackTraceString(message));
            Log.w(source.getClass().getName(), newMessage);
            sink(source.getClass().getName() + spaceSeparator + newMessage);
        }
    }


    /**
     * With a String tag, error(String, Exception, boolean) is the most specific match, not the
     * Object overload.
     */
    public static void error(String tag, Exception message) {
        error(tag, message, true);
    }

    public static void error(String tag, Exception message, boolean brief) {
        if (brief) {
            String newMessage = formatMessage(brief, CrashHandler2.getStackTraceString(message));
            Log.e(tag, newMessage);
            sink(tag + spaceSeparator + newMessage);
        }
    }


    public static void warn(String tag, Exception message) {
        warn(tag, message, true);
    }

    public static void warn(String tag, Exception message, boolean brief) {
        if (brief) {
            String newMessage = formatMessage(brief, CrashHandler2.getStackTraceString(message));
            Log.w(tag, newMessage);
            sink(tag + spaceSeparator + newMessage);
        }
    }

    /**
     * Always logs; this overload takes no flag.
     */
    public static void warn(String tag, String message) {
        String newMessage = formatMessage(true, message);
        Log.w(tag, newMessage);
        sink(tag + spaceSeparator + newMessage);
    }

}
