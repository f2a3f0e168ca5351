/*
 * Callback that HotspotScanCache.start hands to SocketManager.stopHotspot; both outcomes only
 * write a debug log, and the stored cache is not touched.
 */
package com.system.wifi.manager.wifi;

import com.system.util.AppLogger;
import com.system.util.OperationCallback;

class HotspotStartCallback implements OperationCallback {
    final HotspotScanCache scanCache;

    HotspotStartCallback(HotspotScanCache hotspotScanCache) {
        scanCache = hotspotScanCache;
    }

    @Override
    public void onSuccess() {
        AppLogger.logDebug(this, "网络开启成功");
    }

    @Override
    public void onFailure() {
        AppLogger.logDebug(this, "网络开启失败");
    }
}
