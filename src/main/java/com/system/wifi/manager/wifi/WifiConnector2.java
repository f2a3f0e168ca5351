package com.system.wifi.manager.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;

import com.system.util.ActionThrottle;
import com.system.util.ApplicationIshare;
import com.system.util.AppLogger;
import com.system.util.OperationCallback;
import com.system.util.WifiConfigReflector;
import com.system.wifi.manager.WifiConfig;

import java.net.InetAddress;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WifiConnector2{
    OperationCallback callback;
    //用户连接的Wi-Fi名称
	String SSID = null;
	boolean failFast = false;
    public WifiConnector2(){
    	receivers = new HashMap<String,BroadcastReceiver>();
    	wifiManager = (WifiManager)ApplicationIshare.getInstance().getSystemService(Context.WIFI_SERVICE);
    	initHandler();
    }
    Handler handler;//连接超时处理
    private static final int CONNECT_TIMEOUT_MSG = 1302; 
    
    final void tryConnect(){
    	if(ActionThrottle.canOpenWifiConnect()){
    		connectToSsid();
    	}
    }
    final void registerConnectReceiver(){
    	IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(WifiConfig.NETWORK_STATE_CONNECTED);
		BroadcastReceiver receiver = new BroadcastReceiver(){
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if(WifiConfig.NETWORK_STATE_CONNECTED.equals(action)){
					if(!ActionThrottle.canConnectWifiSuccess()){
						return;
					}

					if(failFast){
						if(callback!=null){
							callback.onFailure();
							clear();
						}
					}else{
						unregisterConnectReceiver();
						if(callback != null){
							String ssid = ApplicationIshare.getInstance().getSSID();
							if(ssid != null && ssid.equals(SSID)){
								if(callback!=null){
								callback.onSuccess();
								clear();
								}
								//如果这时候连接上了则去掉时延消息
								if(handler != null){
									handler.removeMessages(CONNECT_TIMEOUT_MSG);
								}
							}else{
								tryConnect();
							}
						}
					}
				}
			}
		};
		registerReceiver(WifiConfig.NETWORK_STATE_CONNECTED, receiver, intentFilter);
    }
    final void unregisterConnectReceiver(){
    	unregisterReceiver(WifiConfig.NETWORK_STATE_CONNECTED);
    }
    private synchronized void connectToSsid(){
    	removeConfiguredNetworks(SSID);
	    AppLogger.logDebug(this,"into enableNetwork(WifiConfiguration wifiConfig)");
	    new Thread(new Runnable(){//此线程用于连接wi-fi
	    	public void run(){
	    		int newNetWorkId = 0;
	    		registerConnectReceiver();
                if (handler != null) {
                    handler.sendEmptyMessageDelayed(CONNECT_TIMEOUT_MSG, 15 * 1000);
                }
	    		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH &&
                        Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
	    			newNetWorkId = addStaticNetwork(SSID);
	    			enableNetworkById(newNetWorkId);
	    		}else{
	    			newNetWorkId = addOpenNetwork(SSID);
	    			enableNetworkById(newNetWorkId);
	    		}
			}
		}).start();
    }
	private WifiManager wifiManager;
	Map<String,BroadcastReceiver> receivers= null;
	private LocalBroadcastManager localBroadcastManager;
	private void registerReceiver(String tag,BroadcastReceiver receiver,IntentFilter intentFilter){
		if(receivers != null && !receivers.containsKey(tag)){
    		localBroadcastManager = LocalBroadcastManager.getInstance(ApplicationIshare.getInstance());
    		localBroadcastManager.registerReceiver(receiver, intentFilter);
    		receivers.put(tag, receiver);
    	}
	}
	private void removeConfiguredNetworks(String SSID){
		AppLogger.logDebug(this, "into deleteMoreCon(String SSID) SSID= "+SSID);
		String quotedSsid = "\""+SSID+"\"";
		AppLogger.logDebug(this, "connectConfig  SSID= "+quotedSsid);
		final List<WifiConfiguration> existingConfigs = wifiManager.getConfiguredNetworks();
		if(existingConfigs != null){
			for (WifiConfiguration existingConfig : existingConfigs) {
			    if (existingConfig.SSID.equalsIgnoreCase(quotedSsid)) {
			    	AppLogger.logDebug(this, "existingConfig contain SSID = "+existingConfig.SSID);
					wifiManager.disableNetwork(existingConfig.networkId);
					wifiManager.removeNetwork(existingConfig.networkId);
			    }
			}
			wifiManager.saveConfiguration();
			AppLogger.logDebug(this, "out deleteMoreCon(String SSID) SSID= "+SSID);
		}
	}
    private void unregisterReceiver(String tag){
    	if(receivers != null && receivers.containsKey(tag)){
    		if(localBroadcastManager != null){
    			localBroadcastManager.unregisterReceiver(receivers.get(tag));
    		}
    		receivers.remove(tag);
    	}
	}
	private WifiConfiguration createOpenConfig(String SSID) 
	{  
		AppLogger.logVerbose(this, "into nopass  SSID = "+SSID+" Type = ");
		WifiConfiguration config = new WifiConfiguration();
        config.allowedAuthAlgorithms.clear();
        config.allowedGroupCiphers.clear();
        config.allowedKeyManagement.clear();
        config.allowedPairwiseCiphers.clear();
        config.allowedProtocols.clear();
        config.SSID = "\"" + SSID + "\"";
        config.priority = 0;
        AppLogger.logVerbose(this, "into wifi热点连接配置   config.SSID = "+config.SSID);
        config.wepKeys[0] = "\"\"";
        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        
        config.wepTxKeyIndex = 0;
        config.status = WifiConfiguration.Status.ENABLED;
        AppLogger.logVerbose(this, "out nopass  SSID = "+SSID+" Type = ");
        return config;
	}
	/**
	 * 添加一个open wi-fi配置，返回其网络ID，失败时返回0。
	 * @param ssid
	 */
	final int addOpenNetwork(String ssid){
		WifiConfiguration config;
		int wcID = 0;
		try {
			config = createOpenConfig(ssid);
			wcID = wifiManager.addNetwork(config);
			AppLogger.logDebug(this, "into enableNetwork(WifiConfiguration wifiConfig) wcID = "+wcID);
			
			if (wcID < 0) {
				AppLogger.logDebug(this, "into enableNetwork(WifiConfiguration wifiConfig) addNetWork fail!");
				return 0;
			}
		} catch (Exception e) {
			AppLogger.logError(this,e);
		}
		return wcID;
	}
	/**
	 * 添加一个open wi-fi配置并为其设置静态IP，返回其网络ID，失败时返回0。
	 * @param ssid
	 */
	final int addStaticNetwork(String ssid){
		WifiConfiguration config;
		int wcID = 0;
		try {
			config = createOpenConfig(ssid);
			wcID = wifiManager.addNetwork(config);
			AppLogger.logDebug(this, "into enableNetwork(WifiConfiguration wifiConfig) wcID = "+wcID);
			
			if (wcID < 0) {
				AppLogger.logDebug(this, "into enableNetwork(WifiConfiguration wifiConfig) addNetWork fail!");
				return 0;
			}
			
			List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
			WifiConfiguration newConfig = config;
			for (WifiConfiguration wifiConfig : configs) {
			    if (wifiConfig.networkId == wcID) {
			    	newConfig = wifiConfig;
			        break;
			    }
			}
			WifiConfigReflector.setIpAssignment("STATIC", newConfig);
			String tempIp = "192.168.43." + (127 + (int)(Math.random() * 128));
			AppLogger.logDebug(this, "ip:" + tempIp);
			WifiConfigReflector.setLinkAddress(InetAddress.getByName(tempIp), 24, newConfig);
			WifiConfigReflector.setRoute(InetAddress.getByName(System.getProperty("hotspot.ip", "192.168.43.1")), newConfig);
			WifiConfigReflector.setDnsServers(InetAddress.getByName("127.0.0.1"), InetAddress.getByName("127.0.0.1"), newConfig);
			wifiManager.updateNetwork(newConfig); //apply the setting 
		} catch (Exception e) {
			AppLogger.logError(this,e);
			wcID = 0;
		}
		return wcID;
	}
	
	/** 使某个添加的wifi配置生效，即建立连接
	 * @param netId，即需要进行连接的wifi配置的ID（add时返回）
	 * @return 是否成功
	 */
	final boolean enableNetworkById(int netId){
		AppLogger.logDebug(this, "into enableNetwork(WifiConfiguration wifiConfig)");
		boolean success = wifiManager.enableNetwork(netId, true);
		AppLogger.logDebug(this, "out enableNetwork(WifiConfiguration wifiConfig)");
		return success;
	}
	
	
	private void initHandler(){
		handler = new Handler(Looper.getMainLooper()){
    		@Override
			public void handleMessage(Message msg) {
				try {
					if(msg.what == CONNECT_TIMEOUT_MSG){
						if (callback != null) {
							callback.onFailure();
						}
						clear();
					}
					super.handleMessage(msg);
				} catch (Exception ex) {
					AppLogger.logError(this, ex);
				}
			}
    	};
	}
	
	public void setFailFast(boolean b){
		failFast = b;
	}
	
	public void clear(){
		//清除一些定制对象
    	if(receivers != null){
        	Iterator<String> it = receivers.keySet().iterator();
        	String key;
        	while(it.hasNext()){
        		key = it.next();
        		if(localBroadcastManager != null){
        			localBroadcastManager.unregisterReceiver(receivers.get(key));
        		}
        	}
    		receivers.clear();
    		receivers = null;
    	}
		callback = null;
		SSID = null;
		if(handler != null){
			handler.removeMessages(CONNECT_TIMEOUT_MSG);
			handler = null;
		}
	}
	
	public void connect(String ssid,OperationCallback callback){
		boolean isSsidValid = (ssid != null && !ssid.trim().equals(""));
		if(!isSsidValid){
			AppLogger.logDebug2(this, "WIFI ssid is null or ");
			callback.onFailure();
			clear();
			return;
		}
		if(callback != null){
			this.callback = callback;
		}
		if(SSID != null && SSID.trim().length() > 0){
			removeConfiguredNetworks(SSID);
		}
		SSID = ssid;
		tryConnect();
	}
	
	
}
