/*
 * Reads and sets mobile data, tethering support, the Wi-Fi hotspot and Wi-Fi power, mostly through
 * ConnectivityManager and WifiManager methods looked up by name with reflection. Each reflective
 * call sits in a try block that catches Exception. A missing method or a failing call is logged,
 * and the getters fall back to false or null instead of throwing. The class is a lazily created
 * singleton with no state of its own; each method fetches the system service from the Context it
 * is given.
 */
package com.system.wifi.manager.gprs;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.system.util.ApplicationIshare;
import com.system.util.AppLogger;

import java.lang.reflect.Method;

/**
 * 网络开合器
 */
public class NetworkToggler {

    private static NetworkToggler instance = null;

    public static NetworkToggler getInstance() {
        if (instance == null) {
            instance = new NetworkToggler();
        }
        return instance;
    }

    private NetworkToggler() {
        super();
    }

    /**
     * 检测手机流量是否可用
     */
    public boolean isMobileDataEnabled(Context context) {
        boolean mobileDataEnabled = false; // Assume disabled
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            Class<?> cmClass = cm.getClass();
            Method method = cmClass.getMethod("getMobileDataEnabled");
            // The result is cast to Boolean and unboxed; a null result throws
            // NullPointerException, which the catch turns into the false default.
            mobileDataEnabled = (Boolean) method.invoke(cm);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mobileDataEnabled;
    }

    /**
     * 检查是否支持热点
     */
    public boolean isTetheringSupported(Context context) {
        // Starts at false, so when the reflective call fails, tethering is reported as unsupported.
        boolean tether = false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            Class<?> cmClass = cm.getClass();
            // Invoked with no arguments; as in isMobileDataEnabled, a null return fails unboxing
            // and leaves tether false.
            Method method = cmClass.getMethod("isTetheringSupported");
            tether = (Boolean) method.invoke(cm);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tether;
    }

    /**
     * 获取WIFI热点配置
     */
    public WifiConfiguration getWifiApConfig(Context context) {
        WifiManager ws = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiConfiguration config = null;
        try {
            Method wifiApConfiguration = ws.getClass().getMethod("getWifiApConfiguration");
            wifiApConfiguration.setAccessible(true);
            // On any failure config stays null, so callers must handle a null configuration.
            config = (WifiConfiguration) wifiApConfiguration.invoke(ws);
        } catch (NoSuchMethodException e) {
            AppLogger.logError(this, e);
        } catch (Exception e) {
            AppLogger.logError(this, e);
        }
        return config;
    }

    /**
     * 设置wifi 热点配置
     */
    public void setWifiApConfig(Context context, WifiConfiguration conf) {
        WifiManager ws = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        try {
            Method wifiApConfiguration = ws.getClass().getMethod("setWifiApConfiguration", WifiConfiguration.class);
            wifiApConfiguration.setAccessible(true);
            wifiApConfiguration.invoke(ws, conf);
        } catch (NoSuchMethodException e) {
            AppLogger.logError(this, e);
            // When setWifiApConfiguration is absent, this falls back to startWifiAp. That call
            // passes conf with enable set to false.
            startWifiAp(context, conf, false);
        } catch (Exception e) {
            // Other failures, such as an exception thrown inside setWifiApConfiguration, are only
            // logged, with no fallback.
            AppLogger.logError(this, e);
        }
    }

    /**
     * 以给定配置调用setWifiApEnabled(conf, enable)
     */
    public void startWifiAp(Context context, WifiConfiguration conf, boolean enable) {
        AppLogger.logDebug(this, "into startWifiAp（） 启动一个Wifi 热点！");
        WifiManager ws = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        try {
            // The lookup needs the exact parameter types WifiConfiguration and primitive boolean;
            // a mismatch throws NoSuchMethodException, which is caught and logged below.
            Method m = ws.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);
            // Passes the given conf and enable through.
            m.invoke(ws, conf, enable);
        } catch (Exception e) {
            AppLogger.logError(this, e);
            AppLogger.logDebug2(this, "stratWifiAp()" + " IllegalArgumentException e");
        }
        AppLogger.logDebug(this, "out startWifiAp（） 启动一个Wifi 热点！");
    }

    /**
     * 设置流量是否可用
     */
    public void setMobileDataEnabled(Context context, boolean enabled) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            Class<?> cmClass = cm.getClass();
            Method setMobileDataEnabled = cmClass.getMethod("setMobileDataEnabled", boolean.class);
            // Failures are only printed, so the caller cannot tell whether mobile data changed.
            setMobileDataEnabled.invoke(cm, enabled);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置wifi 的可用不可用
     */
    public void setWifiEnabled(Context context, boolean enabled) {

        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        AppLogger.logDebug(this, "into setWifi()");

        // Enabling is skipped when Wi-Fi is already on, disabling when it is already off.
        if (enabled) {
            if (!ApplicationIshare.getInstance().isWifiEnabled()) {
                wifiManager.setWifiEnabled(enabled);
            }
        } else {
            // Disabling tests isWifiStateDisabled rather than the negation of isWifiEnabled, so
            // the two branches rely on separate state checks.
            if (!ApplicationIshare.getInstance().isWifiStateDisabled()) {
                wifiManager.setWifiEnabled(enabled);
            }
        }
        AppLogger.logDebug(this, "out setWifi()");
    }

}
