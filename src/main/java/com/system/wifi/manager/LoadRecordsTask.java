/*
 * Reloads the file record list from the database on a background thread. Under LOCK it replaces
 * WifiRecordManager.records, stamps lastChangeTime and broadcasts LOAD_DB_FILERECORD, so the
 * receiver registered in WifiRecordManager.load can report the new list.
 */
package com.system.wifi.manager;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.system.db.DBService;
import com.system.util.ApplicationIshare;

class LoadRecordsTask extends Thread {

	final WifiRecordManager manager;

	LoadRecordsTask(WifiRecordManager manager) {
		super();
		this.manager = manager;
	}

	public void run() {
		synchronized (WifiRecordManager.LOCK) {
			manager.records = DBService.getInstance().getFileRecordList();
			manager.lastChangeTime = System.currentTimeMillis();
			Intent intent = new Intent();
			intent.setAction("LOAD_DB_FILERECORD");
			LocalBroadcastManager.getInstance(ApplicationIshare.getInstance()).sendBroadcast(
					intent);
		}
	}

}
