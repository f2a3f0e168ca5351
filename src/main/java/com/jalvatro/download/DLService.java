/*
 * Runs download commands sent through startService. onCreate initialises the DLManager singleton.
 * Each onStart reads the command code from the intent extras, checks its argument, forwards it to
 * the matching DLManager method and calls stopSelf with its start id. The service keeps no fields
 * of its own, and onBind returns null, so callers reach it only through startService.
 */
package com.jalvatro.download;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.utils.FileUtils;
import com.utils.Logger;
import com.utils.StringUtils;

import java.io.File;
import java.io.IOException;

public class DLService extends Service {
	
	
	@Override
	public void onStart(Intent intent, int startId) {
		Logger.info(DLConstants.LOG_TAG, "DLService : onStart");
		final Bundle bundle = intent == null ? null : intent.getExtras();
		// stopSelf(startId) is called on every exit path. Android stops the service only when
		// startId is the newest request, so a later command that is still pending keeps it alive.
		if(bundle == null){
			Logger.info(DLConstants.LOG_TAG, "DLService : onStart --> RETURN!! (bundle==null)");
			stopSelf(startId);
			return;
		}
		
		// getInt returns 0 when the key is missing, which matches no case and falls through to the
		// final stopSelf.
		int tempCmdType = bundle.getInt(DLConstants.KEY_COMMAND);
		switch(tempCmdType){
		case DLConstants.CMD_ADD:{
			Logger.info(DLConstants.LOG_TAG, "DLService : onStart --> commond=U2D_COMMAND_ADD");
			DLNode dlNode = bundle.getParcelable(DLConstants.KEY_MSG);
			if(dlNode == null){
				Logger.info(DLConstants.LOG_TAG, "DLService : onStart --> commond=U2D_COMMAND_ADD RUTURN!! (node==null)");
				stopSelf(startId);
				return;
			}
			// DLController.add places savePath inside apkDir. A node whose path was built
			// elsewhere, or that escapes through .. segments or links, is dropped here.
			if(!isInApkDir(dlNode.savePath)){
				Logger.info(DLConstants.LOG_TAG, "DLService : onStart --> commond=U2D_COMMAND_ADD RUTURN!! (savePath outside apk dir)");
				stopSelf(startId);
				return;
			}
			DLManager.getInstance().add(dlNode);
			}break;
			
		case DLConstants.CMD_REMOVE:{
			Logger.info(DLConstants.LOG_TAG, "DLService : onStart --> commond=U2D_COMMAND_REMOVE");
			String url = bundle.getString(DLConstants.KEY_MSG);
			// A blank or missing URL ends the request before it reaches DLManager; pause and
			// resume apply the same check below.
			if(StringUtils.isBlank(url)){
				Logger.info(DLConstants.LOG_TAG, "DLService : onStart --> commond=U2D_COMMAND_REMOVE RUTURN!! (url==null)");
				stopSelf(startId);
				return;
			}
			DLManager.getInstance().remove(url);
			}break;

		case DLConstants.CMD_PAUSE:{
			Logger.info(DLConstants.LOG_TAG, "DLService : onStart --> commond=U2D_COMMAND_PAUSE");
			String url = bundle.getString(DLConstants.KEY_MSG);
			if(StringUtils.isBlank(url)){
				Logger.info(DLConstants.LOG_TAG, "DLService : onStart --> commond=U2D_COMMAND_PAUSE RUTURN!! (url==null)");
				stopSelf(startId);
				return;
			}
			DLManager.getInstance().pause(url);
			}break;
			
		case DLConstants.CMD_RESUME:{
			Logger.info(DLConstants.LOG_TAG, "DLService : onStart --> commond=U2D_COMMAND_RESUME");
			String url = bundle.getString(DLConstants.KEY_MSG);
			if(StringUtils.isBlank(url)){
				Logger.info(DLConstants.LOG_TAG, "DLService : onStart --> commond=U2D_COMMAND_RESUME RUTURN!! (url==null)");
				stopSelf(startId);
				return;
			}
			DLManager.getInstance().resume(url);
			}break;
			
		case DLConstants.CMD_REMOVE_ALL:{
			Logger.info(DLConstants.LOG_TAG, "DLService : onStart --> commond=U2D_COMMAND_REMOVE_ALL");
			
			DLManager.getInstance().removeAll();}break;
			
		case DLConstants.CMD_PAUSE_ALL:{
			Logger.info(DLConstants.LOG_TAG, "DLService : onStart --> commond=U2D_COMMAND_PAUSE_ALL");
			
			DLManager.getInstance().pauseAll();}break;
			
		case DLConstants.CMD_RESUME_ALL:{
			Logger.info(DLConstants.LOG_TAG, "DLService : onStart --> commond=U2D_COMMAND_RESUME_ALL");

			// NetworkChangeReceiver sends NETWORK_TYPE_WIFI or NETWORK_TYPE_GPRS here; a missing
			// value reads as 0.
			int networkType = bundle.getInt(DLConstants.KEY_MSG);
			DLManager.getInstance().resumeAll(networkType);}break;
		}
		stopSelf(startId);
	}


	/**
	 * Compares canonical paths, so .. segments and symbolic links are resolved before the prefix
	 * test. Appending the separator rejects a sibling such as /x/apk2/a.apk against base /x/apk,
	 * and the base directory itself. A null path or any IOException counts as outside.
	 */
	private static boolean isInApkDir(String path) {
		if (path == null) {
			return false;
		}
		try {
			File base = new File(String.valueOf(FileUtils.apkDir)).getCanonicalFile();
			File target = new File(path).getCanonicalFile();
			return target.getPath().startsWith(base.getPath() + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Loads the saved downloads and listens for the threads' state reports (once per process).
		DLManager.getInstance().init(getApplicationContext());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}


	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	
}
