package com.system.wifi.manager.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;

import com.system.util.ActionThrottle;
import com.system.util.ApplicationIshare;
import com.system.util.AppLogger;
import com.system.util.OperationCallback;
import com.system.wifi.manager.WifiConfig;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class HotspotManager{
	/**
	 * 已注册的广播监听
	 */
	Map<String,BroadcastReceiver> receivers= null;
	OperationCallback callback = null;
	private boolean failFast = false;
	private String ssid = "";
	private WifiManager wifiManager;
	public HotspotManager(){
		receivers = new HashMap<String,BroadcastReceiver>();
		wifiManager = (WifiManager)ApplicationIshare.getInstance().getSystemService(Context.WIFI_SERVICE);
		localBroadcastManager = LocalBroadcastManager.getInstance(ApplicationIshare.getInstance());
		initHandler();
	}
	private static final int HOTSPOT_TIMEOUT_MSG = 1102;
	Handler handler;//操作超时处理
	private void registerHotspotStopReceiver(){
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(WifiConfig.WIFI_AP_DISABLED);
		BroadcastReceiver receiver = new BroadcastReceiver(){
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if(WifiConfig.WIFI_AP_DISABLED.equals(action)){
					if(!ActionThrottle.canDisableWifiApShare()){
						return;
					}
					AppLogger.logInfo("recomd_time", "关闭热点成功");
					unregisterHotspotStopReceiver();
					unregisterHotspotStopFailReceiver();
					if(handler != null){
						handler.removeMessages(HOTSPOT_TIMEOUT_MSG);
					}
					if(callback != null){
						if(isFailFast()){
							callback.onFailure();
							clearAll();
						}else{
							createHotspot();
						}
					}
				}
			}
		};
		registerReceiver(WifiConfig.WIFI_AP_DISABLED, receiver, intentFilter);
	}
	final void unregisterHotspotStopReceiver(){
		unregisterReceiver(WifiConfig.WIFI_AP_DISABLED);
	}
	
	private void registerHotspotStopFailReceiver(){
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(WifiConfig.WIFI_AP_FAILED);
		BroadcastReceiver receiver = new BroadcastReceiver(){
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if(WifiConfig.WIFI_AP_FAILED.equals(action)){
					if(!ActionThrottle.canDisableWifiApShare()){
						return;
					}
					AppLogger.logDebug(this, "关闭热点失败");
					unregisterHotspotStopReceiver();
					unregisterHotspotStopFailReceiver();
					if(handler != null){
						handler.removeMessages(HOTSPOT_TIMEOUT_MSG);
					}
					if(callback != null){
						if(isFailFast()){
							callback.onFailure();
							clearAll();
						}else{
							start();
						}
					}
				}
			}
		};
		registerReceiver(WifiConfig.WIFI_AP_FAILED, receiver, intentFilter);
	}
	final void unregisterHotspotStopFailReceiver(){
		unregisterReceiver(WifiConfig.WIFI_AP_FAILED);
	}
	
	final void restartHotspot(){
		if(!ApplicationIshare.getInstance().isWifiApDisabled()){
			AppLogger.logDebug(this, "关闭热点");
			registerHotspotStopReceiver();
			registerHotspotStopFailReceiver();
			if(handler != null){
				handler.sendEmptyMessageDelayed(HOTSPOT_TIMEOUT_MSG, 15 * 1000);
			}
			ApplicationIshare.getInstance().closeWifiAp();
		}else{
			createHotspot();
		}
	}
	final void createHotspot(){
		AppLogger.logDebug(this, "创建热点");
		registerHotspotCreateFailReceiver();
		registerHotspotOnReceiver();
		if(handler != null){
			handler.sendEmptyMessageDelayed(HOTSPOT_TIMEOUT_MSG, 15 * 1000);
		}
		startWifiAp(ssid);
	}
	
	private void registerWifiOffReceiver(){
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(WifiConfig.WIFI_DISENABLE);
		BroadcastReceiver receiver = new BroadcastReceiver(){
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if(WifiConfig.WIFI_DISENABLE.equals(action)){
					if(!ActionThrottle.canDisableWifiShare()){
						return;
					}
					AppLogger.logDebug(this, "关闭WIFI成功");
					unregisterWifiOffReceiver();
					unregisterWifiOffFailReceiver();
					if(handler != null){
						handler.removeMessages(HOTSPOT_TIMEOUT_MSG);
					}
					if(callback != null){
						if(isFailFast()){
							callback.onFailure();
							clearAll();
						}else{
							restartHotspot();
						}
					}
				}
			}
		};
		registerReceiver(WifiConfig.WIFI_DISENABLE, receiver, intentFilter);
	}
	final void unregisterWifiOffReceiver(){
		unregisterReceiver(WifiConfig.WIFI_DISENABLE);
	}
	
	private void registerWifiOffFailReceiver(){
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(WifiConfig.WIFI_ENABLE);
		BroadcastReceiver receiver = new BroadcastReceiver(){
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if(WifiConfig.WIFI_ENABLE.equals(action)){
					if(!ActionThrottle.canDisableWifiShare()){
						return;
					}
					AppLogger.logDebug(this, "关闭WIFI失败");
					unregisterWifiOffReceiver();
					unregisterWifiOffFailReceiver();
					if(handler != null){
						handler.removeMessages(HOTSPOT_TIMEOUT_MSG);
					}
					if(callback != null){
						if(isFailFast()){
							callback.onFailure();
							clearAll();
						}else{
							start();
						}
					}
				}
			}
		};
		registerReceiver(WifiConfig.WIFI_ENABLE, receiver, intentFilter);
	}
	final void unregisterWifiOffFailReceiver(){
		unregisterReceiver(WifiConfig.WIFI_ENABLE);
	}
	/**
	 * 监听开启热点失败
	 */
	private void registerHotspotCreateFailReceiver(){
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(WifiConfig.WIFI_AP_FAILED);
		BroadcastReceiver receiver = new BroadcastReceiver(){
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if(WifiConfig.WIFI_AP_FAILED.equals(action)){
					if(!ActionThrottle.canCreateWifiApShare()){
						return;
					}
					
					AppLogger.logDebug(this, "创建热点失败");
					unregisterHotspotCreateFailReceiver();
					unregisterHotspotOnReceiver();
					if(handler != null){
						handler.removeMessages(HOTSPOT_TIMEOUT_MSG);
					}
					if(callback !=null){
						if(isFailFast()){
							callback.onFailure();
							clearAll();
						}else{
							start();
						}
					}
				}
			}
		};
		registerReceiver(WifiConfig.WIFI_AP_FAILED, receiver, intentFilter);
	}
	final void unregisterHotspotCreateFailReceiver(){
		unregisterReceiver(WifiConfig.WIFI_AP_FAILED);
	}
	/**
	 * 监听开启热点成功事件
	 */
	private void registerHotspotOnReceiver(){
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(WifiConfig.WIFI_AP_ENABLED);
    	BroadcastReceiver receiver = new BroadcastReceiver(){
    		@Override
    		public void onReceive(Context context, Intent intent) {
    			String action = intent.getAction();
    			if(WifiConfig.WIFI_AP_ENABLED.equals(action)){
    				if(!ActionThrottle.canCreateWifiApShare()){
    					return;
    				}
    				
        			AppLogger.logDebug(this, "开启热点成功");
    				unregisterHotspotCreateFailReceiver();
    				unregisterHotspotOnReceiver();
    				if(handler != null){
    					handler.removeMessages(HOTSPOT_TIMEOUT_MSG);
    				}
    				if(callback != null){
    					AppLogger.logDebug(this, "mlistener is no null");
    					if(isFailFast()){
    						callback.onFailure();
    						clearAll();
    					}else{
	    					callback.onSuccess();
	    					clearAll();
    					}
    				}
    			}
    		}
    	};
    	registerReceiver(WifiConfig.WIFI_AP_ENABLED, receiver,intentFilter);
	}
	final void unregisterHotspotOnReceiver(){
		unregisterReceiver(WifiConfig.WIFI_AP_ENABLED);
	}
	final boolean isFailFast(){
		return this.failFast;
	}
	/**
	 * 注册广播监听
	 * @param tag 用于经取消注册使用
	 */
	private void registerReceiver(String tag,BroadcastReceiver receiver,IntentFilter intentFilter){
		if(receivers != null &&! receivers.containsKey(tag)){
			if(localBroadcastManager != null){
				localBroadcastManager.registerReceiver(receiver, intentFilter);
			}
    		receivers.put(tag, receiver);
		}
	}
	/**
	 * 取消注册所有的监听
	 */
	final void clearAll(){
		if(receivers != null){
			Iterator<String> it = receivers.keySet().iterator();
			String key;
			while(it.hasNext()){
				key = it.next();
				if(localBroadcastManager != null){
					localBroadcastManager.unregisterReceiver(receivers.get(key));
				}
			}
			localBroadcastManager = null;
    		receivers.clear();
    		receivers = null;
		}
		if(handler != null){
			handler.removeMessages(HOTSPOT_TIMEOUT_MSG);
			handler = null;
		}
		wifiManager = null;
		callback = null;
	}
	private LocalBroadcastManager localBroadcastManager;
	/**
	 * 取消注册
	 */
	private void unregisterReceiver(String tag){
		if(receivers != null && receivers.containsKey(tag)){
			if(localBroadcastManager != null){
				localBroadcastManager.unregisterReceiver(receivers.get(tag));
			}
			receivers.remove(tag);
		}
	}
	private boolean startWifiAp(final String ssid){
		Method method=null; 
		boolean flag=false;
		try {
			method = wifiManager.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);
			WifiConfiguration netConfig = null;
			netConfig = createApConfig(ssid,WifiConfig.PASSWORD);
			method.invoke(wifiManager, null, false);// 先关闭热点
			flag = (Boolean)method.invoke(wifiManager, netConfig, true);
		} catch (Exception e) {
			AppLogger.logError(this, e);
			AppLogger.logDebug2(this, "stratWifiAp() IllegalArgumentException e");
		}
		return flag;
	}
	final void start(){
		if(callback != null){
			if(!ApplicationIshare.getInstance().isWifiStateDisabled()){
				AppLogger.logInfo("recomd_time", "关闭WIFi");
				registerWifiOffReceiver();
				registerWifiOffFailReceiver();
				if(handler != null){
					handler.sendEmptyMessageDelayed(HOTSPOT_TIMEOUT_MSG, 15 * 1000);
				}
				wifiManager.setWifiEnabled(false);
			}else{
				restartHotspot();
			}
		}
	}
	private void initHandler(){
		handler = new Handler(Looper.getMainLooper()){
    		@Override
			public void handleMessage(Message msg) {
				try {
					if(msg.what == HOTSPOT_TIMEOUT_MSG){
						if (callback != null) {
							callback.onFailure();
						}
						clearAll();
					}
					super.handleMessage(msg);
				} catch (Exception ex) {
					AppLogger.logError(this, ex);
				}
			}
    	};
	}
	private WifiConfiguration createApConfig(String ssid,String password){
		WifiConfiguration config = new WifiConfiguration();
		config.allowedAuthAlgorithms.clear();
		config.allowedGroupCiphers.clear();
		config.allowedKeyManagement.clear();
		config.allowedPairwiseCiphers.clear();
		config.allowedProtocols.clear();
		
		config.SSID = ssid;

		config.wepKeys[0] = password;
		config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
		config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
		config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
		config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
		config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
		config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		config.wepTxKeyIndex = 0;
		config.priority = 0;
		return config;
	}
	public void setFailFast(boolean b){
		failFast = b;
	}
	public void setupHotspot(String ssid,OperationCallback callback){
		if(callback != null){
			this.callback = callback;
		}
		if(ssid == null || ssid.trim().length()==0){
			if(this.callback != null){
				this.callback.onFailure();
			}
			return;
		}
		this.ssid = ssid;
		if(receivers == null){
			receivers = new HashMap<String,BroadcastReceiver>();
		}
		if(wifiManager == null){
			wifiManager = (WifiManager)ApplicationIshare.getInstance().getSystemService(Context.WIFI_SERVICE);
		}
		if(localBroadcastManager == null){
			localBroadcastManager = LocalBroadcastManager.getInstance(ApplicationIshare.getInstance());
		}
		if(handler == null){
			initHandler();
		}
		start();
	}
}
