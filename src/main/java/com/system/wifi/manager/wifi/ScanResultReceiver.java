/*
 * Rebuilds HotspotScanCache's hotspot list whenever the scan-result local broadcast arrives, then
 * notifies the cache's listener with a null result.
 */
package com.system.wifi.manager.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.system.util.ApplicationIshare;
import com.system.util.UserIdGenerator;
import com.system.wifi.dao.ShareKey;
import com.system.wifi.manager.WifiConfig;

import java.util.ArrayList;
import java.util.List;

class ScanResultReceiver extends BroadcastReceiver {
    final HotspotScanCache cache;

    ScanResultReceiver(HotspotScanCache hotspotScanCache) {
        cache = hotspotScanCache;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equalsIgnoreCase(
                WifiConfig.MANAGER_SCAN_RESULT)) {
            WifiManager mWifiManager = (WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);
            List<ScanResult> scanResultList = mWifiManager.getScanResults();

            // A null scan list returns early, leaving the previous cache contents in place.
            if (scanResultList == null)
                return;

            // 筛选扫描结果
            if (cache.hotspots != null)
                cache.hotspots.clear();
            else
                cache.hotspots = new ArrayList<ShareKey>();

            // 热点名称去重
            for (ScanResult result : scanResultList) {
                String ssid = result.SSID;
                // Only SSIDs accepted by UserIdGenerator.isValidId become ShareKey entries, each
                // of type 0 and carrying the hotspot IP as its token.
                if (UserIdGenerator.isValidId(ssid)) {
                    ShareKey key = new ShareKey();
                    key.parseKey(ssid);
                    key.setType(0);
                    key.setToken(ApplicationIshare.getInstance().getHotspotIp());

                    // Removing any entry with the same id before adding keeps one per id and lets
                    // the later scan entry win: ids X, Y, X give [Y, X] with the second X.
                    cache.removeHotspotById(key.getId());
                    cache.hotspots.add(key);
                }
            }

            // Fires even when no SSID qualified, so listeners then see an empty list.
            if (cache.listener != null) {
                cache.listener.onResult(null);
            }
        }
    }
}
