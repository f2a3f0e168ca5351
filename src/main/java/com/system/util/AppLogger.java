/*
 * Sends formatted messages and stack traces to Android's Log at error, warning, info, debug or
 * verbose level. The tag is either a given string or the sender object's class name. Each public
 * logging method with a silent parameter writes only when silent is true, and it then formats with
 * silent true, so no sequence/thread prefix is added. Every two-argument overload passes false.
 * initLogFile picks a log file path, creates the file, and resets the sequence counter; it uses
 * the external cache directory when external storage is mounted and the given directory otherwise.
 */
package com.system.util;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;

public class AppLogger {
	
    
    /**
     * Number shown in the "[seq=…]" prefix; it is advanced only when a prefix is written and is
     * set back to zero by initLogFile.
     */
    private static int sequenceNumber = 0;
    
    
    
    private static final String LOG_DIR_NAME = "log";                
    private static final String LOG_FILE_PREFIX = "ishare_log";   
    
    
    private static final String EXTENSION_SEPARATOR = ".";
    /**
     * Full path chosen by initLogFile; null until that method has run.
     */
    private static String logFilePath;
    
    public static final boolean DEBUG_ENABLED = true;
    
    
    private static final String SPACE = " ";          
    private static byte[] writeLock = new byte[0];
    
    
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS");    
    
