/*
 * Scans one directory path on its own thread and announces the result through a local broadcast.
 * run skips null or blank paths. Otherwise loadIshareFiles asks FileScanner for the entries and
 * stores them in the class-wide fileList. It then wraps them in a Bundle, adds the scanned path
 * under "path", logs them and sends LOAD_SYSTEM_EXPLORER_ISHARE_FILE_FINISH.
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

public class LoadExplorerIshareFileThread extends Thread
{
	/**
	 * Shared by every instance, and each finished load replaces it with its own scan, so it holds
	 * whichever load ran last.
	 */
	static ArrayList<FileEntry> fileList = new ArrayList<FileEntry>();
	String filePath = null;
    Bundle resultBundle = null;
    TextCleaner pinyinConverter = null;
    
	public LoadExplorerIshareFileThread(String path) 
	{
		super();
		this.filePath = path;
		pinyinConverter = TextCleaner.getInstance();
	}

	@SuppressLint("NewApi")
	public synchronized void loadIshareFiles(String filePath)
	{
		ArrayList<FileEntry> scannedList = FileScanner.getInstance().scanDirectory(filePath);
		fileList = scannedList;
		resultBundle = MessageBundle.wrapObject(scannedList);
 	    resultBundle.putString("path", filePath); 
 	    
 	    AppLogger.logDebug(this, scannedList.toString());
 	    
		Intent fileIntent = new Intent();
		fileIntent.setAction("LOAD_SYSTEM_EXPLORER_ISHARE_FILE_FINISH");
		fileIntent.putExtras(resultBundle);
		LocalBroadcastManager.getInstance(ApplicationIshare.getInstance()).sendBroadcast(fileIntent);
    }
	
	@Override
	public void run()
	{
		if(filePath != null && filePath.trim().length() > 0)
		      loadIshareFiles(filePath);
	}
}
