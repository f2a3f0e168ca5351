/*
 * Splits a package list off the main thread into games and packages that neither database knows,
 * without writing anything, and hands both lists to the callback on the main thread.
 */
package com.talrenix.db;

import android.database.sqlite.SQLiteException;
import android.os.AsyncTask;

import java.util.ArrayList;

public class FilterAsyncTask extends AsyncTask<Void, Void, Void> {

	private ArrayList<String> packages;
	private FilterDBHelper filterDb;
	private ArrayList<String> gamePackages;
	private ArrayList<String> unmatchedPackages;
	private ExtraDBHelper extraDb;
	private FilterCallback callback;

	public FilterAsyncTask(FilterDBHelper filterDb, ExtraDBHelper extraDb,
			ArrayList<String> packages, FilterCallback callback) {
		this.packages = packages;
		this.filterDb = filterDb;
		this.extraDb = extraDb;
		this.callback = callback;
	}

	@Override
	protected void onPostExecute(Void unused) {
		if (callback != null)
			callback.onResult(gamePackages, unmatchedPackages);
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			gamePackages = new ArrayList<String>();
			gamePackages = filterDb.findGamePackages(packages);

			ArrayList<String> unknownPkgs = new ArrayList<String>(packages);
			unknownPkgs.removeAll(gamePackages);

			ArrayList<String> extraGamePkgs = extraDb
					.findGamePackages(unknownPkgs);
			ArrayList<String> extraAppPkgs = extraDb
					.findAppPackages(unknownPkgs);

			unknownPkgs.removeAll(extraGamePkgs);
			unknownPkgs.removeAll(extraAppPkgs);

			unmatchedPackages = unknownPkgs;
			gamePackages.addAll(extraGamePkgs);
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
		return null;
	}

}