	/**
	 * A read-only mount reports a different state string, so it counts as not mounted here.
	 */
	public static boolean isExternalStorageMounted() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}
    
	/**
	 * Appends the separator and "ishare_log" to the external cache path, giving for example
	 * "<cache>/ishare_log".
	 */
	public static String getExternalLogDir() {
		StringBuilder builder = new StringBuilder();
		builder.append(ApplicationIshare.getInstance().getExternalCacheDir()
				.getPath());
		builder.append(File.separator).append(LOG_FILE_PREFIX);
		return builder.toString();
	}

	/**
	 * Builds optional prefix, then tag, a space and the stack trace text from
	 * CrashReporter.stackTraceToString; the only caller, logErrorTrace, passes silent true, so no
	 * prefix is added there.
	 */
	private static String formatThrowableMessage(String tag, Throwable error, boolean silent) {
        StringBuilder builder = new StringBuilder();
        if (!silent) {
            builder.append(String.format("[seq=%08d] [ThreadID=%04d]",
                    sequenceNumber++, Thread.currentThread().getId()));
            builder.append(SPACE);
        }
        builder.append(tag);
        builder.append(SPACE);    
        builder.append(CrashReporter.stackTraceToString(error));
        return builder.toString();    
    }
    
    /**
     * With silent false, sequenceNumber 7 and thread id 12, "hi" becomes "[seq=00000007]
     * [ThreadID=0012] hi "; with silent true it is just "hi ". A null message gives "null ".
     */
    public static String formatLogMessage(boolean silent, Object message) {
        StringBuilder builder = new StringBuilder();
        if (!silent) {
            builder.append(String.format("[seq=%08d] [ThreadID=%04d]",
                    sequenceNumber++, Thread.currentThread().getId()));
            builder.append(SPACE);
        }
        builder.append(String.valueOf(message));
        builder.append(SPACE);    
        return builder.toString();
    }
    
    public static void logError(Object sender, Exception error) {
    	// Silent false, so it emits nothing.
    	logError(sender, error, false);
    }
    

    /**
     * The Log tag is sender's class name, so sender must be non-null once silent is true. The
     * trace text passes through formatLogMessage with silent true, which only appends a space.
     */
    public static void logError(Object sender, Exception error, boolean silent) {
        if (silent) {
            String message = formatLogMessage(silent,
                    CrashReporter.stackTraceToString(error));
            Log.e(sender.getClass().getName(), message);
            appendToFile(-1, sender.getClass().getName() + SPACE + message);
        }
    }
    
    /**
     * Same pattern as the Object-sender logError, at verbose level, with the message text instead
     * of a stack trace.
     */
    public static void logVerbose(Object sender, String message, boolean silent) {
        if (silent) {
            message = formatLogMessage(silent, message);
            Log.v(sender.getClass().getName(), message); 
            appendToFile(-1, sender.getClass().getName() + SPACE + message);
        }
    }
    
    public static void logError(String tag, Exception error) {
    	logError(tag, error, false);
    }
    

    /**
     * As the Object-sender version, but the given tag string is used directly as the Log tag.
     */
    public static void logError(String tag, Exception error, boolean silent) {
        if (silent) {
            String message = formatLogMessage(silent,
                    CrashReporter.stackTraceToString(error));
            Log.e(tag, message);
            appendToFile(-1, tag + SPACE + message);
        }
    }
    
    public static void logWarning(Object sender, Exception error) {
        // Silent false, so it emits nothing.
        logWarning(sender, error, false);
    }
    
    public static void logWarning(Object sender, Exception error, boolean silent) {
        if (silent) {
            String message = formatLogMessage(silent,
                    CrashReporter.stackTraceToString(error));
            Log.w(sender.getClass().getName(), message);
            appendToFile(-1, sender.getClass().getName() + SPACE + message);
        }
    }
    
    
    public static void logVerbose(Object sender, String message) {
        logVerbose(sender, message, false);
    }
       
    /**
     * new Throwable() records the stack at this call, so the output shows how execution reached
     * this point. tag is the text placed before that trace, and sender's class name is the Log
     * tag.
     */
    public static void logErrorTrace(Object sender, String tag, boolean silent) {
        if (silent) {
            String message = formatThrowableMessage(tag, new Throwable(), silent);
            Log.e(sender.getClass().getName(), message);
            appendToFile(-1, sender.getClass().getName() + SPACE + message);
        }
    }   
     
    public static void logWarning(String tag, Exception error) {
        logWarning(tag, error, false);
    }

    public static void logWarning(String tag, Exception error, boolean silent) {
        if (silent) {
            String message = formatLogMessage(silent,
                    CrashReporter.stackTraceToString(error));
            Log.w(tag, message);
            appendToFile(-1, tag + SPACE + message);
        }
    }    
    
    public static void logInfo(Object sender, String message) {
        logInfo(sender, message, false);
    }
    
    
    public static void logInfo(Object sender, String message, boolean silent) {
        if (silent) {
            message = formatLogMessage(silent, message);
            Log.i(sender.getClass().getName(), message);
            appendToFile(-1, sender.getClass().getName() + SPACE + message);
        }
    }
 
    public static void logDebug(Object sender, String message) {
        logDebug(sender, message, false);
    }
    
    public static void logDebug(Object sender, String message, boolean silent) {
        if (silent) {
            message = formatLogMessage(silent, message);
            Log.d(sender.getClass().getName(), message); 
            appendToFile(-1, sender.getClass().getName() + SPACE + message);
        }
    }

    
    /**
     * String-tag variant; the tag is used directly and is also prefixed to the text handed on.
     */
    public static void logVerbose(String sender, String message, boolean silent) {
        if (silent) {
            message = formatLogMessage(silent, message);
            Log.v(sender, message); 
            appendToFile(-1, sender + SPACE + message);
        }
    }
    
    /**
     * Creates the file only when it is absent, so an existing file and its contents are kept. An
     * IOException is ignored, leaving logFilePath set even though no file exists.
     */
    private static void createLogFile(String filePath) {
        File logFile = new File(filePath);
        if (!logFile.exists()) {
        	try {
				logFile.createNewFile();
			} catch (IOException e) {
			}
        }
    }

	/**
	 * For example, "/data/app" gives "/data/app/ishare_log".
	 */
	public static String getLogDirectoryIn(String location) {
		StringBuilder builder = new StringBuilder();
		builder.append(location);
		builder.append(File.separator).append(LOG_FILE_PREFIX);
		return builder.toString();
	}
   
	/**
	 * Resets the counter before choosing a path. mkdir creates only the last directory level, so
	 * each branch relies on its parent directory already existing.
	 */
	public static void initLogFile(String nativeDir) {
		sequenceNumber = 0;
		if (isExternalStorageMounted()) {
			String dir = getExternalLogDir();
			File file =  new File(dir);
			if(!file.exists()){//判断文件目录是否存在    
				boolean mkdir = file.mkdir();
				if (!mkdir) {
					Log.e("error", "mkdir error");
				}
			}
			StringBuilder builder = new StringBuilder();
			builder.append(dir);
			builder.append(File.separator).append(LOG_FILE_PREFIX);
			// The external file is named "ishare_log.log" inside the "ishare_log" directory.
			builder.append(EXTENSION_SEPARATOR).append("log");
			logFilePath = builder.toString();
			createLogFile(logFilePath);
		} else {
			// Create the application directories.
			String logDirPath = getLogDirectoryIn(nativeDir);
			File logDir = new File(logDirPath);
			logDir.mkdir();
			StringBuilder builder = new StringBuilder();
			builder.append(logDirPath);
			// In this branch the file is named "log" with no extension: "/data/app" gives
			// "/data/app/ishare_log/log".
			builder.append(File.separator).append(LOG_DIR_NAME);
			logFilePath = builder.toString();
			createLogFile(logFilePath);
		}
	} 
	
	public static void resetLog(String nativeDir) {
	}

	/**
	 * Resolves to logWarning(Object, String, boolean) with silent false, so nothing is written.
	 */
	public static void logDebug2(Object sender, String message) {
		logWarning(sender, message, false);
	}
	/**
	 * Warning-level variant for plain text; sender's class name is the Log tag.
	 */
	public static void logWarning(Object sender, String message,
			boolean silent) {
		if (silent) {
			message = formatLogMessage(silent, message);
			Log.w(sender.getClass().getName(), message);
			appendToFile(-1, sender.getClass().getName() + SPACE + message);
		}
	}
	
	public static void logInfo(String sender, String message, boolean silent) {
		if (silent) {
			message = formatLogMessage(silent, message);
			Log.i(sender, message);
			appendToFile(-1, sender + SPACE + message); 
		}
	}
	/**
	 * Routes to logErrorTrace, passing the message as its tag text and silent false.
	 */
	public static void logWarning(Object sender, String message) {
		logErrorTrace(sender, message, false);
	}
	/**
	 * String-tag debug variant; the tag string is used directly.
	 */
	public static void logDebug(String sender, String message, boolean silent) {
		if (silent) {
			message = formatLogMessage(silent, message);
			Log.d(sender, message);
			appendToFile(-1, sender + SPACE + message);
		}
	}
	
	private static void appendToFile(int logLevel, String logStr) {
		;
	}

	public static void logVerbose(String tag, String message) {
		logVerbose(tag, message, false);
	}

	/**
	 * The tag string becomes logErrorTrace's sender argument, and silent is false.
	 */
	public static void logWarning(String tag, String message) {
		logErrorTrace(tag, message, false);
	}
	
	public static void logInfo(String sender, String message) {
		logInfo(sender, message, false);
	}
	
	public static void logDebug(String sender, String message) {
		logDebug(sender, message, false);
	}
	/**
	 * The String sender matches the Object parameter, so this resolves to logWarning(Object,
	 * String, boolean) with silent false.
	 */
	public static void logInfo2(String sender, String message) {
		logWarning(sender, message, false);
	}

}
