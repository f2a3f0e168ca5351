/*
 * Brings the device into a Wi-Fi client state: prepareWifi() turns off the hotspot if it is on,
 * otherwise turns Wi-Fi on if it is off, and once Wi-Fi is on starts EnableAllCntThread and
 * reports success. Each asynchronous step registers a pair of local-broadcast receivers for its
 * outcome plus a 15-second MSG_TIMEOUT on the main-looper handler. An outcome unregisters its pair
 * and, unless closeOnResult is set, calls prepareWifi again to take the next step. Timeout,
 * success or a closeOnResult outcome ends in clearAll(), after which a further prepareWifi() on
 * the same instance registers no receivers and sets no timeout.
 */
package com.system.wifi.manager.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;

import com.system.util.ActionThrottle;
import com.system.util.AppLogger;
import com.system.util.ApplicationIshare;
import com.system.util.OperationCallback;
import com.system.wifi.manager.WifiConfig;
import com.system.wifi.service.EnableAllCntThread;

import java.util.HashMap;
import java.util.Map;

public class WifiStateMonitor
{
	private static final int MSG_TIMEOUT = 1103;
	/**
	 * Active receivers keyed by the action they listen for; the key lets unregisterReceiver find
	 * the instance and makes registering the same action twice a no-op.
	 */
	Map<String,BroadcastReceiver> receivers = null;
	Handler handler;
	OperationCallback callback = null;
	/**
	 * When true, the first hotspot-close or Wi-Fi-on outcome ends the run with onFailure instead
	 * of continuing to the next step.
	 */
	boolean closeOnResult = false;
	private LocalBroadcastManager localBroadcastManager;
	
	public WifiStateMonitor(){
		receivers = new HashMap<String, BroadcastReceiver>();
		initHandler();
	}
	
