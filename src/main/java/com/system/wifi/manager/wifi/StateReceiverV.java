/*
 * On the hotspot-disabled local broadcast, detaches both WifiStateMonitor2 receivers, reports an
 * empty result to its listener, then clears the monitor.
 */
package com.system.wifi.manager.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.system.wifi.manager.WifiConfig;

class StateReceiverV extends BroadcastReceiver {
    final WifiStateMonitor2 monitor;

    StateReceiverV(WifiStateMonitor2 wifiStateMonitor2) {
        monitor = wifiStateMonitor2;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (WifiConfig.WIFI_AP_DISABLED.equals(intent.getAction())) {
            monitor.unregisterStateReceiverV();
            monitor.unregisterStateReceiverT();
            // The listener must be called before clearAll(), which sets it to null; the receivers
            // are already gone by then.
            if (monitor.listener != null)
                monitor.listener.onResult("");
            monitor.clearAll();
        }
    }
}
