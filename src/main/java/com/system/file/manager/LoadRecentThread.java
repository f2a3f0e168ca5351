/*
 * Background thread that reads the APK send history from DBService, wraps it in a Bundle with
 * MessageBundle and posts it as a local broadcast with the action LOAD_APK_SEND_HISTORY, for
 * receivers registered for that action.
 */
package com.system.file.manager;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.system.db.DBService;
import com.system.util.ApplicationIshare;
import com.system.util.AppLogger;
import com.system.util.MessageBundle;

class LoadRecentThread extends Thread {
	final FileManager fileManager;

	LoadRecentThread(FileManager fileManager) {
		this.fileManager = fileManager;
	}

	@Override
	public void run() {
		AppLogger.logInfo("loadRecent", "loadRecent  thread enter");
		Bundle bundleReceive = MessageBundle.wrapObject(DBService.getInstance().getHistoryApkSendList());
		Intent intent = new Intent();
		intent.setAction("LOAD_APK_SEND_HISTORY");
		intent.putExtras(bundleReceive);
		LocalBroadcastManager.getInstance(ApplicationIshare.getInstance()).sendBroadcast(intent);
		AppLogger.logInfo("loadRecent", "loadRecent  thread end");

	}
}
