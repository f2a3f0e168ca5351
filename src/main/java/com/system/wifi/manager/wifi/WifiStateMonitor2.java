/*
 * Watches for the hotspot access point being disabled or failing. start() registers one receiver
 * for each of these two local broadcasts and holds a Wi-Fi lock named after WifiConfig's hotspot
 * name; whichever broadcast arrives first unregisters both, passes "" to the listener and calls
 * clearAll(), which releases the lock and nulls the receiver map, so later start() calls register
 * nothing.
 */
package com.system.wifi.manager.wifi;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.system.util.ApplicationIshare;
import com.system.util.ResultCallback;
import com.system.wifi.manager.WifiConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 开启热点失败
 */
public class WifiStateMonitor2 {

	Map<String, BroadcastReceiver> receivers = null;

	ResultCallback listener = null;
	private LocalBroadcastManager broadcastManager;
	private WifiLockHolder wifiLock;

	public WifiStateMonitor2() {
		receivers = new HashMap<String, BroadcastReceiver>();
	}

	private void registerStateReceiverV() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(WifiConfig.WIFI_AP_DISABLED);
		BroadcastReceiver receiver = new StateReceiverV(this);
		registerReceiver(WifiConfig.WIFI_AP_DISABLED, receiver, filter);
	}

	void unregisterStateReceiverV() {
		unregisterReceiver(WifiConfig.WIFI_AP_DISABLED);
	}

	private void registerStateReceiverT() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(WifiConfig.WIFI_AP_FAILED);
		BroadcastReceiver receiver = new StateReceiverT(this);
		registerReceiver(WifiConfig.WIFI_AP_FAILED, receiver, filter);
	}

	void unregisterStateReceiverT() {
		unregisterReceiver(WifiConfig.WIFI_AP_FAILED);
	}

	private void registerReceiver(String action, BroadcastReceiver receiver, IntentFilter filter) {
		if (receivers != null) {
			if (!receivers.containsKey(action)) {
				// The manager is fetched again on each registration; unregisterReceiver and
				// clearAll skip the call while it is null.
				broadcastManager = LocalBroadcastManager.getInstance(ApplicationIshare.getInstance());
				broadcastManager.registerReceiver(receiver, filter);
				receivers.put(action, receiver);
			}
		}
	}

	private void unregisterReceiver(String action) {
		if (receivers != null) {
			// Unlike clearAll, removes just this action's entry and keeps the map, so the other
			// receiver stays registered.
			if (receivers.containsKey(action)) {
				if (broadcastManager != null)
					broadcastManager.unregisterReceiver(receivers.get(action));
				receivers.remove(action);
			}
		}
	}

	public void clearAll() {
		if (receivers != null) {
			for (String key : receivers.keySet()) {
				if (broadcastManager != null)
					broadcastManager.unregisterReceiver(receivers.get(key));
			}
			receivers.clear();
			receivers = null;
		}
		listener = null;
		if (wifiLock != null) {
			wifiLock.release();
			wifiLock = null;
		}
	}

	public void start(ResultCallback listener) {
		registerStateReceiverT();
		registerStateReceiverV();
		// Assigned unconditionally, so a null argument clears an earlier listener.
		this.listener = listener;
		// Releasing a previous lock first keeps a repeated start() from leaving it held.
		if (wifiLock != null) {
			wifiLock.release();
			wifiLock = null;
		}
		// 注册监听以后，令wifiLock锁住wifi，检测到wifi断开时wifiLock释放掉wifi
		wifiLock = new WifiLockHolder();
		wifiLock.createLock(WifiConfig.getInstance().getHotspotName());
		wifiLock.acquire();
	}
}
