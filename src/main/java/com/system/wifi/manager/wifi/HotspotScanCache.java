/*
 * Keeps a shared list of nearby hotspots whose SSIDs pass an id check. The lazily built singleton
 * registers a ScanResultReceiver for scan-result local broadcasts when constructed; that receiver
 * rewrites the list and pings the listener, while start() installs the listener, pings it at once
 * if the list is non-empty, and asks SocketManager to stop its hotspot when Wi-Fi is off.
 * clearAll() unregisters and drops the singleton, so the next getInstance() rebuilds it.
 */
package com.system.wifi.manager.wifi;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.system.util.ApplicationIshare;
import com.system.util.OperationCallback;
import com.system.util.ResultCallback;
import com.system.wifi.dao.ShareKey;
import com.system.wifi.manager.WifiConfig;
import com.system.wifi.manager.socket.SocketManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 扫描周围可用的热点，以列表形式缓存
 */
public class HotspotScanCache {
	private static HotspotScanCache instance = null;
	ResultCallback listener;
	Map<String, BroadcastReceiver> receivers = null;
	private LocalBroadcastManager broadcastManager;
	List<ShareKey> hotspots = null;

	/**
	 * 注册扫描结果的持续监听
	 */
	private HotspotScanCache() {
		receivers = new HashMap<String, BroadcastReceiver>();
		hotspots = new ArrayList<ShareKey>();

		registerScanReceiver();
	}

	public static HotspotScanCache getInstance() {
		if (instance == null)
			instance = new HotspotScanCache();
		return instance;
	}

	/**
	 * 注册扫描接收器
	 */
	private void registerScanReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(WifiConfig.MANAGER_SCAN_RESULT);
		BroadcastReceiver receiver = new ScanResultReceiver(this);
		registerReceiver(WifiConfig.MANAGER_SCAN_RESULT, receiver, filter);
	}

	/**
	 * 注册监听事件
	 */
	private void registerReceiver(String action, BroadcastReceiver receiver,
			IntentFilter filter) {
		// Keyed by action, so a repeated action is ignored; once clearAll() has nulled the map
		// nothing registers.
		if (receivers != null) {
			if (!receivers.containsKey(action)) {
				broadcastManager = LocalBroadcastManager
						.getInstance(ApplicationIshare.getInstance());
				broadcastManager.registerReceiver(receiver, filter);
				receivers.put(action, receiver);
			}
		}
	}

	/**
	 * Only the first matching id is removed; breaking right after remove() avoids advancing the
	 * for-each iterator over the changed list.
	 */
	void removeHotspotById(String keyID) {
		if (hotspots == null)
			return;
		for (ShareKey key : hotspots) {
			if (key.getId().equals(keyID)) {
				hotspots.remove(key);
				break;
			}
		}
	}

	/**
	 * 获取已扫描的热点
	 */
	synchronized public List<ShareKey> getHotspots() {
		// Returns a copy, empty after clearAll(), so callers iterate their own list rather than
		// the one a scan rewrites.
		List<ShareKey> result = new ArrayList<ShareKey>();
		if (hotspots != null)
			result.addAll(hotspots);
		return result;
	}

	/**
	 * 清理本次缓存
	 */
	public void clear() {
		listener = null;
	}

	/**
	 * 清理全部监听单例
	 */
	public void clearAll() {
		if (receivers != null) {
			for (String key : receivers.keySet()) {
				broadcastManager.unregisterReceiver(receivers.get(key));
			}
			receivers.clear();
			receivers = null;
		}
		if (hotspots != null)
			hotspots.clear();
		listener = null;
		hotspots = null;
		instance = null;
	}

	/**
	 * 开始扫描缓存
	 * 
	 * @param listener
	 */
	public void start(ResultCallback listener) {
		if (listener != null) {
			this.listener = listener;
		}
		// 优先使用缓存数据
		if (getHotspots().size() > 0) {
			// The callback carries null; the list itself is read through getHotspots().
			if (this.listener != null) {
				this.listener.onResult(null);
			}
		}

		if (!ApplicationIshare.getInstance().isWifiEnabled()) {
			OperationCallback callback = new HotspotStartCallback(this);
			SocketManager.getInstance().stopHotspot(callback);
		}
	}
}
