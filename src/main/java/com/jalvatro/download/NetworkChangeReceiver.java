/*
 * Turns connectivity changes into DLService commands. With no active, available network it pauses
 * all downloads. Otherwise it resumes them all, passing the Wi-Fi code when Wi-Fi is available and
 * the GPRS code when only mobile is. DLService then carries out the command through DLManager.
 */
package com.jalvatro.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

public class NetworkChangeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Registered at run time, it first gets the last (sticky) state, which is no change.
		if(intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION) && !isInitialStickyBroadcast()){
			ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mobileInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			NetworkInfo activeInfo = manager.getActiveNetworkInfo();
			
			
			
			// Checked first, so losing the active network always pauses, whatever the per-type
			// infos report.
			if(activeInfo == null || !activeInfo.isAvailable()){
				Intent bootIntent = new Intent(context, DLService.class);
				Bundle bundle = new Bundle();
				bundle.putInt(DLConstants.KEY_COMMAND, DLConstants.CMD_PAUSE_ALL);
				bootIntent.putExtras(bundle);
				context.startService(bootIntent);
			}else if(wifiInfo != null && wifiInfo.isAvailable()){
				
				
					Intent bootIntent = new Intent(context, DLService.class);
					Bundle bundle = new Bundle();
					bundle.putInt(DLConstants.KEY_COMMAND, DLConstants.CMD_RESUME_ALL);
					bundle.putInt(DLConstants.KEY_MSG, DLConstants.NETWORK_TYPE_WIFI);
					bootIntent.putExtras(bundle);
					context.startService(bootIntent);
				
					
			}else if(mobileInfo != null && mobileInfo.isAvailable()){
				Intent bootIntent = new Intent(context, DLService.class);
				Bundle bundle = new Bundle();
				bundle.putInt(DLConstants.KEY_COMMAND, DLConstants.CMD_RESUME_ALL);
				bundle.putInt(DLConstants.KEY_MSG, DLConstants.NETWORK_TYPE_GPRS);
				bootIntent.putExtras(bundle);
				context.startService(bootIntent);
			}
		}
	}

}
