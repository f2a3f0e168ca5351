/*
 * Queries Android connectivity services to report whether a network is up, which kind it is, and
 * whether the active mobile APN needs a carrier proxy. Some methods get the service through
 * ApplicationIshare.getInstance(), others through a Context argument. updateProxy is the only
 * method that writes the shared static proxyEnabled and proxyHost, setting them from the active
 * network's extra info; the other methods only read system state and return a boolean or one of
 * the TYPE_, APN_ or STATE_ codes.
 */
package com.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.system.util.ApplicationIshare;

public class NetUtil {
    public static final String TAG = "NetUtil";
    /**
     * Codes returned by getNetworkType2; TYPE_UNKNOWN is used only by getApnType.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_PROXY = 1;
    public static final int TYPE_2G = 2;
    public static final int TYPE_3G = 3;
    public static final int TYPE_WIFI = 4;
    public static final int TYPE_UNKNOWN = -1;

    /**
     * Codes returned by getApnType; they share values with the TYPE_ codes (APN_CMWAP and
     * TYPE_NONE are both 0), so a result must be compared against the constants of the method that
     * produced it.
     */
    public static final int APN_CMWAP = 0;
    public static final int APN_GENERIC_WAP = 1;
    public static final int APN_CTWAP = 2;

    /**
     * Set only by updateProxy.
     */
    public static boolean proxyEnabled = false;

    public static String proxyHost;

    public static boolean isWifiAvailable() {
        ConnectivityManager connManager = (ConnectivityManager) ApplicationIshare
                .getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = connManager.getNetworkInfo(
                ConnectivityManager.TYPE_WIFI);
        NetworkInfo activeNetInfo = connManager.getActiveNetworkInfo();
        // The two checks are independent: true needs an available active network and an available
        // Wi-Fi network, but the active network need not be the Wi-Fi one.
        if ((activeNetInfo == null) || (!activeNetInfo.isAvailable())) {
            return false;
        }
        if ((networkInfo == null) || (!networkInfo.isAvailable())) {
            return false;
        }

        return true;
    }

    /**
     * Negative sentinel values returned by getConnectionState and updateProxy.
     */
    public static final int STATE_DISCONNECTED = -1001;
    public static final int STATE_CONNECTED = -1002;


    public static int getConnectionState() {
        ConnectivityManager connManager = (ConnectivityManager) ApplicationIshare
                .getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connManager.getActiveNetworkInfo();

        if ((activeNetInfo != null) &&
                (activeNetInfo.isAvailable())) {
            // An available network that is not yet connected still counts as disconnected.
            if (activeNetInfo.isConnected()) {
                return STATE_CONNECTED;
            }

            return STATE_DISCONNECTED;
        } else {
            return STATE_DISCONNECTED;
        }
    }

    public static boolean isDisconnected() {
        if (getConnectionState() == STATE_DISCONNECTED) {
            return true;
        }

        // Even with a connected active network, the result is true unless Wi-Fi or mobile
        // specifically reports available and connected, so any other kind of active network counts
        // as disconnected.
        ConnectivityManager connManager = (ConnectivityManager) ApplicationIshare
                .getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connManager.getNetworkInfo(
                    ConnectivityManager.TYPE_WIFI);

        if ((networkInfo != null) && networkInfo.isAvailable() &&
                networkInfo.isConnected()) {
            return false;
        }

        networkInfo = connManager.getNetworkInfo(
                ConnectivityManager.TYPE_MOBILE);

        if ((networkInfo != null) && networkInfo.isAvailable() &&
                networkInfo.isConnected()) {
            return false;
        }

        return true;
    }



