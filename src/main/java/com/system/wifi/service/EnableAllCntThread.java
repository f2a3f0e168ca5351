package com.system.wifi.service;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.system.util.AppLogger;
import com.system.util.ApplicationIshare;

import java.util.List;

/**
 * Enables every configured WiFi network again (without disabling the others), so the phone can
 * rejoin its usual network after a session.
 */
public class EnableAllCntThread extends Thread {

	@Override
	public void run() {
		try {
			WifiManager wifiManager = (WifiManager) ApplicationIshare.getInstance().getSystemService(Context.WIFI_SERVICE);
			List<WifiConfiguration> networkList = wifiManager.getConfiguredNetworks();
			if (networkList != null) {
				for (WifiConfiguration network : networkList) {
					wifiManager.enableNetwork(network.networkId, false);
				}
				wifiManager.saveConfiguration();
			}
		} catch (Exception e) {
			AppLogger.logError(this, e);
		}
	}
}
