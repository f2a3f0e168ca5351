/*
 * On the hotspot-failed local broadcast, detaches both WifiStateMonitor2 receivers, reports an
 * empty result to its listener, then clears the monitor.
 */
package com.system.wifi.manager.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.system.wifi.manager.WifiConfig;

class StateReceiverT extends BroadcastReceiver {
    final WifiStateMonitor2 monitor;

    StateReceiverT(WifiStateMonitor2 wifiStateMonitor2) {
        monitor = wifiStateMonitor2;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (WifiConfig.WIFI_AP_FAILED.equals(intent.getAction())) {
            monitor.unregisterStateReceiverV();
            monitor.unregisterStateReceiverT();
            // The listener is read before clearAll() nulls it, and unregistering first leaves
            // clearAll nothing to remove.
            if (monitor.listener != null)
                monitor.listener.onResult("");
            monitor.clearAll();
        }
    }
}
