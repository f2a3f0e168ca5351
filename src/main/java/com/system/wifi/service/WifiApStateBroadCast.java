package com.system.wifi.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.system.util.ApplicationIshare;
import com.system.wifi.manager.WifiConfig;

/**
 * Turns the system's hotspot state broadcast (ApplicationIshare.wifiApStateAction) into the local
 * WIFI_AP_ENABLED, WIFI_AP_DISABLED or WIFI_AP_FAILED that the hotspot steps wait for.
 */
public class WifiApStateBroadCast extends BroadcastReceiver {

	/** The state extra of the hotspot broadcast (WifiManager.EXTRA_WIFI_AP_STATE). */
	private static final String EXTRA_WIFI_AP_STATE = "wifi_state";

	@Override
	public void onReceive(Context context, Intent intent) {
		ApplicationIshare app = ApplicationIshare.getInstance();
		if (!app.wifiApStateAction.equals(intent.getAction())) {
			return;
		}
		int state = intent.getIntExtra(EXTRA_WIFI_AP_STATE, app.wifiApStateUnknown);
		String action = null;
		if (state == app.wifiApStateEnabled) {
			action = WifiConfig.WIFI_AP_ENABLED;
		} else if (state == app.wifiApStateDisabled) {
			action = WifiConfig.WIFI_AP_DISABLED;
		} else if (state == app.wifiApStateFailed) {
			action = WifiConfig.WIFI_AP_FAILED;
		}
		if (action != null) {
			LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(action));
		}
	}
}
