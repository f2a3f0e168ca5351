/*
 * Manages the bundled game-package database appid.db, a prebuilt SQLite file copied from assets
 * rather than created by SQLiteOpenHelper, which is why onCreate and onUpgrade are empty.
 * prepareDatabase installs a pending downloaded copy if one is present and otherwise makes sure
 * the asset copy exists. openDatabaseFile then opens the file directly, read-write, into db, which
 * every query uses. saveDatabase accepts a downloaded file only when its MD5 matches.
 */
package com.talrenix.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

public class FilterDBHelper extends SQLiteOpenHelper {

	public static final String DB_NAME = "appid.db";
	private static final int DB_VERSION = 1;
	private static final String TEMP_DB_NAME = "temp.db";
	private static final String TAG = FilterDBHelper.class.getSimpleName();
	private SQLiteDatabase db;
	private final Context mContext;

	public FilterDBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);

		this.mContext = context;

	}

	public void prepareDatabase() throws IOException {
		String tempDbPath = DbFileUtils.cacheDirectory + TEMP_DB_NAME;
		if (DbFileUtils.dbFileExists(tempDbPath)) {
			InputStream input = new FileInputStream(tempDbPath);
			OutputStream output = new FileOutputStream(DbFileUtils.dbDirectory
					+ DB_NAME);
			try {
				DbFileUtils.copyStream(input, output);
			} finally {
				input.close();
			}
			new File(tempDbPath).delete();
		}
		if (!DbFileUtils.dbFileExists(DB_NAME)) {
			try {
				DbFileUtils.copyAssetDatabase(mContext, DB_NAME);
			} catch (IOException e) {

				// A missing or uncopyable asset is turned into an Error rather than an
				// IOException, so callers catching IOException do not handle it.
				throw new Error("Error while copying database");
			}
		}
	}

	public boolean hasTempDatabase() {
		String tempDbPath = DbFileUtils.cacheDirectory + TEMP_DB_NAME;
		return DbFileUtils.dbFileExists(tempDbPath);
	}

	public void openDatabaseFile() throws IOException {
		if (!DbFileUtils.dbFileExists(DB_NAME)) {
			prepareDatabase();
		}
		db = SQLiteDatabase.openDatabase(DbFileUtils.dbDirectory + DB_NAME,
				null, SQLiteDatabase.OPEN_READWRITE);

	}

	/**
	 * Reads SQLite's stored version of the opened file; returns 0 before openDatabaseFile
	 * succeeds.
	 */
	public int getDatabaseVersion() {
		if (db == null)
			return 0;
		return db.getVersion();
	}

	@Override
	public synchronized void close() {
		if (db != null)
			db.close();
		super.close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void saveDatabase(byte[] bytes, String md52download)
			throws IOException {
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");

			// Compute the hash
			byte[] hashBytes = md5.digest(bytes);

			// Bytes to string conversion
			StringBuilder sb = new StringBuilder();
			for (byte b : hashBytes) {
				// Upper-case hex, two digits per byte, giving 32 characters; the comparison is
				// case-sensitive, so md52download must be upper-case.
				String hex = String.format("%02X", b);
				sb.append(hex);
			}

			if (!sb.toString().equals(md52download))
				return;

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		OutputStream output;
		// While db is open, the new bytes go to the temp file instead of the file in use;
		// otherwise they overwrite appid.db directly.
		if (db.isOpen()) {
			String tempDbPath = DbFileUtils.cacheDirectory + TEMP_DB_NAME;
			output = new FileOutputStream(tempDbPath);

		} else {
			output = new FileOutputStream(DbFileUtils.dbDirectory + DB_NAME);
		}
		try {
			output.write(bytes);
			output.flush();
		} finally {
			output.close();
		}

	}

	public boolean isGamePackage(String packageName) {
		boolean isGamePkg = false;
		// Before openDatabaseFile succeeds, every lookup reports false.
		if (db != null) {
			String sqlQuery = "select * from " + "'" + DbFileUtils.GAME_TABLE
					+ "'" + " where " + DbFileUtils.PKG_NAME_COLUMN + "=?";

			Cursor cursor = db.rawQuery(sqlQuery,
					new String[] { String.valueOf(packageName) });
			if ((cursor != null) && (cursor.moveToFirst())) {
				isGamePkg = true;
			}
			if ((cursor != null) && (!cursor.isClosed())) {
				cursor.close();
			}

		}
		return isGamePkg;
	}

	/**
	 * Returns the found packages in input order, or an empty list if db is not open.
	 */
	public ArrayList<String> findGamePackages(ArrayList<String> queries) {
		ArrayList<String> matchingPkgs = new ArrayList<String>();
		if (db != null) {
			for (String pkg : queries) {
				String sqlQuery = "select * from " + "'"
						+ DbFileUtils.GAME_TABLE + "'" + " where "
						+ DbFileUtils.PKG_NAME_COLUMN + "=?";

				Cursor cursor = db.rawQuery(sqlQuery,
						new String[] { String.valueOf(pkg) });
				if ((cursor != null) && (cursor.moveToFirst())) {
					matchingPkgs.add(pkg);
				}
				if ((cursor != null) && (!cursor.isClosed())) {
					cursor.close();
				}
			}
		}
		return matchingPkgs;
	}

}
