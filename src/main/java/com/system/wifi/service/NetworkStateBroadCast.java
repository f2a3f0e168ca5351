package com.system.wifi.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.support.v4.content.LocalBroadcastManager;

import com.system.util.ApplicationIshare;
import com.system.wifi.manager.WifiConfig;

/**
 * Turns the WiFi NETWORK_STATE_CHANGED_ACTION into the local NETWORD_STATE_CONNECTED,
 * _DISCONNECTED or _SUSPENDED.
 */
public class NetworkStateBroadCast extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
			return;
		}
		NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
		if (info == null) {
			return;
		}
		String action = null;
		NetworkInfo.State state = info.getState();
		if (state == NetworkInfo.State.CONNECTED) {
			action = WifiConfig.NETWORK_STATE_CONNECTED;
		} else if (state == NetworkInfo.State.DISCONNECTED) {
			action = WifiConfig.NETWORK_STATE_DISCONNECTED;
		} else if (state == NetworkInfo.State.SUSPENDED) {
			action = WifiConfig.NETWORK_STATE_SUSPENDED;
		}
		if (action != null) {
			LocalBroadcastManager.getInstance(ApplicationIshare.getInstance()).sendBroadcast(new Intent(action));
		}
	}
}