	private void registerHotspotCloseReceiver()
	{
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(WifiConfig.WIFI_AP_DISABLED);
		BroadcastReceiver receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// ActionThrottle.canDisableWifiApShare() must also allow it; otherwise the
				// broadcast is ignored and the receivers and timeout stay in place.
				if (WifiConfig.WIFI_AP_DISABLED.equals(intent.getAction())&&ActionThrottle.canDisableWifiApShare()) {
					AppLogger.logDebug(this, "关闭热点成功");
					// Only the successful close records the time with ActionThrottle; the failure
					// receiver below does not.
					ActionThrottle.recordRecommendTime();
					unregisterHotspotCloseReceiver();
					unregisterHotspotCloseFailReceiver();
					if (null!=handler)
					{
						// Cancels the pending timeout so it cannot report onFailure after this
						// step has finished.
						handler.removeMessages(MSG_TIMEOUT);
					}
					// Otherwise prepareWifi(null) keeps the stored callback and re-checks the
					// state, so the chain moves on to turning Wi-Fi on or to success.
					if (closeOnResult) {
						if (null!=callback) {
							callback.onFailure();
						}
						clearAll();
					}else {
						//开启WIFI模块
						prepareWifi(null);
					}
				}
			}
		};
		registerReceiver(WifiConfig.WIFI_AP_DISABLED, receiver,intentFilter);
	}
	
	final void unregisterHotspotCloseReceiver()
	{
		unregisterReceiver(WifiConfig.WIFI_AP_DISABLED);
	}
	
	private void registerHotspotCloseFailReceiver()
	{
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(WifiConfig.WIFI_AP_FAILED);
		BroadcastReceiver receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (WifiConfig.WIFI_AP_FAILED.equals(intent.getAction())&&ActionThrottle.canDisableWifiApShare()) {
					AppLogger.logDebug(this, "关闭热点失败");
					unregisterHotspotCloseReceiver();
					unregisterHotspotCloseFailReceiver();
					if (null!=handler)
					{
						handler.removeMessages(MSG_TIMEOUT);
					}
					// On failure the chain still re-enters prepareWifi, which re-checks the
					// hotspot and, if it is still on, tries closing it again with a fresh timeout.
					if (closeOnResult) {
						if (null!=callback) {
							callback.onFailure();
						}
						clearAll();
					}else {
						//开启WIFI模块
						prepareWifi(null);
					}
				}
			}
		};
		registerReceiver(WifiConfig.WIFI_AP_FAILED, receiver,intentFilter);
	}
	
	final void unregisterHotspotCloseFailReceiver()
	{
		unregisterReceiver(WifiConfig.WIFI_AP_FAILED);
	}
	
	private void registerWifiOpenReceiver()
	{
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(WifiConfig.WIFI_ENABLE);
		BroadcastReceiver receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (WifiConfig.WIFI_ENABLE.equals(intent.getAction())) {
					AppLogger.logDebug(this, "开启WIFI成功");
					unregisterWifiOpenReceiver();
					unregisterWifiOpenFailReceiver();
					if (closeOnResult) {
						if (null!=callback) {
							callback.onFailure();
						}
						clearAll();
					}else {
						//开启WIFI模块
						prepareWifi(null);
					}
				}
			}
		};
		registerReceiver(WifiConfig.WIFI_ENABLE, receiver,intentFilter);
	}
	
	final void unregisterWifiOpenReceiver()
	{
		unregisterReceiver(WifiConfig.WIFI_ENABLE);
	}
	
	private void registerWifiOpenFailReceiver()
	{
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(WifiConfig.WIFI_DISENABLE);
		BroadcastReceiver receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (WifiConfig.WIFI_DISENABLE.equals(intent.getAction())) {
					AppLogger.logDebug(this, "开启WIFI失败");
					unregisterWifiOpenReceiver();
					unregisterWifiOpenFailReceiver();
					if (null!=handler)
					{
						handler.removeMessages(MSG_TIMEOUT);
					}
					if (closeOnResult) {
						if (null!=callback) {
							callback.onFailure();
						}
						clearAll();
					}else {
						//开启WIFI模块
						prepareWifi(null);
					}
				}
			}
		};
		registerReceiver(WifiConfig.WIFI_DISENABLE, receiver,intentFilter);
	}
	
	final void unregisterWifiOpenFailReceiver()
	{
		unregisterReceiver(WifiConfig.WIFI_DISENABLE);
	}
	
	private void enableAllConnectableWifi()
	{
		EnableAllCntThread enableAllCntThread = new EnableAllCntThread();
		enableAllCntThread.start();
	}
	
	private void registerReceiver(String key,BroadcastReceiver receiver,IntentFilter intentFilter){
		// Skipped when the key is already present or after clearAll() has nulled the map.
		if (null!=receivers&&!receivers.containsKey(key)) {
			// Kept in a field because unregisterReceiver and clearAll can only unregister once
			// this has been set.
			localBroadcastManager = LocalBroadcastManager.getInstance(ApplicationIshare.getInstance());
			localBroadcastManager.registerReceiver(receiver, intentFilter);
			receivers.put(key, receiver);
		}
	}
	
	final void clearAll()
	{
		if (null!=receivers) {
			for (String key:receivers.keySet()) {
				if (null!=localBroadcastManager) {
					localBroadcastManager.unregisterReceiver(receivers.get(key));
				}
			}
			receivers.clear();
			// A null map makes later registerReceiver and unregisterReceiver calls no-ops.
			receivers = null;
		}
		if (null!=handler) {
			handler.removeMessages(MSG_TIMEOUT);
			// A null handler also stops prepareWifi from scheduling further timeouts.
			handler = null;
		}
		callback = null;
	}
	
	private void unregisterReceiver(String key){
		if (null!=receivers&&receivers.containsKey(key)) {
			if (null!=localBroadcastManager) {
				localBroadcastManager.unregisterReceiver(receivers.get(key));
			}
			receivers.remove(key);
		}
	}
	
	private void initHandler()
	{
		handler = new Handler(Looper.getMainLooper()){
			@Override
			public void handleMessage(Message msg) {
				try {
					// Neither outcome broadcast arrived within 15 seconds; the failure is reported
					// and all receivers are dropped, so a late broadcast finds no receiver.
					if (msg.what==MSG_TIMEOUT) {
						if (null!=callback) {
							callback.onFailure();
						}
						clearAll();
					}
					super.handleMessage(msg);
				} catch (Exception e) {
					AppLogger.logError(this, e);
				}
			}
		};
	}
	
	public void setCloseOnResult(boolean closeOnResult) {
		this.closeOnResult = closeOnResult;
	}
	
	/**
	 * 准备WIFI环境
	 */
	public void prepareWifi(OperationCallback callback)
	{
		// null keeps the previously stored callback, which is how the receivers re-enter without
		// losing it.
		if (null!= callback) {
			this.callback = callback;
		}
		// Check order sets the steps: hotspot off, then Wi-Fi on, then success; for example,
		// hotspot on with Wi-Fi off takes two rounds, close hotspot then enable Wi-Fi, before
		// success.
		if (!ApplicationIshare.getInstance().isWifiApDisabled()) { //关闭热点
			AppLogger.logDebug(this, "关闭热点");
			// Receivers and timer are set up before closeWifiAp() so a broadcast sent right away
			// is not missed.
			registerHotspotCloseReceiver();
			registerHotspotCloseFailReceiver();
			if (null!=handler) {
				handler.sendEmptyMessageDelayed(MSG_TIMEOUT, 15000);
			}
			ApplicationIshare.getInstance().closeWifiAp();
		}else if (!ApplicationIshare.getInstance().isWifiEnabled()) { //开启wifi
			AppLogger.logDebug(this, "开启WIFI");
			registerWifiOpenReceiver();
			registerWifiOpenFailReceiver();
			if (null!=handler) {
				handler.sendEmptyMessageDelayed(MSG_TIMEOUT, 15000);
			}
			ApplicationIshare.getInstance().enableWifi();
		}else if (ApplicationIshare.getInstance().isWifiEnabled()) {
			AppLogger.logDebug(this, "enable所有可连接WIFI");
			// Success is reported right after starting the thread, without waiting for it to
			// finish.
			enableAllConnectableWifi();
			if (null!=this.callback) {
				this.callback.onSuccess();
			}
			clearAll();
		}
	}
}
