/*
 * Walks a fixed folder under external storage on its own thread and asks the media scanner to
 * index each file found, recursing through subfolders.
 */
package com.system.wifi.manager.wifi;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.system.util.ApplicationIshare;
import com.system.wifi.manager.WifiConfig;

import java.io.File;

public class FileScanThread extends Thread {
	/**
	 * 通知文件系统更新文件
	 */
	private void scanFile(String filePath){
		Uri uri = Uri.parse("file://"+filePath);
		Intent notificationIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
		ApplicationIshare.getInstance().sendBroadcast(notificationIntent);
	}
	
	/**
	 * 扫描SDCARD主目录特定目录下的文件
	 */
	public void scanExternalStorage()
    {
    	String path = Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+WifiConfig.ROOT_DIR_NAME;
    	scanDirectory(path);
    }
	
	/**
	 * 扫描目录下的文件，并通知SDCARD更新文件
	 */
	public void scanDirectory(String filePath){
		File file = new File(filePath);
		// A path that is missing or is a plain file yields nothing, since only directories are
		// listed.
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			// listFiles() returns null on an I/O error or denied access, so that folder is
			// skipped.
			if (files == null) {
				return;
			}
			for (File f:files)
			{
				if (f.isFile())
				{
					scanFile(f.getAbsolutePath());
				}
				else if(f.isDirectory())
				{
					scanDirectory(f.getAbsolutePath());
				}
			}
		}
	}
	
	@Override
    public void run() {
		scanExternalStorage();
    }
}
