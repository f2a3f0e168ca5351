/*
 * Gives UI code static entry points that turn download requests into DLService commands. Each
 * working method puts a command code under KEY_COMMAND and its argument under KEY_MSG, then starts
 * the service, which handles the request in onStart and stops again. add sends the whole DLNode as
 * a parcelable; remove, pause and resume send only its URL.
 */
package com.jalvatro.download;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.utils.FileUtils;
import com.utils.Logger;

public class DLController {

	public static void add(Context context,DLNode item){
		Logger.info(DLConstants.LOG_TAG, "DLController : add --> url="+item.dlUrl);
		// The save path is set on the caller's node before it is parceled, because DLService drops
		// any node whose canonical path is not inside FileUtils.apkDir. The file is named after
		// item.name with an .apk suffix.
		item.savePath = FileUtils.buildFilePathWithDirs(FileUtils.apkDir, item.name, ".apk");
		
		Intent bootIntent = new Intent(context, DLService.class);
		Bundle bundle = new Bundle();
		bundle.putInt(DLConstants.KEY_COMMAND, DLConstants.CMD_ADD);
		bundle.putParcelable(DLConstants.KEY_MSG, item);
		bootIntent.putExtras(bundle);
		// If the service is not running, startService creates it first, so DLManager is
		// initialised in onCreate before this command reaches onStart.
		context.startService(bootIntent);
	}

	public static void remove(Context context, String url){
		Logger.info(DLConstants.LOG_TAG, "DLController : remove --> url="+url);
		Intent bootIntent = new Intent(context, DLService.class);
		Bundle bundle = new Bundle();
		bundle.putInt(DLConstants.KEY_COMMAND, DLConstants.CMD_REMOVE);
		bundle.putString(DLConstants.KEY_MSG, url);
		bootIntent.putExtras(bundle);
		context.startService(bootIntent);
		
		
	}

	public static void cancel(Context context, String url){}

	public static void restart(Context context, String url){}

	public static void resume(Context context, String url){
		Logger.info(DLConstants.LOG_TAG, "DLController : resume --> url="+url);
		Intent bootIntent = new Intent(context, DLService.class);
		Bundle bundle = new Bundle();
		bundle.putInt(DLConstants.KEY_COMMAND, DLConstants.CMD_RESUME);
		bundle.putString(DLConstants.KEY_MSG, url);
		bootIntent.putExtras(bundle);
		context.startService(bootIntent);
	}

	public static void pause(Context context, String url){
		Logger.info(DLConstants.LOG_TAG, "DLController : pause --> url="+url);
		Intent bootIntent = new Intent(context, DLService.class);
		Bundle bundle = new Bundle();
		bundle.putInt(DLConstants.KEY_COMMAND, DLConstants.CMD_PAUSE);
		bundle.putString(DLConstants.KEY_MSG, url);
		bootIntent.putExtras(bundle);
		context.startService(bootIntent);
	}
}
