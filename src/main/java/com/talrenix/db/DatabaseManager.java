/*
 * Static front end over two package-classification stores: a bundled game database
 * (FilterDBHelper) and a writable database of game, app and unknown lists (ExtraDBHelper).
 * initialize must run first, because it creates the shared context, main-thread handler, HTTP
 * client and both helpers that every other method reads under the class lock. Lookups check the
 * bundled database first and fall back to the writable one. filterPackages does this off the main
 * thread through FilterAsyncTask, while classifyPackages does it inline and records leftovers as
 * unknown.
 */
package com.talrenix.db;

import android.content.Context;
import android.os.Handler;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BinaryHttpResponseHandler;

import org.apache.http.Header;

import java.io.IOException;
import java.util.ArrayList;

public class DatabaseManager {

	/**
	 * Maximum number of unknown packages read per checkPendingUpdates call.
	 */
	private static final int BATCH_SIZE = 30;
	private static AsyncHttpClient httpClient;
	private static Context mContext;
	static FilterAsyncTask filterTask;
	private static Handler mainHandler;
	static FilterDBHelper filterDb;
	static ExtraDBHelper extraDb;
	private static final String TAG = DatabaseManager.class.getSimpleName();
	private static boolean busy = false;
	private static DatabaseManager instance;

	/**
	 * instance is cleared after shutdown, so a later initialize sets up new helpers.
	 */
	public static synchronized void shutdown() {
		cancelRequests();
		extraDb.close();
		filterDb.close();
		instance = null;
	}

	public static synchronized void cancelRequests() {
		httpClient.cancelAllRequests(true);
	}

	@SuppressWarnings("unused")
	private static void downloadDatabase(String url, final String md5) {
		String[] allowTypes = { "application/octet-stream" };
		httpClient.get(url, new BinaryHttpResponseHandler(allowTypes) {

			@Override
			public void onSuccess(int statusCode,
					Header[] headers, byte[] binaryData) {
				saveDownloadedDatabase(binaryData, md5);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] binaryData, Throwable error) {
			}

		});
		
	}

	/*
	 * Only reads a batch of unknown packages; nothing is done with them yet.
	 */
	public static synchronized void checkPendingUpdates(FilterCallback callback) {
		if (callback == null)
			return;
		ExtraDBHelper db = extraDb;
		ArrayList<String> unknownPkgs = db.getUnknownPackages(BATCH_SIZE);
		if (unknownPkgs.size() == 0)
			return;
	}

	/*
	 * @param packages list contains the packages info we have to filter
	 */
	public static synchronized void filterPackages(
			final ArrayList<String> packages, final FilterCallback callback) {
		// Cancels any running filter before queueing a new one, so only the latest request reaches
		// its callback.
		if (filterTask != null)
			filterTask.cancel(true);
		if (mainHandler == null){
			if (mContext != null )
			mainHandler = new Handler(mContext.getMainLooper());
			if (mContext == null || mainHandler == null )
				return;
		}
		// The task is created and executed on the main looper. Cancelling again here covers a task
		// started by another posted runnable between post and run.
		Runnable r = new Runnable() {
			@Override
			public void run() {
				if (filterTask != null)
					filterTask.cancel(true);
				filterTask = new FilterAsyncTask(filterDb, extraDb, packages,
						callback);

				filterTask.execute();
			}
		};
		mainHandler.post(r);
	}

	public static synchronized void initialize(Context con) {
		// All setup, including opening the databases, happens only while instance is null, so
		// repeat calls do nothing until shutdown or a failed setup clears it.
		if (instance == null) {
			mContext = con;
			mainHandler = new Handler(mContext.getMainLooper());
			httpClient = new AsyncHttpClient();
			instance = new DatabaseManager();

	        
		DbFileUtils.initPaths(mContext);
		try {
			extraDb = new ExtraDBHelper(mContext);
			filterDb = new FilterDBHelper(mContext);
			// When a downloaded database is pending, the external lists are deleted and recreated
			// empty before prepareDatabase runs.
			if (filterDb.hasTempDatabase()) {
				// if a temp database exists, delete external database
				extraDb.close();
				mContext.deleteDatabase(ExtraDBHelper.DB_NAME);
				extraDb = new ExtraDBHelper(mContext);
			}
			filterDb.prepareDatabase();
			filterDb.openDatabaseFile();
		} catch (IOException e) {
			e.printStackTrace();
			instance = null;
		}
		}
		
	}

	public static synchronized void saveDownloadedDatabase(byte[] bytes,
			String md52download) {
		try {
			filterDb.saveDatabase(bytes, md52download);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static synchronized boolean isGamePackage(String packageName) {
		return (filterDb.isGamePackage(packageName) || (extraDb
				.getPackageType(packageName) == ExtraDBHelper.GAME_TYPE));
	}

	public static synchronized void markAsGame(String packageName) {
		extraDb.setAsGameExclusive(packageName);
	}

	public static synchronized void markAsApp(String packageName) {
		extraDb.setAsApp(packageName);
	}

	public static synchronized ArrayList<String> classifyPackages(
			ArrayList<String> packageNames) {
		FilterDBHelper db1 = filterDb;
		ExtraDBHelper db2 = extraDb;

		ArrayList<String> gamePkgs = new ArrayList<String>();

		// Example: for [a, b, c, d], with a in the bundled games, b an extra game and c an extra
		// app, the result is [a, b] and d is written to the unknown table.
		gamePkgs = db1.findGamePackages(packageNames);

		ArrayList<String> unknownPkgs = new ArrayList<String>(packageNames);
		unknownPkgs.removeAll(gamePkgs);

		ArrayList<String> extraGamePkgs = db2.findGamePackages(unknownPkgs);
		ArrayList<String> extraAppPkgs = db2.findAppPackages(packageNames);

		unknownPkgs.removeAll(extraGamePkgs);
		gamePkgs.addAll(extraGamePkgs);

		// remove known app packages from unknown list
		ArrayList<String> unknowns = new ArrayList<String>(unknownPkgs);
		// Removal happens on a copy so the list being iterated is not modified.
		for (String pkg : unknownPkgs) {
			if (extraAppPkgs.contains(pkg))
				unknowns.remove(pkg);
		}

		db2.moveToUnknown(unknowns);
		return gamePkgs;
	}

	public static synchronized void addGamePackages(ArrayList<String> gamePkgs) {
		ExtraDBHelper db = extraDb;
		db.moveToGameExclusive(gamePkgs);
	}

	public static synchronized void addAppPackages(ArrayList<String> appPkgs) {
		ExtraDBHelper db = extraDb;
		db.moveToApp(appPkgs);
	}
}
