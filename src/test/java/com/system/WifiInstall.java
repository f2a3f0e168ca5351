package com.system;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTelephonyManager;

import phone.PhoneWifiManager;

/**
 * Installs the phone's WiFi radio (PhoneWifiManager) as the WIFI_SERVICE, its network state going
 * to the connectivity service. Unless set, the setting hotspot.ip points the hotspot's address at
 * this machine (127.0.0.1). The setting phone.mobiledata=true turns the phone's mobile data on
 * (off by default), which makes the app's send action raise a hotspot rather than scan.
 */
public class WifiInstall {

	public static void install(Application app) {
		String hotspot = System.getProperty("hotspot.ip");
		if (hotspot == null || hotspot.isEmpty())
			System.setProperty("hotspot.ip", "127.0.0.1");
		final ShadowConnectivityManager connectivity = Shadow.extract(app.getSystemService(Context.CONNECTIVITY_SERVICE));
		ShadowContextImpl context = Shadow.extract(app.getBaseContext());
		context.setSystemService(Context.WIFI_SERVICE, new PhoneWifiManager(app, connected -> {
			NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? DetailedState.CONNECTED : DetailedState.DISCONNECTED,
					ConnectivityManager.TYPE_WIFI, 0, true, connected);
			connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, info);
			return info;
		}));
		TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
		ShadowTelephonyManager shadow = Shadow.extract(telephony);
		shadow.setTelephonyManagerForSubscriptionId(SubscriptionManager.getDefaultDataSubscriptionId(), telephony);
		shadow.setDataEnabled(Boolean.getBoolean("phone.mobiledata"));
	}
}
