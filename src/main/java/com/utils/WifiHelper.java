package com.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.system.util.ApplicationIshare;

import java.util.List;

/**
 * Every Wi-Fi call looks up WifiManager through the ApplicationIshare instance. A null manager
 * counts as failure and gives false, -1 or null instead of throwing.
 */
public class WifiHelper {

	/**
	 * Created on first use by getInstance. Each instance holds only the Wi-Fi lock and the last
	 * configured-network list.
	 */
	private static WifiHelper instance;
	private static ConnectivityManager connectivityManager = null;
	private WifiManager.WifiLock wifiLock;  
	private List<WifiConfiguration> configuredNetworks;

	private WifiHelper() {

	}

	/**
	 * Every call after the first returns the same instance.
	 */
	public static WifiHelper getInstance() {

		if (WifiHelper.instance != null) {
			return WifiHelper.instance;
		}

		WifiHelper.instance = new WifiHelper();

		return WifiHelper.instance;
	}

	/**
	 * Reads a string from the application's manifest meta-data. It returns null for a null context
	 * or key, an unknown package, absent meta-data or a missing key.
	 */
	public static String getMetaDataString(Context context, String key) {

		if (null == context || null == key) {
			return null;
		}

		ApplicationInfo info = null;

		try {
			info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(),
					PackageManager.GET_META_DATA);

			if (null == info) {
				return null;
			}

			Bundle bundle = info.metaData;

			if (null == bundle) {
				return null;
			}

			return bundle.getString(key);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static boolean isAvailable() {

		return true;
	}

	/**
	 * Replaces the static ConnectivityManager on each call. It uses the application context, and
	 * it returns null when no network is active.
	 */
	private static NetworkInfo getActiveNetwork(Context context) {
		connectivityManager = (ConnectivityManager) context.getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return connectivityManager.getActiveNetworkInfo();
	}

	/**
	 * Reports the active network's state only when its type name, upper-cased in the default
	 * locale, is "WIFI". With no active network or any other type it reports DISCONNECTED, so an
	 * active mobile network reads as Wi-Fi disconnected.
	 */
	@SuppressLint("DefaultLocale")
	public static NetworkInfo.State getWifiNetworkState(Context context) {
		NetworkInfo activeNetwork = getActiveNetwork(context);

		if (activeNetwork != null) {
			String type = activeNetwork.getTypeName();
			if (type != null && "WIFI".equals(type.toUpperCase())) {
				return activeNetwork.getState();
			}
		}

		return NetworkInfo.State.DISCONNECTED;
	}

	/**
	 * Returns whether the stored bind flag is set.
	 * 
	 * @return true if the bind flag is "ok", false otherwise.
	 */
	public static boolean isBound(Context context) {
		// A missing key reads as "", so an unset flag means not bound. The comparison ignores
		// case.
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(context);
		String bindFlag = settings.getString("bind_flag", "");
		
		return "ok".equalsIgnoreCase(bindFlag);
	}

	/**
	 * Stores "ok" or "not" under the key isBound reads. commit writes synchronously before
	 * returning.
	 */
	public static void setBindFlag(Context context, boolean bound) {
		String bindFlag = bound ? "ok" : "not";
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("bind_flag", bindFlag);
		editor.commit();
	}

	/**
	 * 启用wifi. Change the Wi-Fi enabled state.
	 * 
	 * @return true if wifi enabled is successfully toggled, false otherwise.
	 */
	public boolean enableWifi() {
		boolean result = false;

		WifiManager wifiManager = (WifiManager) ApplicationIshare.getInstance()
				.getSystemService(Context.WIFI_SERVICE);

		if (null == wifiManager) {
			return false;
		}

		// If Wi-Fi is already enabled, this counts as success without asking the system again.
		if (!wifiManager.isWifiEnabled()) {
			result = wifiManager.setWifiEnabled(true);
		} else {
			result = true;
		}

		return result;
	}

	/**
	 * 停用wifi. Change the Wi-Fi enabled state.
	 * 
	 * @return true if wifi disabled is successfully toggled, false otherwise.
	 */
	public boolean disableWifi() {
		boolean result = false;

		WifiManager wifiManager = (WifiManager) ApplicationIshare.getInstance()
				.getSystemService(Context.WIFI_SERVICE);

		if (null == wifiManager) {
			return false;
		}

		// If Wi-Fi is already disabled, this counts as success without a system call.
		if (wifiManager.isWifiEnabled()) {
			result = wifiManager.setWifiEnabled(false);
		} else {
			result = true;
		}

		return result;
	}

	/**
	 * Return whether Wi-Fi is enabled or disabled.
	 * 
	 * @return One of {@link WifiManager#WIFI_STATE_DISABLED},
	 *         {@link WifiManager#WIFI_STATE_DISABLING},
	 *         {@link WifiManager#WIFI_STATE_ENABLED},
	 *         {@link WifiManager#WIFI_STATE_ENABLING},
	 *         {@link WifiManager#WIFI_STATE_UNKNOWN}
	 */
	public int getWifiState() {
		WifiManager wifiManager = (WifiManager) ApplicationIshare.getInstance()
				.getSystemService(Context.WIFI_SERVICE);

		// -1 lies outside the WIFI_STATE constants and means no WifiManager was available.
		return null == wifiManager ? -1 : wifiManager.getWifiState();
	}

	/**
	 * Returns the results of the latest access point scan.
	 * 
	 * @return the scan results, or null if the WifiManager is unavailable.
	 */

	public List<ScanResult> getScanResults() {
		List<ScanResult> scanResults = null;

		WifiManager wifiManager = (WifiManager) ApplicationIshare.getInstance()
				.getSystemService(Context.WIFI_SERVICE);

		if (null == wifiManager) {
			return scanResults;
		}

		scanResults = wifiManager.getScanResults();

		return scanResults;
	}

	/**
	 * Does nothing until createWifiLock has stored a lock, and nothing after releaseWifiLock has
	 * cleared it.
	 */
	public void acquireWifiLock() {
		if (null != wifiLock) {
			wifiLock.acquire();
		}
	}

	/**
	 * Releases the lock only if it is held, then drops the reference. createWifiLock must run
	 * again before the next acquire has any effect.
	 */
	public void releaseWifiLock() {
		if (null != wifiLock) {
			while (wifiLock.isHeld()) {
				wifiLock.release();  
			}
			wifiLock = null; 
		}
	}

	/**
	 * Also stores the list in configuredNetworks, which enableNetworkAt reads.
	 */
	public List<WifiConfiguration> getConfiguredNetworks2() {

		WifiManager wifiManager = (WifiManager) ApplicationIshare.getInstance()
				.getSystemService(Context.WIFI_SERVICE);

		configuredNetworks = null == wifiManager ? null : wifiManager.getConfiguredNetworks();

		return configuredNetworks;
	}

	/**
	 * Removes every configured network one at a time. Individual failures are ignored, and
	 * saveConfiguration is not called here.
	 */
	public void removeAllNetworks() {
		WifiManager wifiManager = (WifiManager) ApplicationIshare.getInstance()
				.getSystemService(Context.WIFI_SERVICE);

		if (null == wifiManager) {
			return;
		}

		List<WifiConfiguration> wifiConfigurations = wifiManager.getConfiguredNetworks();

		if (null != wifiConfigurations) {
			for (WifiConfiguration wifiConfiguration : wifiConfigurations) {
				wifiManager.removeNetwork(wifiConfiguration.networkId);
			}
		}
	}

	/**
	 * Passes disableOthers as true, so every other configured network is disabled and a connection
	 * to this one is attempted.
	 */
	public boolean enableConfiguration(WifiConfiguration wifiConfiguration) {
		WifiManager wifiManager = (WifiManager) ApplicationIshare.getInstance()
				.getSystemService(Context.WIFI_SERVICE);

		return null == wifiManager || null == wifiConfiguration ?
				false :
				wifiManager.enableNetwork(wifiConfiguration.networkId, true);
	}

	/**
	 * Add a new network description to the set of configured networks. The
	 * networkId field of the supplied configuration object is ignored. The new
	 * network will be disabled by default.
	 * 
	 * @param wifiConfiguration the description of the network to add
	 * @return the networkId of the new network, or -1 in case of an error
	 */
	public int addNetwork(WifiConfiguration wifiConfiguration) {

		WifiManager wifiManager = (WifiManager) ApplicationIshare.getInstance()
				.getSystemService(Context.WIFI_SERVICE);

		return null == wifiManager ? -1 : wifiManager.addNetwork(wifiConfiguration);
	}

	/**
	 * Disable a configured network. The specified network will not be a
	 * candidate for associating.
	 * 
	 * @param networkId the ID of the network as returned by addNetwork()
	 * @return true if the operation succeeded
	 */
	public boolean disableNetwork(int networkId) {
		WifiManager wifiManager = (WifiManager) ApplicationIshare.getInstance()
				.getSystemService(Context.WIFI_SERVICE);

		// -1 is the id addNetwork and updateNetwork return on failure, so it is refused without a
		// system call.
		return -1 != networkId && null != wifiManager ?
				wifiManager.disableNetwork(networkId) :
				false;
	}

	/**
	 * Diassociate from the currently active access point.
	 * 
	 * @return true if the operation succeeded
	 */
	public boolean disconnect() {
		WifiManager wifiManager = (WifiManager) ApplicationIshare.getInstance()
				.getSystemService(Context.WIFI_SERVICE);

		return null == wifiManager ? false : wifiManager.disconnect();
	}

	/**
	 * Allow a previously configured network to be associated with. If
	 * <code>disableOthers</code> is true, then all other configured networks
	 * are disabled, and an attempt to connect to the selected network is
	 * initiated. This may activate the hardware radio. The device may disconnect
	 * from the current network if the selected one is not configured. You may
	 * want to consider using an explicit connect request.
	 * 
	 * @param netId the ID of the network as returned by addNetwork()
	 * @param disableOthers if true, disable all other networks. The way to
	 *            select a particular network to connect to is to specify true for
	 *            this parameter.
	 * @return true if the operation succeeded
	 */
	public boolean enableNetwork(int netId, boolean disableOthers) {
		WifiManager wifiManager = (WifiManager) ApplicationIshare.getInstance()
				.getSystemService(Context.WIFI_SERVICE);

		return null == wifiManager ? false : wifiManager.enableNetwork(netId, disableOthers);
	}

	/**
	 * Enables the configured network at the given index.
	 * 
	 * @param index position in the list of configured networks
	 */

	public void enableNetworkAt(int index) {

		// The list is re-read on every call, so index refers to the system's current order, not an
		// earlier snapshot.
		configuredNetworks = getConfiguredNetworks2();
		WifiManager wifiManager = (WifiManager) ApplicationIshare.getInstance()
				.getSystemService(Context.WIFI_SERVICE);

		if (null == wifiManager || null == configuredNetworks
				|| index >= configuredNetworks.size()) {
			return;
		}
		WifiConfiguration wifiConfiguration = configuredNetworks.get(index);
		wifiManager.enableNetwork(wifiConfiguration.networkId, true);
	}

	/**
	 * Returns Wifi information for the current configured network.
	 */
	public WifiInfo getConnectionInfo() {
		WifiManager wifiManager = (WifiManager) ApplicationIshare.getInstance()
				.getSystemService(Context.WIFI_SERVICE);

		return null == wifiManager ? null : wifiManager.getConnectionInfo();
	}

	public String getMacAddress() {
		WifiInfo wifiInfo = getConnectionInfo();
		return null == wifiInfo ? null : wifiInfo.getMacAddress();
	}

	/**
	 * True only when both BSSIDs are non-blank and match exactly, including case.
	 */
	public boolean isConnectedToBssid(String bssid) {
		boolean ret = false;

		WifiInfo currentWifiInfo = getConnectionInfo();

		if (null != currentWifiInfo) {
			if (!StringUtils.isBlank(currentWifiInfo.getBSSID())) {
				if (!StringUtils.isBlank(bssid)) {
					if (bssid.equals(currentWifiInfo.getBSSID())) {
						ret = true;
					}
				}
			}
		}

		return ret;
	}

	/**
	 * Returns the first configured network whose SSID equals ssid wrapped in double quotes. It
	 * returns null if none matches or no manager is present.
	 */
	public WifiConfiguration findConfiguredNetworkBySsid(String ssid) {

		WifiConfiguration ret = null;

		WifiManager wifiManager = (WifiManager) ApplicationIshare.getInstance()
				.getSystemService(Context.WIFI_SERVICE);

		if (null != wifiManager) {
			List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
			if (null != configuredNetworks) {
				for (WifiConfiguration wifiConfiguration : configuredNetworks) {
					// Configured SSIDs are held in quoted form, so the bare name is quoted before
					// comparing.
					if (wifiConfiguration.SSID.equals("\"" + ssid + "\"")) {
						ret = wifiConfiguration;
						break;
					}
				}
			}
		}

		return ret;
	}

	/**
	 * Reassociate to the the currently selected network. This may result in a
	 * disconnect followed by a connect. Will not result in an association to a
	 * different network.
	 * 
	 * @return true if the operation succeeded
	 */
	public boolean reassociate() {
		WifiManager wifiManager = (WifiManager) ApplicationIshare.getInstance()
				.getSystemService(Context.WIFI_SERVICE);

		return null == wifiManager ? false : wifiManager.reassociate();
	}

	/**
	 * Reconnect to the last access point connected to. This will result in a
	 * network reselection. In most current implementations the device is
	 * immediately reconnected.
	 * 
	 * @return true if the operation succeeded
	 */
	public boolean reconnect() {
		WifiManager wifiManager = (WifiManager) ApplicationIshare.getInstance()
				.getSystemService(Context.WIFI_SERVICE);

		return null == wifiManager ? false : wifiManager.reconnect();
	}

	/**
	 * Remove the specified network from the list of configured networks. This
	 * may result in the asynchronous delivery of state change events.
	 * 
	 * @param netId the ID of the network as returned by addNetwork() or
	 *            getConfiguredNetworks()
	 * @return true if the operation succeeded
	 */
	public boolean removeNetwork(int netId) {
		WifiManager wifiManager = (WifiManager) ApplicationIshare.getInstance()
				.getSystemService(Context.WIFI_SERVICE);

		return null == wifiManager ? false : wifiManager.removeNetwork(netId);
	}

	public boolean saveConfiguration() {
		WifiManager wifiManager = (WifiManager) ApplicationIshare.getInstance()
				.getSystemService(Context.WIFI_SERVICE);

		return null == wifiManager ? false : wifiManager.saveConfiguration();
	}

	/**
	 * Request a scan for access points. Returns immediately. The availability of
	 * the results is made known later by means of an asynchronous event sent on
	 * completion of the scan.
	 * 
	 * @return {@code true} if the operation succeeded, i.e., the scan was
	 *         initiated
	 */
	public boolean startScan() {
		boolean result = false;

		WifiManager wifiManager = (WifiManager) ApplicationIshare.getInstance()
				.getSystemService(Context.WIFI_SERVICE);

		if (null == wifiManager) {
			return result;
		}

		result = wifiManager.startScan();

		// A false result is logged but still returned to the caller.
		if (!result) {
			Logger.error("vi", "startScan: ERROR!!!");
		}

		return result;
	}

	/**
	 * 创建一个wifi锁
	 * 
	 * @param lockName
	 * @param lockType
	 */
	public void createWifiLock(String lockName, int lockType) {
		// Replaces the stored lock reference. acquireWifiLock and releaseWifiLock act only on the
		// most recent one.
		WifiManager wifiManager = (WifiManager) ApplicationIshare.getInstance()
				.getSystemService(Context.WIFI_SERVICE);

		if (null != wifiManager) {
			releaseWifiLock();
			wifiLock = wifiManager.createWifiLock(lockType, lockName);
		}
	}

	/**
	 * Update the network description of an existing configured network.
	 * 
	 * @param config the set of variables that describe the configuration,
	 *            contained in a WifiConfiguration object. It may be sparse, so
	 *            that only the items that are being changed are non-<code>null</code>. The
	 *            <code>networkId</code> field must be set to the ID of the existing
	 *            network being updated.
	 * @return Returns the ID of the updated network. Returns -1 on failure, if
	 *         the given config object is null, or if the config object does not
	 *         contain a valid network ID.
	 */
	public int updateNetwork(WifiConfiguration config) {
		WifiManager wifiManager = (WifiManager) ApplicationIshare.getInstance()
				.getSystemService(Context.WIFI_SERVICE);

		return null == wifiManager ? -1 : wifiManager.updateNetwork(config);
	}
}
