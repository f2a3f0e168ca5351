// Stand-in for the phone's WiFi radio (the system's WifiManager and the WiFi service behind it),
// which Robolectric lacks: its WifiManager has no hotspot, sends no broadcasts and joins nothing.
// This one keeps WiFi and hotspot state, has the hidden hotspot methods (setWifiApEnabled,
// getWifiApState, get/setWifiApConfiguration), answers connection info, DHCP info and scan results,
// and sends the broadcasts a phone sends: WiFi state, hotspot state, supplicant and network state,
// scan results. Phones share the air through a folder (setting wifi.air; one of the process's own
// when unset): a hotspot that comes up is listed there as <its address>.ap holding its SSID and
// address; a scan reads the list; joining an open network of a listed SSID connects with a
// loopback address of the joiner's own (setting wifi.ip, else the first free of 127.0.0.2 and up,
// claimed there as <address>.ip) and the host's address as gateway. The hotspot's address is the
// setting hotspot.ip (127.0.0.1). A hotspot whose file goes away drops, and so does the link of
// the phones joined to it. No security, signal or DHCP beyond that.
package phone;

import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiSsid;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public class PhoneWifiManager extends WifiManager {

	public static final int WIFI_AP_STATE_DISABLING = 10;
	public static final int WIFI_AP_STATE_DISABLED = 11;
	public static final int WIFI_AP_STATE_ENABLING = 12;
	public static final int WIFI_AP_STATE_ENABLED = 13;
	public static final int WIFI_AP_STATE_FAILED = 14;
	public static final String WIFI_AP_STATE_CHANGED_ACTION = "android.net.wifi.WIFI_AP_STATE_CHANGED";
	public static final String EXTRA_WIFI_AP_STATE = "wifi_state";

	private final Context context;
	private final File air;
	private final String hotspotAddress;
	private final Function<Boolean, NetworkInfo> link;

	private int wifiState = WIFI_STATE_ENABLED;
	private int apState = WIFI_AP_STATE_DISABLED;
	private WifiConfiguration apConfig = new WifiConfiguration();
	private final List<WifiConfiguration> networks = new ArrayList<WifiConfiguration>();
	private int nextNetworkId = 1;
	private List<ScanResult> scanResults = new ArrayList<ScanResult>();
	/** The joined network, its host's address and this phone's address; null when not joined. */
	private WifiConfiguration joined;
	private String gateway;
	private String address;
	private File claim;
	private Thread watcher;

	/**
	 * link is the phone's connectivity service: told on each change whether the WiFi network is
	 * connected, it answers the network's NetworkInfo, which goes with the broadcast.
	 */
	public PhoneWifiManager(Context context, Function<Boolean, NetworkInfo> link) {
		super(context, null, Looper.getMainLooper());
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		this.link = link;
		hotspotAddress = System.getProperty("hotspot.ip", "127.0.0.1");
		String folder = System.getProperty("wifi.air");
		try {
			air = folder == null || folder.isEmpty() ? Files.createTempDirectory("air").toFile() : new File(folder);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		air.mkdirs();
		link.apply(false);
		Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {
			@Override
			public void run() {
				synchronized (PhoneWifiManager.this) {
					if (apState == WIFI_AP_STATE_ENABLED)
						new File(air, hotspotAddress + ".ap").delete();
					if (claim != null)
						claim.delete();
				}
			}
		}));
	}

	@Override
	public boolean isVerboseLoggingEnabled() {
		return false;
	}

	// --- WiFi ---

	@Override
	public synchronized int getWifiState() {
		return wifiState;
	}

	@Override
	public boolean isWifiEnabled() {
		return getWifiState() == WIFI_STATE_ENABLED;
	}

	@Override
	public synchronized boolean setWifiEnabled(boolean enabled) {
		if (enabled == (wifiState == WIFI_STATE_ENABLED))
			return true;
		if (enabled) {
			// as on the phones the app was written for, WiFi coming up takes the hotspot down
			if (apState == WIFI_AP_STATE_ENABLED)
				setWifiApEnabled(null, false);
			wifiState(WIFI_STATE_ENABLING);
			wifiState(WIFI_STATE_ENABLED);
		} else {
			leave();
			wifiState(WIFI_STATE_DISABLING);
			scanResults = new ArrayList<ScanResult>();
			wifiState(WIFI_STATE_DISABLED);
		}
		return true;
	}

	private void wifiState(int state) {
		wifiState = state;
		send(new Intent(WIFI_STATE_CHANGED_ACTION).putExtra(EXTRA_WIFI_STATE, state));
	}

	// --- the hotspot (hidden methods, called by reflection) ---

	@Override
	public synchronized int getWifiApState() {
		return apState;
	}

	@Override
	public boolean isWifiApEnabled() {
		return getWifiApState() == WIFI_AP_STATE_ENABLED;
	}

	@Override
	public synchronized WifiConfiguration getWifiApConfiguration() {
		return apConfig;
	}

	@Override
	public synchronized boolean setWifiApConfiguration(WifiConfiguration config) {
		if (config != null)
			apConfig = config;
		return true;
	}

	/** Raises an open hotspot with the configuration's SSID, or takes it down. */
	public synchronized boolean setWifiApEnabled(WifiConfiguration config, boolean enabled) {
		if (!enabled) {
			if (apState == WIFI_AP_STATE_ENABLED) {
				apState(WIFI_AP_STATE_DISABLING);
				new File(air, hotspotAddress + ".ap").delete();
				apState(WIFI_AP_STATE_DISABLED);
			}
			return true;
		}
		if (config != null)
			apConfig = config;
		String ssid = unquote(apConfig.SSID);
		if (ssid == null || ssid.isEmpty())
			return false;
		if (wifiState != WIFI_STATE_DISABLED)
			setWifiEnabled(false);
		apState(WIFI_AP_STATE_ENABLING);
		try {
			Files.write(new File(air, hotspotAddress + ".ap").toPath(),
					(ssid + "\n" + hotspotAddress + "\n").getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			apState(WIFI_AP_STATE_FAILED);
			apState = WIFI_AP_STATE_DISABLED;
			return false;
		}
		apState(WIFI_AP_STATE_ENABLED);
		watch();
		return true;
	}

	private void apState(int state) {
		apState = state;
		send(new Intent(WIFI_AP_STATE_CHANGED_ACTION).putExtra(EXTRA_WIFI_AP_STATE, state));
	}

	// --- scanning ---

	@Override
	public synchronized boolean startScan() {
		if (wifiState != WIFI_STATE_ENABLED)
			return false;
		List<ScanResult> found = new ArrayList<ScanResult>();
		for (String[] hotspot : hotspots()) {
			ScanResult result = new ScanResult();
			result.SSID = hotspot[0];
			result.setWifiSsid(WifiSsid.fromUtf8Text(hotspot[0]));
			result.BSSID = bssid(hotspot[1]);
			result.capabilities = "[ESS]";
			result.level = -45;
			result.frequency = 2437;
			found.add(result);
		}
		scanResults = found;
		send(new Intent(SCAN_RESULTS_AVAILABLE_ACTION).putExtra(EXTRA_RESULTS_UPDATED, true));
		return true;
	}

	@Override
	public synchronized List<ScanResult> getScanResults() {
		return new ArrayList<ScanResult>(scanResults);
	}

	/** The hotspots listed in the air: SSID and address each. */
	private List<String[]> hotspots() {
		List<String[]> list = new ArrayList<String[]>();
		File[] files = air.listFiles();
		if (files != null)
			for (File file : files)
				if (file.getName().endsWith(".ap"))
					try {
						List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
						if (lines.size() >= 2)
							list.add(new String[] { lines.get(0), lines.get(1) });
					} catch (IOException e) {
						// gone meanwhile
					}
		return list;
	}

	// --- configured networks and joining ---

	@Override
	public synchronized List<WifiConfiguration> getConfiguredNetworks() {
		List<WifiConfiguration> list = new ArrayList<WifiConfiguration>();
		for (WifiConfiguration config : networks)
			list.add(new WifiConfiguration(config));
		return list;
	}

	@Override
	public synchronized int addNetwork(WifiConfiguration config) {
		WifiConfiguration stored = new WifiConfiguration(config);
		stored.networkId = nextNetworkId++;
		networks.add(stored);
		return stored.networkId;
	}

	@Override
	public synchronized int updateNetwork(WifiConfiguration config) {
		WifiConfiguration stored = network(config.networkId);
		if (stored == null)
			return -1;
		networks.set(networks.indexOf(stored), new WifiConfiguration(config));
		return config.networkId;
	}

	@Override
	public synchronized boolean removeNetwork(int netId) {
		WifiConfiguration stored = network(netId);
		if (stored == null)
			return false;
		if (joined != null && joined.networkId == netId)
			leave();
		networks.remove(stored);
		return true;
	}

	@Override
	public synchronized boolean disableNetwork(int netId) {
		WifiConfiguration stored = network(netId);
		if (stored == null)
			return false;
		stored.status = WifiConfiguration.Status.DISABLED;
		if (joined != null && joined.networkId == netId)
			leave();
		return true;
	}

	/** With disableOthers, joins the network when its SSID is in the air; it must be open. */
	@Override
	public synchronized boolean enableNetwork(int netId, boolean disableOthers) {
		WifiConfiguration stored = network(netId);
		if (stored == null)
			return false;
		stored.status = WifiConfiguration.Status.ENABLED;
		if (!disableOthers || wifiState != WIFI_STATE_ENABLED)
			return true;
		String ssid = unquote(stored.SSID);
		for (String[] hotspot : hotspots())
			if (hotspot[0].equals(ssid) && !stored.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK)) {
				leave();
				join(stored, hotspot[1]);
				return true;
			}
		return true;
	}

	@Override
	public boolean saveConfiguration() {
		return true;
	}

	@Override
	public synchronized boolean disconnect() {
		leave();
		return true;
	}

	@Override
	public boolean reconnect() {
		return true;
	}

	private WifiConfiguration network(int netId) {
		for (WifiConfiguration config : networks)
			if (config.networkId == netId)
				return config;
		return null;
	}

	private void join(WifiConfiguration network, String host) {
		String own = System.getProperty("wifi.ip");
		if (own == null || own.isEmpty()) {
			for (int n = 2; n < 255 && claim == null; n++) {
				File file = new File(air, "127.0.0." + n + ".ip");
				try {
					if (file.createNewFile()) {
						claim = file;
						own = "127.0.0." + n;
					}
				} catch (IOException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		joined = network;
		gateway = host;
		address = own;
		send(new Intent(SUPPLICANT_STATE_CHANGED_ACTION).putExtra(EXTRA_NEW_STATE, (android.os.Parcelable) SupplicantState.COMPLETED));
		NetworkInfo info = link.apply(true);
		send(new Intent(NETWORK_STATE_CHANGED_ACTION).putExtra(EXTRA_NETWORK_INFO, info)
				.putExtra(EXTRA_BSSID, bssid(host)).putExtra(EXTRA_WIFI_INFO, getConnectionInfo()));
		watch();
	}

	/** Drops the link to the joined network, if any. */
	private void leave() {
		if (joined == null)
			return;
		joined = null;
		gateway = null;
		address = null;
		if (claim != null) {
			claim.delete();
			claim = null;
		}
		NetworkInfo info = link.apply(false);
		send(new Intent(NETWORK_STATE_CHANGED_ACTION).putExtra(EXTRA_NETWORK_INFO, info));
		send(new Intent(SUPPLICANT_STATE_CHANGED_ACTION).putExtra(EXTRA_NEW_STATE, (android.os.Parcelable) SupplicantState.DISCONNECTED));
	}

	@Override
	public synchronized WifiInfo getConnectionInfo() {
		WifiInfo info = new WifiInfo();
		if (joined != null) {
			info.setSSID(WifiSsid.fromUtf8Text(unquote(joined.SSID)));
			info.setBSSID(bssid(gateway));
			info.setNetworkId(joined.networkId);
			info.setRssi(-45);
			info.setInetAddress(inet(address));
			info.setSupplicantState(SupplicantState.COMPLETED);
		} else {
			info.setSupplicantState(SupplicantState.DISCONNECTED);
		}
		return info;
	}

	@Override
	public synchronized DhcpInfo getDhcpInfo() {
		DhcpInfo info = new DhcpInfo();
		if (joined != null) {
			info.ipAddress = toInt(address);
			info.gateway = toInt(gateway);
			info.serverAddress = toInt(gateway);
			info.dns1 = toInt(gateway);
			info.netmask = toInt("255.255.255.0");
			info.leaseDuration = 3600;
		}
		return info;
	}

	/**
	 * While the hotspot is up or a network joined, looks at the air: a hotspot whose file is gone
	 * goes down, and a joined one whose file is gone drops the link.
	 */
	private void watch() {
		if (watcher != null)
			return;
		watcher = new Thread(new Runnable() {
			@Override
			public void run() {
				while (true) {
					try {
						Thread.sleep(300);
					} catch (InterruptedException e) {
						return;
					}
					synchronized (PhoneWifiManager.this) {
						if (apState == WIFI_AP_STATE_ENABLED && !new File(air, hotspotAddress + ".ap").exists()) {
							apState(WIFI_AP_STATE_DISABLING);
							apState(WIFI_AP_STATE_DISABLED);
						}
						if (joined != null) {
							boolean there = false;
							for (String[] hotspot : hotspots())
								there |= hotspot[0].equals(unquote(joined.SSID)) && hotspot[1].equals(gateway);
							if (!there)
								leave();
						}
						if (apState != WIFI_AP_STATE_ENABLED && joined == null) {
							watcher = null;
							return;
						}
					}
				}
			}
		}, "PhoneWifiManager air");
		watcher.setDaemon(true);
		watcher.start();
	}

	private void send(Intent intent) {
		context.sendBroadcast(intent);
	}

	private static String unquote(String ssid) {
		if (ssid != null && ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\""))
			return ssid.substring(1, ssid.length() - 1);
		return ssid;
	}

	private static String bssid(String address) {
		byte[] b = inet(address).getAddress();
		return String.format("02:00:%02x:%02x:%02x:%02x", b[0], b[1], b[2], b[3]);
	}

	private static InetAddress inet(String address) {
		try {
			return InetAddress.getByName(address);
		} catch (IOException e) {
			throw new IllegalArgumentException(address, e);
		}
	}

	/** An IPv4 address as the platform keeps it in DhcpInfo: first byte lowest. */
	private static int toInt(String address) {
		byte[] b = inet(address).getAddress();
		return (b[0] & 0xff) | (b[1] & 0xff) << 8 | (b[2] & 0xff) << 16 | (b[3] & 0xff) << 24;
	}
}
