/*
 * On a result, stamps the fragment's last sync time and, if the fragment's handler still exists,
 * posts loadItems to that handler's thread.
 */
package com.system.wifi.view;

import com.system.util.ResultCallback;

class RefreshCallback implements ResultCallback {
	final WifiListFragment fragment;

	RefreshCallback(WifiListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResult(Object success) {
		this.fragment.lastSyncTime = System.currentTimeMillis();
		if (fragment.handler != null) {
			this.fragment.handler.post(new Runnable() {
				@Override
				public void run() {
					fragment.loadItems();
				}
			});
		}
	}
}
