package com.system.wifi.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.support.v4.content.LocalBroadcastManager;

import com.system.util.ApplicationIshare;
import com.system.wifi.manager.WifiConfig;

/**
 * Turns WIFI_STATE_CHANGED_ACTION into the local WIFI_ENABLE or WIFI_DISENABLE.
 */
public class WifiStateBroadCast extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
			return;
		}
		int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
		String action = null;
		if (state == WifiManager.WIFI_STATE_ENABLED) {
			action = WifiConfig.WIFI_ENABLE;
		} else if (state == WifiManager.WIFI_STATE_DISABLED) {
			action = WifiConfig.WIFI_DISENABLE;
		}
		if (action != null) {
			LocalBroadcastManager.getInstance(ApplicationIshare.getInstance()).sendBroadcast(new Intent(action));
		}
	}
}
