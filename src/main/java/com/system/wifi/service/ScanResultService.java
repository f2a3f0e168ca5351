package com.system.wifi.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.system.util.AppLogger;
import com.system.wifi.manager.WifiConfig;

/**
 * Scans for hotspots while WifiConfig.scanEnabled is set, and hands each scan result to the app
 * as the local WifiConfig.MANAGER_SCAN_RESULT, which HotspotScanCache listens for. Stops itself
 * once scanEnabled is cleared.
 */
public class ScanResultService extends Service {
	private static final long SCAN_INTERVAL = 5000;

	private Handler handler;
	private BroadcastReceiver scanReceiver;

	private final Runnable scanTask = new Runnable() {
		@Override
		public void run() {
			if (!WifiConfig.scanEnabled) {
				stopSelf();
				return;
			}
			try {
				WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
				wifiManager.startScan();
			} catch (Exception e) {
				AppLogger.logError(ScanResultService.this, e);
			}
			handler.postDelayed(this, SCAN_INTERVAL);
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		handler = new Handler(Looper.getMainLooper());
		scanReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {
					LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent(WifiConfig.MANAGER_SCAN_RESULT));
				}
			}
		};
		registerReceiver(scanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		handler.removeCallbacks(scanTask);
		handler.post(scanTask);
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(scanTask);
		if (scanReceiver != null) {
			unregisterReceiver(scanReceiver);
			scanReceiver = null;
		}
		super.onDestroy();
	}
}
