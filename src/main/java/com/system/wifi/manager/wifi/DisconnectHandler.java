/*
 * Runs the delayed disconnect check for WifiHotspotMonitor: the four disconnect receivers post
 * message 1503, and when it arrives the live SSID is compared with the monitored one.
 */
package com.system.wifi.manager.wifi;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.system.util.ApplicationIshare;
import com.system.util.AppLogger;

class DisconnectHandler extends Handler {
    final WifiHotspotMonitor monitor;

    DisconnectHandler(WifiHotspotMonitor wifiHotspotMonitor, Looper looper) {
        super(looper);
        monitor = wifiHotspotMonitor;

    }

    @Override
    public void handleMessage(Message message) {
        try {
            // 当trigger消息到达时，判断wifi断开
            if (message.what == 1503) {
                AppLogger.logDebug(this, "監測连接热点断开");
                // A null on either side counts as disconnected: monitored "A" against current "B"
                // or null reports "", while "A" against "A" keeps monitoring.
                String currentSsid = ApplicationIshare.getInstance().getSSID();
                // 当前 SSID 为空 SSID 也为空就不用判断了 能互相说明连接的热点断开了 如果当前SSID 和 SSID 不匹配就是连接的热点断开了
                if (currentSsid == null || monitor.SSID == null || !currentSsid.equals(monitor.SSID)) {
                    // clear() also drops queued 1503 messages and nulls the handler, so no further
                    // check runs.
                    AppLogger.logDebug(this, "确定连接热点断开");
                    if (monitor.listener != null) {
						// 回调传入空字符串
						monitor.listener.onResult("");
					}
                    // 清理，停止监听事件
                    monitor.clear();
                }
            }
            super.handleMessage(message);
        } catch (Exception ex) {

            AppLogger.logError(this, ex);
        }
    }
}
