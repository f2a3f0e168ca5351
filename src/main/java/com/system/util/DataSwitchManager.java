/*
 * Singleton that records the device's Wi-Fi and mobile-data switches so they can be turned off and
 * later put back, and that keeps transfer counters and one-time flags in SharedPrefs. The Wi-Fi
 * state is captured when the instance is built. saveAndDisableMobileData records mobile data and
 * switches it off, and restoreMobileData switches it back on. restoreWifiAndReset restores Wi-Fi
 * and drops the instance, so call restoreMobileData before it, or the recorded mobile-data state
 * is lost.
 */
package com.system.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiConfiguration;
import android.provider.Settings;

import com.system.wifi.manager.gprs.NetworkToggler;

public class DataSwitchManager
{    
    private static DataSwitchManager instance = null;
    
    
    WifiConfiguration wifiConfig = null;
    int mobileDataState = 0;// 0 = no record, 1=mobile data 关闭, 2=mobile data 开启
    Boolean wifiEnabledState = false;
    
    
    private DataSwitchManager()
    {
        saveWifiState();
    }
    
    public static boolean isAirplaneModeOn(Context context)
    {
        // Reads the global airplane-mode setting; a missing value counts as 0, meaning off.
        return Settings.System.getInt(context.getContentResolver(),
                Settings.System.AIRPLANE_MODE_ON, 0) == 1;
    }
    
    public static DataSwitchManager getInstance()
    {
        // Built lazily on first use, and again after restoreWifiAndReset clears it; each build
        // takes a new Wi-Fi snapshot.
        if (instance == null)
        {
            instance = new DataSwitchManager();
        }
        return instance;
    }
    
    
    
    public long getReceiveSize()
    {
        long size = SharedPrefs.getInstance().getLong2("RECEIVE_SIZE",0);
        return size;
    }
    
    public long getTotalSize()
    {
        // Sum of the two persisted counters, so it survives restarts: 3000 received plus 1500 sent
        // gives 4500.
        return getInstance().getReceiveSize() + getInstance().getSendSize();
    }

    public void saveAndDisableMobileData()
    {
        // Stores 2 if mobile data is on now and 1 otherwise; only a stored 2 makes
        // restoreMobileData turn it back on.
        mobileDataState = NetworkToggler.getInstance().isMobileDataEnabled(ApplicationIshare.getInstance())? 2 : 1;
        
        AppLogger.logDebug(this, "mobiledata:" + mobileDataState);
        //如果开着则关闭
        if(mobileDataState == 2)
        {
            NetworkToggler.getInstance().setMobileDataEnabled(ApplicationIshare.getInstance(), false);
        }
    }
    public void saveWifiState()
    {
        wifiEnabledState = ApplicationIshare.getInstance().isWifiEnabled();
        AppLogger.logDebug(this, "wifiData:" + wifiEnabledState);
    }
    
    public void restoreMobileData()
    {
        // Acts only when this instance switched mobile data off, then resets the record to 0 so a
        // second call does nothing; a stored 1 leaves data off.
        if(mobileDataState == 2)
        {
            NetworkToggler.getInstance().setMobileDataEnabled(ApplicationIshare.getInstance(), true);
            mobileDataState = 0;
        }
    }
    
    public void restoreWifiAndReset()
    {
        // Puts Wi-Fi back to the snapshot; clearing the singleton afterwards makes the next
        // getInstance take a fresh snapshot.
        NetworkToggler.getInstance().setWifiEnabled(ApplicationIshare.getInstance(), wifiEnabledState);
        //把实例置空
        instance = null;
    }
    
    public long getSendSize()
    {
        long size =  SharedPrefs.getInstance().getLong2("SEND_SIZE",0);
        return size;
    }

    public void addSendSize(long size)
    {
        // Read-modify-write of the stored total: 1000 stored plus 500 gives 1500.
        long cur = getSendSize() + size;
        SharedPrefs.getInstance().setLong("SEND_SIZE", cur);
    }
    
    public void addReceiveSize(long size)
    {
        long cur = getReceiveSize() + size;
        SharedPrefs.getInstance().setLong("RECEIVE_SIZE", cur);
    }

    public boolean isFirstLogin()
    {
        // Defaults to true when never set, so a fresh install counts as a first login until
        // setFirstLogin(false).
        return SharedPrefs.getInstance().getBoolean2("FIRST_LOGIN", true);
    }
    
    public void setFirstLogin(boolean isFirst)
    {
        SharedPrefs.getInstance().setBoolean("FIRST_LOGIN", isFirst);
    }
    
    /**
     * Unset reads as true, so the banner shows on the first start only.
     */
    public boolean isBannerEnabled()
    {
        return SharedPrefs.getInstance().getBoolean2("BANNER_ENABLED", true);
    }
    
    public void setBannerEnabled(boolean enabled)
    {
        SharedPrefs.getInstance().setBoolean("BANNER_ENABLED", enabled);
    }
    
    /**
     * The storage check on resume runs at most once an hour; the time of the last one is kept in
     * the preferences, so it holds across restarts.
     */
    public static boolean shouldCheckStorage(Context context)
    {
        long now = System.currentTimeMillis();
        long last = SharedPrefs.getInstance().getLong2("STORAGE_CHECK_TIME", 0);
        // Returns false only within an hour after the recorded check. With last = 0 on the first
        // run, or with a clock set back before last, it records now and returns true.
        if (now >= last && now - last < 60 * 60 * 1000L)
            return false;
        SharedPrefs.getInstance().setLong("STORAGE_CHECK_TIME", now);
        return true;
    }
    
    public void setGuideSelected(boolean isSelected)
    {
        SharedPrefs.getInstance().setBoolean("SELECT_GUIDE", isSelected);
    }
    
    public boolean isGuideSelected()
    {
        return SharedPrefs.getInstance().getBoolean2("SELECT_GUIDE", true);
    }
    
    public static final String STORE_URL = "https://play.google.com/store/apps/details?id=com.example.app";
    public static final boolean LOG_ENABLED = true;
    
    public String getVersion()
    {
        String version = "" ;
        PackageManager pm = ApplicationIshare.getInstance().getPackageManager();
        try
        {
            PackageInfo pinfo = pm.getPackageInfo(ApplicationIshare
                            .getInstance().getPackageName(),
                            0);
            version = pinfo.versionName;
        }
        catch (Exception e)
        {
            AppLogger.logWarning(this,e);
        }
        // Returns an empty string when the package lookup throws.
        return version;
    }
}
