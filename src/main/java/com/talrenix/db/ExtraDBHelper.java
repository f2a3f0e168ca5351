/*
 * Keeps locally learned package classifications in external.db, in three tables (game, app,
 * unknown) that share one schema of an autoincrement id and a package name. The constructor opens
 * one writable connection that every query and update uses. Single-package setters issue separate
 * statements, while the moveTo methods wrap each table's batch in its own transaction. Lookups
 * return the input packages found in a table, in input order. Moving a package adds it to one
 * table and deletes it from others, depending on the variant.
 */
package com.talrenix.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class ExtraDBHelper extends SQLiteOpenHelper {

	public static final String DB_NAME = "external.db";
	public static final int DB_VERSION = 2;
	private static final int INITIAL_VERSION = 1;

	/**
	 * Package names are not unique, so inserting the same package twice leaves two rows; lookups
	 * still match and deletes remove every copy.
	 */
	private static final String CREATE_GAME_TABLE = "create table '" + "game"
			+ "' ('_id' integer primary key autoincrement, '" + "pkg_name"
			+ "' text not null);";

	private static final String CREATE_APP_TABLE = "create table '" + "app"
			+ "' ('_id' integer primary key autoincrement, '" + "pkg_name"
			+ "' text not null);";

	private static final String CREATE_UNKNOWN_TABLE = "create table '"
			+ "unknown" + "' ('_id' integer primary key autoincrement, '"
			+ "pkg_name" + "' text not null);";

	public static final int APP_TYPE = 1;
	public static final int GAME_TYPE = 0;
	private final SQLiteDatabase writableDb;

	public ExtraDBHelper(Context context) {
		// Requests version 1; onCreate builds the three tables when the file is new.
		super(context, DB_NAME, null, INITIAL_VERSION);
		writableDb = getWritableDatabase();
	}

	private boolean existsInTable(String table, String pkg) {
		boolean exists = false;
		// The table name is concatenated into the SQL in quotes, while the package is bound as a
		// parameter.
		String sqlQuery = "select * from " + "'" + table + "'" + " where "
				+ DbFileUtils.PKG_NAME_COLUMN + "=?";

		Cursor cursor = writableDb.rawQuery(sqlQuery,
				new String[] { String.valueOf(pkg) });
		if ((cursor != null) && (cursor.moveToFirst())) {
			exists = true;
		}
		if ((cursor != null) && (!cursor.isClosed())) {
			cursor.close();
		}
		return exists;
	}

	private void insertPackage(String tableName, String pkg) {
		// null for the id column lets SQLite assign the next autoincrement value.
		String insertQuery = "insert into " + "'" + tableName + "'"
				+ " values (null, ?)";
		writableDb.execSQL(insertQuery, new Object[] { String.valueOf(pkg) });
	}

	private void deletePackage(String tableName, String pkg) {
		String deleteQuery = "delete from " + "'" + tableName + "'"
				+ " where " + DbFileUtils.PKG_NAME_COLUMN + "=?";
		writableDb.execSQL(deleteQuery, new Object[] { String.valueOf(pkg) });
	}

	/**
	 * Runs one query per package; a package repeated in queries appears twice in the result if
	 * found.
	 */
	private ArrayList<String> filterExisting(String table,
			ArrayList<String> queries) {
		ArrayList<String> matchingPkgs = new ArrayList<String>();
		for (String pkg : queries) {
			String sqlQuery = "select * from " + "'" + table + "'" + " where "
					+ DbFileUtils.PKG_NAME_COLUMN + "=?";

			Cursor cursor = writableDb.rawQuery(sqlQuery,
					new String[] { String.valueOf(pkg) });
			if ((cursor != null) && (cursor.moveToFirst())) {
				matchingPkgs.add(pkg);
			}
			if ((cursor != null) && (!cursor.isClosed())) {
				cursor.close();
			}
		}
		return matchingPkgs;
	}

	private void insertPackages(String tableName, ArrayList<String> pkgList) {
		writableDb.beginTransaction();
		try {
			for (String pkg : pkgList) {
				String insertQuery = "insert into " + "'" + tableName + "'"
						+ " values (null, ?)";
				writableDb.execSQL(insertQuery,
						new Object[] { String.valueOf(pkg) });
			}
			// If any insert throws SQLiteException, the transaction is never marked successful, so
			// endTransaction rolls back the whole batch; the exception is printed, not rethrown.
			writableDb.setTransactionSuccessful();
		} catch (SQLiteException ex) {
			ex.printStackTrace();
		} finally {
			writableDb.endTransaction();
		}
	}

	private void deletePackages(String tableName, ArrayList<String> pkgList) {
		writableDb.beginTransaction();
		try {
			for (String pkg : pkgList) {
				String deleteQuery = "delete from " + "'" + tableName + "'"
						+ " where " + DbFileUtils.PKG_NAME_COLUMN + "=?";
				writableDb.execSQL(deleteQuery,
						new Object[] { String.valueOf(pkg) });
			}
			writableDb.setTransactionSuccessful();
		} catch (SQLiteException ex) {
			ex.printStackTrace();
		} finally {
			writableDb.endTransaction();
		}
	}

	@Override
	public synchronized void close() {
		if (writableDb != null)
			writableDb.close();
		super.close();
	}

	public void setAsGame(String pkg) {
		insertPackage(DbFileUtils.GAME_TABLE, pkg);
		deletePackage(DbFileUtils.APP_TABLE, pkg);
	}

	/**
	 * Adds the package to unknown and clears its game and app rows, so it ends up only in the
	 * unknown list.
	 */
	public void setAsUnknown(String pkg) {
		insertPackage(DbFileUtils.UNKNOWN_TABLE, pkg);
		deletePackage(DbFileUtils.APP_TABLE, pkg);
		deletePackage(DbFileUtils.GAME_TABLE, pkg);
	}

	/**
	 * Returns GAME_TYPE if the package is in the game table, else APP_TYPE if it is in the app
	 * table, else 2; a package in both reads as a game.
	 */
	public int getPackageType(String pkg) {
		int pkgType = 2;
		if (existsInTable(DbFileUtils.GAME_TABLE, pkg))
			pkgType = GAME_TYPE;
		else if (existsInTable(DbFileUtils.APP_TABLE, pkg))
			pkgType = APP_TYPE;
		return pkgType;
	}

	public ArrayList<String> getUnknownPackages(int limit) {
		ArrayList<String> pkgs = new ArrayList<String>();
		String sqlQuery = "select * from " + "'" + "unknown" + "'";
		Cursor cursor = writableDb.rawQuery(sqlQuery, null);
		int counter = 0;
		if ((cursor != null) && (cursor.moveToFirst())) {
			do {
				// Column 1 is pkg_name. The do-while adds a row before testing the limit, so a
				// limit of 0 still returns the first row; with 50 rows and a limit of 30, 30 rows
				// come back.
				pkgs.add(cursor.getString(1));
				counter++;
			} while (cursor.moveToNext() && (counter < limit));
		}

		if ((cursor != null) && (!cursor.isClosed())) {
			cursor.close();
		}
		return pkgs;
	}

	/**
	 * Unlike setAsGame, this also clears the unknown row.
	 */
	public void setAsGameExclusive(String pkg) {
		insertPackage(DbFileUtils.GAME_TABLE, pkg);
		deletePackage(DbFileUtils.APP_TABLE, pkg);
		deletePackage(DbFileUtils.UNKNOWN_TABLE, pkg);
	}

	/**
	 * Leaves any unknown row in place; setAsAppExclusive also removes it.
	 */
	public void setAsApp(String pkg) {
		insertPackage(DbFileUtils.APP_TABLE, pkg);
		deletePackage(DbFileUtils.GAME_TABLE, pkg);
	}

	public void setAsAppExclusive(String pkg) {
		insertPackage(DbFileUtils.APP_TABLE, pkg);
		deletePackage(DbFileUtils.GAME_TABLE, pkg);
		deletePackage(DbFileUtils.UNKNOWN_TABLE, pkg);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_GAME_TABLE);
		db.execSQL(CREATE_APP_TABLE);
		db.execSQL(CREATE_UNKNOWN_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS game");
		db.execSQL("DROP TABLE IF EXISTS app");
		db.execSQL("DROP TABLE IF EXISTS unknown");
		onCreate(db);
	}

	/**
	 * Each of the three calls commits separately, so a failure in one batch does not undo the
	 * others.
	 */
	public void moveToGameExclusive(ArrayList<String> game) {
		insertPackages(DbFileUtils.GAME_TABLE, game);
		deletePackages(DbFileUtils.APP_TABLE, game);
		deletePackages(DbFileUtils.UNKNOWN_TABLE, game);
	}

	public void moveToApp(ArrayList<String> apps) {
		insertPackages(DbFileUtils.APP_TABLE, apps);
		deletePackages(DbFileUtils.GAME_TABLE, apps);
	}

	public void moveToAppExclusive(ArrayList<String> apps) {
		insertPackages(DbFileUtils.APP_TABLE, apps);
		deletePackages(DbFileUtils.GAME_TABLE, apps);
		deletePackages(DbFileUtils.UNKNOWN_TABLE, apps);
	}

	public void moveToGame(ArrayList<String> game) {
		insertPackages(DbFileUtils.GAME_TABLE, game);
		deletePackages(DbFileUtils.APP_TABLE, game);
	}

	public void moveToUnknown(ArrayList<String> unkwown) {
		insertPackages(DbFileUtils.UNKNOWN_TABLE, unkwown);
		deletePackages(DbFileUtils.APP_TABLE, unkwown);
		deletePackages(DbFileUtils.GAME_TABLE, unkwown);
	}

	public ArrayList<String> findGamePackages(ArrayList<String> queries) {
		return filterExisting(DbFileUtils.GAME_TABLE, queries);
	}

	public ArrayList<String> findAppPackages(ArrayList<String> queries) {
		return filterExisting(DbFileUtils.APP_TABLE, queries);
	}

	public ArrayList<String> findUnknownPackages(ArrayList<String> queries) {
		return filterExisting(DbFileUtils.UNKNOWN_TABLE, queries);
	}
}
