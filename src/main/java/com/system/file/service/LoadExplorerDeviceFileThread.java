/*
 * Scans one directory through FileScanner on its own thread and broadcasts the entries to local
 * receivers of LOAD_SYSTEM_EXPLORER_DEVICED_FILE_FINISH. The scanned path travels in the same
 * bundle under the key path. run does nothing when the start path is null or blank.
 */
package com.system.file.service;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.system.file.dao.FileEntry;
import com.system.file.manager.FileScanner;
import com.system.util.ApplicationIshare;
import com.system.util.AppLogger;
import com.system.util.MessageBundle;
import com.system.util.TextCleaner;

import java.util.ArrayList;

public class LoadExplorerDeviceFileThread extends Thread {

	/**
	 * Static, so each scan replaces the list that every instance sees.
	 */
	static ArrayList<FileEntry> deviceFiles = new ArrayList<FileEntry>();
	Bundle resultBundle = null;

	TextCleaner pinyinConverter = null;

	String startPath;

	public LoadExplorerDeviceFileThread(String startPath) {
		super();
		this.startPath = startPath;
		pinyinConverter = TextCleaner.getInstance();
	}

	@SuppressLint("NewApi")
	public synchronized void loadPath(String path) {
		ArrayList<FileEntry> scannedFiles = FileScanner.getInstance().scanDirectory(path);
		deviceFiles = scannedFiles;
		resultBundle = MessageBundle.wrapObject(scannedFiles);
		// The path lets receivers tell which directory the entries came from.
		resultBundle.putString("path", path);
		AppLogger.logDebug(this, scannedFiles.toString());
		Intent intent = new Intent();
		intent.setAction("LOAD_SYSTEM_EXPLORER_DEVICED_FILE_FINISH");
		intent.putExtras(resultBundle);
		LocalBroadcastManager.getInstance(
				ApplicationIshare.getInstance()).sendBroadcast(
				intent);
	}

	@Override
	public void run() {
		if (startPath != null && startPath.trim().length() > 0) {
			loadPath(startPath);
		}
	}
}
