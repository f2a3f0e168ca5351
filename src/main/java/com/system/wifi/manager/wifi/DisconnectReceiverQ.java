/*
 * Turns the SUPPLICANT_STATE_DISCONNECTED local broadcast into a disconnect check, posting message
 * 1503 to the WifiHotspotMonitor's handler one second later.
 */
package com.system.wifi.manager.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.system.util.AppLogger;
import com.system.wifi.manager.WifiConfig;

class DisconnectReceiverQ extends BroadcastReceiver {
    final WifiHotspotMonitor monitor;

    DisconnectReceiverQ(WifiHotspotMonitor wifiHotspotMonitor) {
        monitor = wifiHotspotMonitor;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (WifiConfig.SUPPLICANT_STATE_DISCONNECTED.equals(intent.getAction())) {
            // Skipping when 1503 is pending means this and the other three receivers together
            // queue at most one check; once clear() nulls the handler nothing is posted.
            if (monitor.handler != null && !monitor.handler.hasMessages(1503)) {
                // 通过此广播识别到断开连接就发送消息，延迟1000ms后处理
                AppLogger.logDebug(this, "监听到连接热点断开");
                monitor.handler.sendEmptyMessageDelayed(1503, 1000);
            }
        }
    }
}
