/*
 * Removes every saved Wi-Fi configuration for one SSID and then re-enables all remaining saved
 * networks, through the system WifiManager obtained once in the constructor.
 */
package com.system.wifi.manager.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.system.util.AppLogger;
import com.system.util.ApplicationIshare;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * WIFI连接
 */
public class WifiConnector {
	Map<String,BroadcastReceiver> receivers = null;
    private WifiManager wifiManager;
    
    public WifiConnector() {
    	receivers = new HashMap<String, BroadcastReceiver>();
        wifiManager = (WifiManager) ApplicationIshare.getInstance().getSystemService(Context.WIFI_SERVICE);
    }

    private void enableAllNetworks() { 
        List<WifiConfiguration> networkList = wifiManager.getConfiguredNetworks();
        if (networkList != null) { 
            for (WifiConfiguration network : networkList) { 
            	// Passing false re-enables each saved network without disabling the others or
            	// forcing a switch away from the current one.
            	wifiManager.enableNetwork(network.networkId,false); 
            }
            wifiManager.saveConfiguration(); 
        }
    }
    
    private void removeNetworksForSsid(final String SSID) { 
    	AppLogger.logDebug(this, "into deleteMoreCon(String SSID) SSID= "+SSID);
        // Saved configurations hold SSIDs wrapped in double quotes, so the name is quoted before
        // the case-insensitive comparison; for example MyAp becomes "MyAp".
        String connectConfig = "\"" + SSID + "\"";
        AppLogger.logDebug(this, "connectConfig  SSID= "+connectConfig);
        List<WifiConfiguration> existingConfigs = wifiManager.getConfiguredNetworks();
        if (existingConfigs!=null) {           
            for (WifiConfiguration existingConfig : existingConfigs) { 
                if (existingConfig.SSID.equalsIgnoreCase(connectConfig)) { 
                	AppLogger.logDebug(this, "existingConfig contain SSID = "+existingConfig.SSID);
                	// Every matching entry is disabled and removed in this one pass, so duplicate
                	// configurations for the same SSID all go.
                	wifiManager.disableNetwork(existingConfig.networkId);
                	wifiManager.removeNetwork(existingConfig.networkId); 
                }
            } 
            wifiManager.saveConfiguration(); 
            AppLogger.logDebug(this, "out deleteMoreCon(String SSID) SSID= "+SSID);
        }
    }
    
    /**
     * 取消连接
     */
    public void removeSsid(String ssid){
    	// Removal runs first so the re-enable pass below no longer sees the removed SSID.
    	removeNetworksForSsid(ssid);
        enableAllNetworks();
    }
}
