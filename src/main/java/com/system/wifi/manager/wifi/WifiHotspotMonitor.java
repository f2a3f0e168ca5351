/*
 * Watches for the loss of a joined hotspot. startMonitoring registers four local-broadcast
 * receivers, stores the SSID and listener and holds a Wi-Fi lock named after the SSID; any of
 * those broadcasts queues a check on a main-looper DisconnectHandler, which compares SSIDs and on
 * mismatch calls the listener with "" and clear(). clear() unregisters, drops handler, listener
 * and SSID and releases the lock; the map and handler stay null afterwards, so a later
 * startMonitoring registers no receivers.
 */
package com.system.wifi.manager.wifi;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.system.util.ApplicationIshare;
import com.system.util.AppLogger;
import com.system.util.ResultCallback;
import com.system.wifi.manager.WifiConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 监听连接热点的断开，确定断开后回调并清理
 */
public class WifiHotspotMonitor {
	/**
	 * Must equal the literal 1503 used by DisconnectHandler and the four receivers, since clear()
	 * removes queued checks by this value.
	 */
	private static final int MSG_CHECK_DISCONNECT = 1503;
	ResultCallback listener;
	Handler handler;
	Map<String, BroadcastReceiver> receivers = null;
	private LocalBroadcastManager broadcastManager;
	/**
	 * DisconnectHandler compares this with the current SSID; a null here makes any check report a
	 * disconnect.
	 */
	String SSID = null;
	private WifiLockHolder wifiLock;

	private void registerDisconnectReceiverN() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(WifiConfig.NETWORK_STATE_DISCONNECTED);
		BroadcastReceiver receiver = new DisconnectReceiverN(this);
		registerReceiver(WifiConfig.NETWORK_STATE_DISCONNECTED, receiver, filter);
	}

	private void registerDisconnectReceiverO() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(WifiConfig.NETWORK_STATE_SUSPENDED);
		BroadcastReceiver receiver = new DisconnectReceiverO(this);
		registerReceiver(WifiConfig.NETWORK_STATE_SUSPENDED, receiver, filter);
	}

	private void registerDisconnectReceiverQ() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(WifiConfig.SUPPLICANT_STATE_DISCONNECTED);
		BroadcastReceiver receiver = new DisconnectReceiverQ(this);
		registerReceiver(WifiConfig.SUPPLICANT_STATE_DISCONNECTED, receiver, filter);
	}

	private void registerDisconnectReceiverR() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(WifiConfig.SUPPLICANT_STATE_SUSPENDED);
		BroadcastReceiver receiver = new DisconnectReceiverR(this);
		registerReceiver(WifiConfig.SUPPLICANT_STATE_SUSPENDED, receiver, filter);
	}


	/**
	 * 注册监听事件
	 */
	private void registerReceiver(String action, BroadcastReceiver receiver, IntentFilter filter) {
		if (receivers != null) {
			if (!receivers.containsKey(action)) {
				// The manager is fetched once and reused; clear() skips unregistering while it is
				// still null.
				if (broadcastManager == null)
					broadcastManager = LocalBroadcastManager.getInstance(ApplicationIshare.getInstance());
				broadcastManager.registerReceiver(receiver, filter);
				receivers.put(action, receiver);
			}
		}
	}

	/**
	 * The main looper runs the checks, and so the listener callback, on the main thread.
	 */
	private void initHandler() {
		handler = new DisconnectHandler(this, Looper.getMainLooper());
	}

	/**
	 * 清理监听消息
	 */
	public void clear() {
		AppLogger.logDebug(this, "清理监听消息");
		if (receivers != null) {
			for (String key : receivers.keySet()) {
				if (broadcastManager != null)
					broadcastManager.unregisterReceiver(receivers.get(key));
			}
			receivers.clear();
			receivers = null;
		}
		listener = null;
		SSID = null;
		if (handler != null) {
			handler.removeMessages(MSG_CHECK_DISCONNECT);
			handler = null;
		}
		if (wifiLock != null) {
			wifiLock.release();
			wifiLock = null;
		}
	}

	/**
	 * 初始化监听集合与消息处理
	 */
	public WifiHotspotMonitor() {
		receivers = new HashMap<String, BroadcastReceiver>();
		initHandler();
	}

	/**
	 * 开始监听wifi 信号
	 */
    public void startMonitoring(String SSID, ResultCallback listener) {
		// Actions already in the map are skipped, so calling startMonitoring twice does not
		// register twice.
		registerDisconnectReceiverO();
		registerDisconnectReceiverN();
		registerDisconnectReceiverQ();
		registerDisconnectReceiverR();
        if (listener != null) {
            this.listener = listener;
        }
        this.SSID = SSID;
		// Releasing an existing lock first keeps a repeat call from leaving the earlier lock held.
		if (wifiLock != null) {
			wifiLock.release();
			wifiLock = null;
		}
		// 注册监听以后，令wifiLock锁住wifi，检测到wifi断开时wifiLock释放掉wifi
		wifiLock = new WifiLockHolder();
		wifiLock.createLock(this.SSID);
		wifiLock.acquire();
	}
}
