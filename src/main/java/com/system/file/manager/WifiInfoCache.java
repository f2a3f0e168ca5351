/*
 * Process-wide, lazily created map from string keys to FileItem objects. clear empties the map but
 * keeps the singleton. clearAll also drops the map and the instance, so the next getInstance
 * builds a fresh cache. A reference to the old object then ignores put, putAll and clear, and its
 * getWifiInfos returns null.
 */
package com.system.file.manager;

import com.system.wifi.dao.FileItem;

import java.util.HashMap;
import java.util.Map;

public class WifiInfoCache {

    private static WifiInfoCache instance;
    private Map<String, FileItem> wifiInfos = null;

    private WifiInfoCache() {
        wifiInfos = new HashMap<String, FileItem>();
    }

    public static WifiInfoCache getInstance() {
        if (instance == null) {
            instance = new WifiInfoCache();
        }
        return instance;
    }

    public Map<String, FileItem> getWifiInfos() {
        return wifiInfos;
    }

    public void put(String key, FileItem fileItem) {

        if (wifiInfos != null) {
            wifiInfos.put(key, fileItem);
        }

    }

    public void clear() {
        if (wifiInfos != null)
            wifiInfos.clear();
    }

    public void clearAll() {
        if (wifiInfos != null) {
            wifiInfos.clear();
            wifiInfos = null;
        }
        instance = null;
    }

    public void putAll(Map<String, FileItem> mapDate) {
        if (wifiInfos != null) {
            for (String key : mapDate.keySet()) {
                wifiInfos.put(key, mapDate.get(key));
            }
        }

    }
}
