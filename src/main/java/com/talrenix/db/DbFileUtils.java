/*
 * Shared table and column names, plus file helpers for the database files. initPaths must run
 * before the path helpers, because dbDirectory and cacheDirectory stay empty strings until then
 * and names are joined to them by plain concatenation. copyAsset stages an asset through a .tmp
 * file and renames it into place.
 */
package com.talrenix.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DbFileUtils {

	public static final String GAME_TABLE = "game";
	public static final String APP_TABLE = "app";
	public static final String INFO_TABLE = "info";
	public static final String UNKNOWN_TABLE = "unknown";
	public static final String PKG_NAME_COLUMN = "pkg_name";
	private static final int BUFFER_SIZE = 1024;
	private static final String TAG = DbFileUtils.class.getSimpleName();

	static public String dbDirectory = "";
	public static String cacheDirectory = "";

	public static void copyAssetDatabase(Context context, String fileName)
			throws IOException {
		copyAsset(context, dbDirectory, fileName);
	}

	/**
	 * No separator is added, so directory must end with a slash.
	 */
	public static boolean fileExists(String directory, String fileName) {
		String path = directory + fileName;
		File file = new File(path);
		return file.exists();
	}

	/**
	 * Copies in 1024-byte chunks until read returns no more data, then flushes and closes output;
	 * the caller still closes input.
	 */
	public static void copyStream(InputStream input, OutputStream output)
			throws IOException {
		byte[] buffer = new byte[BUFFER_SIZE];
		int length = 0;
		while ((length = input.read(buffer)) > 0) {
			output.write(buffer, 0, length);
		}
		output.flush();
		output.close();
		output.close();
	}

	public static void initPaths(Context context) {
		cacheDirectory = context.getCacheDir().getAbsolutePath();
		// The app's own databases folder. The trailing slash matters because file names are
		// appended directly.
		dbDirectory = context.getDatabasePath(FilterDBHelper.DB_NAME).getParent() + "/";
		new File(dbDirectory).mkdirs();
	}

	public static boolean dbFileExists(String fileName) {
		return fileExists(dbDirectory, fileName);
	}

	public static SQLiteDatabase openOrCreateDb(String dbName) {
		return SQLiteDatabase.openOrCreateDatabase(dbDirectory + dbName, null);
	}

	public static void removeDatabase(String dbName) {
	}

	public static void copyAsset(Context context, String targetDirectory,
			String fileName) throws IOException {
		InputStream input = context.getAssets().open(fileName);
		try {
			String path = targetDirectory + fileName;
			// Writing to a .tmp name and renaming afterwards keeps a half-written copy from
			// appearing under the final name; a failed rename raises IOException.
			OutputStream output = new FileOutputStream(path + ".tmp");
			try {
				copyStream(input, output);
			} finally {
				output.close();
			}
			if (!new File(path + ".tmp").renameTo(new File(path))) {
				throw new IOException("rename failed");
			}
		} finally {
			input.close();
		}
	}

}
