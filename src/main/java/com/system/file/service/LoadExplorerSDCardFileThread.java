/*
 * Scans one directory path for the SD card explorer on its own thread. run ignores null or blank
 * paths. loadSdCardFiles gets the entries from FileScanner and keeps them in the static fileList.
 * It then bundles them with the scanned path under "path" and broadcasts
 * LOAD_SYSTEM_EXPLORER_SDCARD_FILE_FINISH.
 */
package com.system.file.service;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.system.file.dao.FileEntry;
import com.system.file.manager.FileScanner;
import com.system.util.ApplicationIshare;
import com.system.util.MessageBundle;
import com.system.util.TextCleaner;

import java.util.ArrayList;

public class LoadExplorerSDCardFileThread extends Thread
{
	/**
	 * Static, so every instance overwrites the same list with its latest scan.
	 */
	static ArrayList<FileEntry> fileList = new ArrayList<FileEntry>();
	String filePath = null;
    Bundle resultBundle = null;
    TextCleaner pinyinConverter = null;
    
	public LoadExplorerSDCardFileThread(String path) 
	{
		super();
		this.filePath = path;
		pinyinConverter = TextCleaner.getInstance();
	}

	@SuppressLint("NewApi")
	public void loadSdCardFiles(String filePath)
	{
		ArrayList<FileEntry> scannedList = FileScanner.getInstance().scanDirectory(filePath);
		fileList = scannedList;
		resultBundle = MessageBundle.wrapObject(scannedList);
 	    // The "path" extra tells receivers which directory a given broadcast's list belongs to.
 	    resultBundle.putString("path", filePath); 
		Intent fileIntent = new Intent();
		fileIntent.setAction("LOAD_SYSTEM_EXPLORER_SDCARD_FILE_FINISH");
		fileIntent.putExtras(resultBundle);
		LocalBroadcastManager.getInstance(ApplicationIshare.getInstance()).sendBroadcast(fileIntent);
    }
	
	@Override
	public void run()
	{
		if(filePath != null && filePath.trim().length() > 0)
		      loadSdCardFiles(filePath);
	}
}
