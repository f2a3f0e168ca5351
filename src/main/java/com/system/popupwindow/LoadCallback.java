package com.system.popupwindow;

import com.system.util.CircleMutiView;
import com.system.util.ResultCallback;
import com.system.wifi.dao.ShareKey;

/**
 * Called when a tapped radar icon has landed on the own avatar: plays the radar's status 1
 * animation, then joins the device.
 */
class LoadCallback implements ResultCallback {

	final HotspotPopup popup;
	final ShareKey device;

	LoadCallback(HotspotPopup popup, ShareKey device) {
		this.popup = popup;
		this.device = device;
	}

	@Override
	public void onResult(Object result) {
		if (popup.handler != null) {
			popup.handler.post(new Runnable() {
				@Override
				public void run() {
					CircleMutiView radar = (CircleMutiView) popup.contentView.findViewById(R.id.radar_panel);
					if (radar != null) {
						radar.setStatus(1, new ResultCallback() {
							@Override
							public void onResult(Object reason) {
								popup.connectDevice(device);
							}
						});
					} else {
						popup.connectDevice(device);
					}
				}
			});
		}
	}
}