    public static int updateProxy(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        int connectState = STATE_DISCONNECTED;

        if ((networkInfo != null) && networkInfo.isAvailable()) {
            Logger.info(TAG, networkInfo.getTypeName() + "网络连接");
            Logger.info(TAG, networkInfo.getExtraInfo() + "网络连接");

            boolean tempProxyStatus;
            String temp = networkInfo.getExtraInfo();

            // Extra info is compared case-sensitively with the APN names; a matching WAP APN
            // selects a proxy host, and anything else clears proxyHost.
            if ("cmwap".equals(temp)) {
                tempProxyStatus = true;
                proxyHost = "10.0.0.172";
            } else if ("3gwap".equals(temp)) {
                tempProxyStatus = true;
                proxyHost = "10.0.0.172";
            } else if ("uniwap".equals(temp)) {
                tempProxyStatus = true;
                proxyHost = "10.0.0.172";
            } else if ("ctwap".equals(temp)) {
                tempProxyStatus = true;
                proxyHost = "10.0.0.200";
            } else {
                tempProxyStatus = false;
                proxyHost = null;
            }

            // Toggling only when the values differ leaves proxyEnabled equal to tempProxyStatus.
            if (proxyEnabled != tempProxyStatus) {
                proxyEnabled = !proxyEnabled;
            }

            // Reached whenever the active network is available, connected or not; with no network
            // the proxy fields keep their previous values.
            connectState = STATE_CONNECTED;
        } else {
            Logger.info(TAG, "无网络连接");
        }

        return connectState;
    }

    public static boolean isWifiEnabled(Context context) {
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(
                    Context.WIFI_SERVICE);

            // A radio that is still enabling also counts as enabled; any exception, such as from a
            // null service, yields false.
            if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
                return true;
            }

            if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLING) {
                return true;
            }
        } catch (Exception e) {
        }

        return false;
    }

    private static boolean isFastNetworkType(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(
                Context.TELEPHONY_SERVICE);

        // Any network type not listed falls to default and counts as slow.
        switch (telephonyManager.getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return false;
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return false;
            case TelephonyManager.NETWORK_TYPE_EDGE:
                return false;
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return true;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                return true;
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                return true;
            case TelephonyManager.NETWORK_TYPE_GPRS:
                return false;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                return true;
            case TelephonyManager.NETWORK_TYPE_HSPA:
                return true;
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                return true;
            case TelephonyManager.NETWORK_TYPE_UMTS:
                return true;
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                return true;
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return true;
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return false;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return true;
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
            default:
                return false;
        }
    }

    public static int getNetworkType2(Context context) {
        NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();

        if ((networkInfo == null) || (!networkInfo.isConnected())) {
            return TYPE_NONE;
        }

        String type = networkInfo.getTypeName();

        if (type.equalsIgnoreCase("WIFI")) {
            return TYPE_WIFI;
        }

        if (type.equalsIgnoreCase("MOBILE")) {
            // A mobile network with a default proxy host set reports TYPE_PROXY before its speed
            // is checked; otherwise fast types give TYPE_3G and the rest TYPE_2G.
            if (!TextUtils.isEmpty(android.net.Proxy.getDefaultHost())) {
                return TYPE_PROXY;
            }

            if (isFastNetworkType(context)) {
                return TYPE_3G;
            }

            return TYPE_2G;
        }

        // A connected network that is neither Wi-Fi nor mobile also gives TYPE_NONE.
        return TYPE_NONE;
    }

    public static int getApnType(Context context) {
        final String WAP_3G = "3gwap";
        final String UNIWAP = "uniwap";
        final String CMWAP = "cmwap";
        final String CTWAP = "ctwap";
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // Stays TYPE_UNKNOWN when there is no available network or the extra info matches no
        // listed APN; 3gwap and uniwap both map to APN_GENERIC_WAP.
        int apnType = TYPE_UNKNOWN;

        if ((networkInfo != null) && networkInfo.isAvailable()) {
            String temp = networkInfo.getExtraInfo();

            if (CMWAP.equals(temp)) {
                apnType = APN_CMWAP;
            } else if (WAP_3G.equals(temp)) {
                apnType = APN_GENERIC_WAP;
            } else if (UNIWAP.equals(temp)) {
                apnType = APN_GENERIC_WAP;
            } else if (CTWAP.equals(temp)) {
                apnType = APN_CTWAP;
            }
        }

        return apnType;
    }
}
