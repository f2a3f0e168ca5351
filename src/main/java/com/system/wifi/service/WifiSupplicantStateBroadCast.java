package com.system.wifi.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiManager;
import android.support.v4.content.LocalBroadcastManager;

import com.system.util.ApplicationIshare;
import com.system.wifi.manager.WifiConfig;

/**
 * Turns SUPPLICANT_STATE_CHANGED_ACTION into the local SUPPLICANT_STATE_CONNECTED (association
 * completed), _DISCONNECTED, or _SUSPENDED (the supplicant went dormant or inactive).
 */
public class WifiSupplicantStateBroadCast extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!WifiManager.SUPPLICANT_STATE_CHANGED_ACTION.equals(intent.getAction())) {
			return;
		}
		SupplicantState state = intent.getParcelableExtra(WifiManager.EXTRA_NEW_STATE);
		if (state == null) {
			return;
		}
		String action = null;
		if (state == SupplicantState.COMPLETED) {
			action = WifiConfig.SUPPLICANT_STATE_CONNECTED;
		} else if (state == SupplicantState.DISCONNECTED) {
			action = WifiConfig.SUPPLICANT_STATE_DISCONNECTED;
		} else if (state == SupplicantState.DORMANT || state == SupplicantState.INACTIVE) {
			action = WifiConfig.SUPPLICANT_STATE_SUSPENDED;
		}
		if (action != null) {
			LocalBroadcastManager.getInstance(ApplicationIshare.getInstance()).sendBroadcast(new Intent(action));
		}
	}
}
