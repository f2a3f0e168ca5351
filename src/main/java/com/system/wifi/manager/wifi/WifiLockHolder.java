/*
 * Thin wrapper over a WifiManager.WifiLock; createLock must run first, since acquire, release and
 * isHeld all use the lock it creates.
 */
package com.system.wifi.manager.wifi;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.system.util.ApplicationIshare;

public class WifiLockHolder {

    WifiManager.WifiLock wifiLock;

    public void acquire() {
        wifiLock.acquire();
    }

    public void release() {
        // Checking isHeld makes a second release do nothing.
        if (wifiLock.isHeld()) {
            wifiLock.release();
        }
    }

    public void createLock(String lockName) {
        WifiManager wifiM = (WifiManager) ApplicationIshare.getInstance().getSystemService(Context.WIFI_SERVICE);
        wifiLock = wifiM.createWifiLock(lockName);
    }

    public boolean isHeld() {
        return wifiLock.isHeld();
    }

}
