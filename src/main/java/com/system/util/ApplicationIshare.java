/*
 * Acts as the process-wide Application: onCreate publishes the instance behind getInstance and
 * then installs CrashReporter, opens the log file, reads the hotspot state codes, builds the
 * SoundPlayer, registers Picasso's request handlers and creates the connection table. Most other
 * members reach system services through that instance. The rest are helpers: local broadcast
 * senders that other screens listen for, Wi-Fi and hotspot queries and toggles (partly by
 * reflection on hidden WifiManager methods), thumbnail and icon loading that routes on a file type
 * code and falls back to a default icon, APK version comparison, QR rendering and view styling.
 * Shared state is the lazily built BitmapCache, the SoundPlayer, the cached status bar height and
 * the hotspot state codes. getInstance returns null until onCreate has run, so the static helpers
 * only work after it.
 */
package com.system.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.view.menu.MenuPopupHelper;
import android.support.v7.widget.PopupMenu;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.dralafen.AppIconRequestHandler;
import com.dralafen.MediaRequestHandler;
import com.dralafen.UserIconRequestHandler;
import com.dralafen.VideoPathRequestHandler;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.squareup.picasso.Picasso;
import com.system.db.ConnectsDBManager;
import com.system.download.manager.DownloadUrls;
import com.system.file.dao.AppInfo;
import com.system.file.dao.FileEntry;
import com.system.file.manager.FileManager;
import com.system.wifi.dao.FileItem;
import com.system.wifi.dao.FileRecord;
import com.system.wifi.dao.ShareKey;
import com.system.wifi.manager.WifiConfig;
import com.system.wifi.manager.socket.SocketManager;
import com.utils.ImageLoaderHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

@SuppressWarnings({"WeakerAccess", "UnusedAssignment", "unused"})
public class ApplicationIshare extends Application {



	// Set in onCreate and never cleared; every static helper and most instance methods go through
	// it.
	private static ApplicationIshare instance;

	// File type codes passed to loadBitmap and FileUtil.getFileIconRes; loadBitmap has its own
	// branches only for TYPE_APK, TYPE_IMAGE and TYPE_VIDEO.
	public static final int TYPE_NONE = -1;

	public static final int TYPE_APK = 1;

	public static final int TYPE_IMAGE = 2;

	public static final int TYPE_AUDIO = 3;

	public static final int TYPE_VIDEO = 4;

	public static final int TYPE_PACKAGE = 5;

	public static final int TYPE_FOLDER = 6;

	public static final int TYPE_OTHER = 7;

	public static final int TYPE_CONTACT = 8;

	// Download state codes; getStatusText compares against the same literal values 2, -1 and 1.
	public static final int STATE_IDLE = 0;

	public static final int STATE_ACTIVE = 1;

	public static final int STATE_DONE = 2;

	public static final int CODE_ERROR = -1;

	public static final int CODE_CANCEL = -2;

	public static final int LEVEL_LOW = 1;

	public static final int LEVEL_MID = 2;

	public static final int LEVEL_HIGH = 3;

	// These two share values with TYPE_APK (1) and TYPE_IMAGE (2), so openByType cannot tell
	// TYPE_ARCHIVE from TYPE_IMAGE and sends both to the image intent.
	public static final int TYPE_DOCUMENT = 1;

	public static final int TYPE_ARCHIVE = 2;

	public static final int PROGRESS_MAX = 100;

	public static final int DELAY_MS = 500;

	public static final String MARK_KEY = "GIVEED_MARK";

	// Class.toString() yields the text "class " followed by the fully qualified name.
	protected static final String TAG = ApplicationIshare.class.toString();

	// Read once when the class loads: the http.port system property if it is set to an integer,
	// otherwise 3456; getServerUrl and getServerBaseUrl append it.
	public static int serverPort = Integer.getInteger("http.port", 3456);



	// Filled by computeStatusBarHeight; stays 0 until that has been called with an Activity.
	private int statusBarHeight;

	// Built on first use by getImageCache; onCreate sets it back to null so a new cache is built
	// lazily.
	private BitmapCache imageCache = null;

	// Defaults used when initWifiApStates cannot read the real WifiManager constants;
	// wifiApStateUnknown is never overwritten and is what getWifiApState returns on failure.
	public String wifiApStateAction = "android.net.wifi.WIFI_AP_STATE_CHANGED";

	public int wifiApStateUnknown = -1;

	public int wifiApStateDisabling = 10;

	public int wifiApStateDisabled = 11;

	public int wifiApStateEnabling = 12;

	public int wifiApStateEnabled = 13;

	public int wifiApStateFailed = 14;

	// Created by initTempFileCache or lazily by addTempFile; clearTempFileCache clears it and
	// drops it.
	private SoundPlayer tempFileCache = null;

	private ScreenMetrics appState = null;

    public ApplicationIshare() {}

	// Static, so it takes its Context from getInstance and needs onCreate to have run first.
	public static void sendAudioChangeBroadcast() {
		Intent intent = new Intent();
		intent.setAction("AUDIO_CHANGE_STATE");
		LocalBroadcastManager.getInstance(getInstance()).sendBroadcast(intent);
	}

	public static ApplicationIshare getInstance() {
		return instance;
	}

	// The path that getServerUrl appends: "/apk" followed by this app's own package file path.
	private String getApkPath() {
		String path = "/apk" + this.getInstance().getPackageResourcePath();
		AppLogger.logDebug(ApplicationIshare.this, path);
		return path;
	}

	// Falls back to the type's default icon when no specific thumbnail can be loaded
	private Bitmap loadBitmap(int type, String pkgName, String path, int entryId) {
		// The default bitmap is fetched up front so any branch that finds nothing, or throws, can
		// return it.
		int typeId = FileUtil.getFileIconRes(type);
		Bitmap defaultBitmap = getImageCache().getScaledBitmap(typeId, 0, 0);
		Bitmap thumbnail;
		try {
			if (type == TYPE_APK) {
				thumbnail = loadApkIcon(pkgName, path);
				if (thumbnail != null)
					return thumbnail;
			} else if (type == TYPE_VIDEO) {
				// A non-zero entryId is a MediaStore row id and gives the system's mini thumbnail;
				// 0 means no row, so the file path is decoded instead.
				if (entryId != 0)
					thumbnail = getVideoThumbnail(entryId);
				else
					thumbnail = loadThumbnail(path, 3);
				if (thumbnail != null)
					return thumbnail;
			} else if (type == TYPE_IMAGE) {
				if (entryId != 0)
					thumbnail = getImageThumbnail(entryId);
				else
					thumbnail = getImageCache().getBitmapByPath(path);
				if (thumbnail != null)
					return thumbnail;
			}
		} catch (Exception e) {
			AppLogger.logError(this, e);
		}
		return defaultBitmap;
	}

	// Turns an adapter position into the matching on-screen child; header views count in
	// getFirstVisiblePosition, so they are subtracted first.
	public static View getVisibleChild(ListView list, int position) {
		int firstVisiblePosition = list.getFirstVisiblePosition() - list.getHeaderViewsCount();
		// Example: first visible position 10 with 1 header gives 9; position 12 then maps to child
		// index 3, and anything outside 0..childCount-1 yields null.
		int viewIndex = position - firstVisiblePosition;
		if (viewIndex < 0 || viewIndex >= list.getChildCount())
			return null;
		return list.getChildAt(viewIndex);
	}

	// Returns null for a null or empty name, or when the package manager throws because the
	// package is not present.
	private ApplicationInfo findAppInfo(String pkgName) {
		ApplicationInfo appInfo = null;
		if (pkgName != null && !"".equals(pkgName)) {
			try {
				// GET_UNINSTALLED_PACKAGES also returns packages that were removed but kept their
				// data.
				appInfo = getInstance().getPackageManager().getApplicationInfo(pkgName, PackageManager.GET_UNINSTALLED_PACKAGES);
			} catch (Exception e) {
				AppLogger.logError(this, e);
			}
		}
		return appInfo;
	}

	// Returns 0 when the package is not installed, so compareVersion only calls it after
	// findAppInfo has found the package.
	private int getVersionCode(String packageName) {
		int versionCode = 0;
		PackageManager pm = getInstance().getPackageManager();
		try {
			PackageInfo info = pm.getPackageInfo(packageName, 0);
			versionCode = info.versionCode;
		} catch (Exception e) {
			AppLogger.logError(this, e);
		}
		return versionCode;
	}

	private Bitmap getVideoThumbnail(int thumbId) {
		Bitmap thumbnail = MediaStore.Video.Thumbnails.getThumbnail(getContentResolver(), thumbId, MediaStore.Video.Thumbnails.MINI_KIND, null);
		if (thumbnail == null)
			return null;
		else
			return thumbnail;
	}

	private Bitmap getImageThumbnail(int imageId) {
		Bitmap thumbnail = MediaStore.Images.Thumbnails.getThumbnail(getContentResolver(), imageId, MediaStore.Images.Thumbnails.MINI_KIND, null);
		if (thumbnail == null)
			return null;
		else
			return thumbnail;
	}

	private String formatIpAddress(int ipAddress) {
		// The & 0xff after each shift discards the sign bits that >> carries down for addresses
		// whose last octet is 128 or more.
		return new StringBuilder(String.valueOf(ipAddress & 0xff)).append(".").append(ipAddress >> 8 & 0xff).append(".")
				.append(ipAddress >> 16 & 0xff).append(".").append(ipAddress >> 24 & 0xff).toString();
	}

	// Looks up a WifiManager constant by name through ConstantReader and keeps defaultValue when
	// the reader yields null or text that is not an integer.
	private int getSettingInt(String fieldName, int defaultValue) {
		int settingInt = defaultValue;
		ConstantReader reader = new ConstantReader();
		reader.setType("android.net.wifi.WifiManager");
		reader.setName(fieldName);
		String newConstantValue = reader.getConstantValue();
		if (newConstantValue != null) {
			try {
				settingInt = Integer.parseInt(newConstantValue);
			} catch (Exception e) {
				AppLogger.logError(this, e);
			}
		}
		return settingInt;
	}

	// Sorts in place with CollatorComparator; an exception is logged as a warning and the list is
	// left in whatever order the sort reached.
	public static void sortFiles(List<AppInfo> items) {
		try {
			Collections.sort(items, CollatorComparator.getInstance());
		} catch (Exception e) {
			AppLogger.logWarning(TAG, e);
		}
	}

	@SuppressLint("NewApi")
	public int[] getViewCenter(View view) {
		// Returns null for a null view, otherwise the centre in screen coordinates: a view at
		// (100, 200) sized 80x40 gives (140, 220).
		int[] center = null;
		if (view != null) {
			center = new int[2];
			view.getLocationOnScreen(center);
			int w = view.getWidth();
			int h = view.getHeight();
			center[0] += w / 2;
			center[1] += h / 2;
		}
		return center;
	}

	// Prefixes the installed versionName with a fixed label; if the lookup fails the label is
	// followed by an unknown marker.
	public String getVersionText() {
		String versionName = "";
		try {
			versionName = "FunShare Version:"
					+ getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
			versionName = "FunShare Version: unKnow";
		}
		return versionName;
	}

	// The senders below post Intents through LocalBroadcastManager, so only receivers registered
	// in this process see them; most carry no extras and only the action matters.
	public void sendAllFileCountBroadcast() {
		Intent intent = new Intent();
		intent.setAction("ALL_FILE_COUNT");
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}

	public void sendImageDataChangeBroadcast() {
		Intent intent = new Intent();
		intent.setAction("IMAGE_DATA_CHANGE");
		LocalBroadcastManager.getInstance(this.getInstance()).sendBroadcast(intent);
	}

	public void sendFileListRefreshBroadcast() {
		Intent intent = new Intent();
		intent.setAction(WifiConfig.RECORD_OPERATE);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}

	public void sendRecordLoadBroadcast() {
		Intent intent = new Intent();
		intent.setAction(WifiConfig.RECORD_LOADING_SEND);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
		AppLogger.logDebug(this, "record_load:  send");
	}

	public void sendDeviceListRefreshBroadcast() {
		Intent intent = new Intent();
		intent.setAction(WifiConfig.REFRESH_RECORD);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}

    public void sendTransferStartBroadcast() {
		Intent intent = new Intent();
		intent.setAction(WifiConfig.REFRESH_PROCESS);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}

	public void sendTransferProgressBroadcast() {
		Intent intent = new Intent();
		intent.setAction(WifiConfig.RECORD_INIT_DATA);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}

	public void sendAllFileSendBroadcast() {
		Intent intent = new Intent();
		intent.setAction("ALL_FILE_SEND");
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}

	public void sendAudioStateBroadcast() {
		Intent intent = new Intent();
		intent.setAction(WifiConfig.LOAD_RANK_DATA_SUCCESS);
		LocalBroadcastManager.getInstance(this.getInstance()).sendBroadcast(intent);
	}

	// Only a cached value: 0 until computeStatusBarHeight has run.
	public int getCachedStatusBarHeight() {
		return statusBarHeight;
	}

	public ScreenMetrics getAppState() {
		return appState;
	}

	// True only when there is an active network and it reports itself available; no active network
	// gives false.
	public boolean isNetworkAvailable() {
		Context context = getApplicationContext();
		if (context != null) {
			ConnectivityManager manager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkinfo = manager.getActiveNetworkInfo();
			if (networkinfo != null) {
				return networkinfo.isAvailable();
			}
		}
		return false;
	}

	// Must run before any hotspot query so the state codes match this device's WifiManager;
	// onCreate calls it right after publishing the instance.
	public void initWifiApStates() {

		ConstantReader reader = new ConstantReader();
		reader.setType("android.net.wifi.WifiManager");
		reader.setName("WIFI_AP_STATE_CHANGED_ACTION");
		String newConstantValue = reader.getConstantValue();
		// Without a readable constant the standard action name set in the field is kept.
		if (newConstantValue != null)
			wifiApStateAction = newConstantValue;

		wifiApStateDisabling = getSettingInt("WIFI_AP_STATE_DISABLING", wifiApStateDisabling);
		wifiApStateDisabled = getSettingInt("WIFI_AP_STATE_DISABLED", wifiApStateDisabled);
		wifiApStateEnabling = getSettingInt("WIFI_AP_STATE_ENABLING", wifiApStateEnabling);
		wifiApStateEnabled = getSettingInt("WIFI_AP_STATE_ENABLED", wifiApStateEnabled);
		wifiApStateFailed = getSettingInt("WIFI_AP_STATE_FAILED", wifiApStateFailed);

	}

	// Reads the "channel" meta-data entry from the manifest; a missing key gives the text "null"
	// from String.valueOf, and missing meta-data throws and gives "".
	public String getChannel() {
		String channel = "";

		try {
			ApplicationInfo info = this.getPackageManager().getApplicationInfo(
					this.getPackageName(), PackageManager.GET_META_DATA);
			channel = String.valueOf(info.metaData.get("channel"));
		} catch (Exception e) {
			AppLogger.logWarning(this, e);
		}
		return channel;
	}

	// getWifiApState is a hidden WifiManager method, so it is called by reflection; any failure
	// leaves the result at wifiApStateUnknown.
	public int getWifiApState() {
		int state = ApplicationIshare.getInstance().wifiApStateUnknown;
		WifiManager wifi = null;
		try {
			wifi = (WifiManager) this.getSystemService(Context.WIFI_SERVICE);
			Method method = wifi.getClass().getMethod("getWifiApState");
			state = (Integer) method.invoke(wifi);
		} catch (Exception e) {
			AppLogger.logError(this, e);
		}
		return state;
	}

	// True only for the disabled code; every other code, including ones that match no branch,
	// gives false.
	public boolean isWifiApDisabled() {
		boolean isHotspotDisabled = false;
		int status = ApplicationIshare.getInstance().getWifiApState();
		if (status == ApplicationIshare.getInstance().wifiApStateDisabled) {
			isHotspotDisabled = true;
		} else if (status == ApplicationIshare.getInstance().wifiApStateDisabling) {
			isHotspotDisabled = false;
		} else if (status == ApplicationIshare.getInstance().wifiApStateEnabled) {
			isHotspotDisabled = false;
		} else if (status == ApplicationIshare.getInstance().wifiApStateEnabling) {
			isHotspotDisabled = false;
		} else if (status == ApplicationIshare.getInstance().wifiApStateFailed) {
			isHotspotDisabled = false;
		} else if (status == ApplicationIshare.getInstance().wifiApStateUnknown) {
			isHotspotDisabled = false;
		}
		return isHotspotDisabled;
	}

	// True only for the enabled code; enabling, failed and unknown all count as not enabled.
	public boolean isWifiApEnabled() {
		boolean isHotspotEnable = false;
		int status = ApplicationIshare.getInstance().getWifiApState();
		if (status == ApplicationIshare.getInstance().wifiApStateDisabled) {
			isHotspotEnable = false;
		} else if (status == ApplicationIshare.getInstance().wifiApStateDisabling) {
			isHotspotEnable = false;
		} else if (status == ApplicationIshare.getInstance().wifiApStateEnabled) {
			isHotspotEnable = true;
		} else if (status == ApplicationIshare.getInstance().wifiApStateEnabling) {
			isHotspotEnable = false;
		} else if (status == ApplicationIshare.getInstance().wifiApStateFailed) {
			isHotspotEnable = false;
		} else if (status == ApplicationIshare.getInstance().wifiApStateUnknown) {
			isHotspotEnable = false;
		}
		return isHotspotEnable;
	}

	// True only for WIFI_STATE_DISABLED; the transitional and unknown states all give false.
	public boolean isWifiStateDisabled() {
		boolean isDisabled = false;
		WifiManager wifiManager = (WifiManager) this.getSystemService(Context.WIFI_SERVICE);
		int state = wifiManager.getWifiState();
		switch (state) {
		case WifiManager.WIFI_STATE_DISABLED:
			isDisabled = true;
			break;
		case WifiManager.WIFI_STATE_DISABLING:
			isDisabled = false;
			break;
		case WifiManager.WIFI_STATE_ENABLED:
			isDisabled = false;
			break;
		case WifiManager.WIFI_STATE_ENABLING:
			isDisabled = false;
			break;
		case WifiManager.WIFI_STATE_UNKNOWN:
			isDisabled = false;
			break;
		}
		return isDisabled;
	}

	// Because isWifiApDisabled is false for an unknown state, an unreadable state still leads to a
	// switch-off attempt.
	public boolean closeWifiAp() {
		WifiManager wifiManager = (WifiManager) this.getSystemService(Context.WIFI_SERVICE);
		AppLogger.logDebug(this, "into closeWifiAp（） 关闭一个Wifi 热点！");
		if (!ApplicationIshare.getInstance().isWifiApDisabled()) {
			try {
				// Both calls use hidden WifiManager methods; the current configuration is read
				// first because setWifiApEnabled takes it along with the on/off flag.
				Method method = wifiManager.getClass().getMethod("getWifiApConfiguration");
				method.setAccessible(true);
				WifiConfiguration config = (WifiConfiguration) method.invoke(wifiManager);
				Method method2 = wifiManager.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);
				method2.invoke(wifiManager, config, false);
			} catch (Exception e) {
				AppLogger.logError(this, e);
			}
		}
		AppLogger.logDebug(this, "out closeWifiAp（） 关闭一个Wifi 热点！");
		// Returns true whether or not the reflective calls succeeded; failures are only logged.
		return true;
	}

	public void enableWifi() {
		WifiManager wifiManager = (WifiManager) this.getSystemService(Context.WIFI_SERVICE);
		if (wifiManager == null) {
			wifiManager = (WifiManager) ApplicationIshare.getInstance().getSystemService(Context.WIFI_SERVICE);
		}
		// Anything other than WIFI_STATE_ENABLED, including ENABLING, leads to
		// setWifiEnabled(true).
		if (!ApplicationIshare.getInstance().isWifiEnabled()) {
			wifiManager.setWifiEnabled(true);
		}
	}

	// Clears first, so the null check always passes and a fresh SoundPlayer is built and
	// initialised on every call.
	public void initTempFileCache() {
		clearTempFileCache();
		if (tempFileCache == null) {
			tempFileCache = new SoundPlayer();
			tempFileCache.init();
		}
	}

	public void clearTempFileCache() {
		if (tempFileCache != null) {
			tempFileCache.clear();
			tempFileCache = null;
		}
	}

	// Builds the cache on first use, so callers never get null; onTerminate also goes through
	// here.
	public BitmapCache getImageCache() {
		if (imageCache == null)
			imageCache = new BitmapCache();
		return imageCache;
	}

	@SuppressLint("NewApi")
	public BitmapFactory.Options getBitmapOptions() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// RGB_565 stores 2 bytes per pixel against 4 for ARGB_8888, halving decoded size at the
		// cost of alpha.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		return options;
	}

	// Reports the address this device got by DHCP on the Wi-Fi network, formatted by
	// formatIpAddress.
	public String getWifiIp() {
		WifiManager wifiManager = (WifiManager) ApplicationIshare.getInstance().getSystemService(Context.WIFI_SERVICE);
		DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
		int ipAddress = dhcpInfo.ipAddress;
		String ipAddressText = formatIpAddress(ipAddress);
		AppLogger.logDebug(this, "getWifiIp:----" + ipAddressText);
		return ipAddressText;
	}

	// The hotspot's address (setting hotspot.ip), not read from any network interface; the server
	// URLs below are built on it.
	public String getHotspotIp() {
		return System.getProperty("hotspot.ip", "192.168.43.1");
	}

	public String getServerUrl() {
		return "http://" + this.getInstance().getHotspotIp() + ":" + serverPort + this.getApkPath();
	}

	public String getServerBaseUrl() {
		return "http://" + this.getInstance().getHotspotIp() + ":" + serverPort;
	}

	public boolean isWifiConnected() {
		ConnectivityManager check = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// Only the Wi-Fi network's state is checked; a mobile data connection does not count.
		NetworkInfo.State wifiState = check.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
		boolean wifiConnected = wifiState == NetworkInfo.State.CONNECTED;
		return wifiConnected;
	}

	// Strips the resource folder prefix from R.string.language, so "values-fr" becomes "fr" and
	// plain "values" becomes "".
	public String getLanguageCode() {
		String language = getString(R.string.language);
		if (language != null) {
			while (language.startsWith("values-"))
				language = language.replace("values-", "");
			while (language.startsWith("values"))
				language = language.replace("values", "");
			return language;
		}
		return null;
	}

	public void vibrate2(long milliseconds) {
		Vibrator vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(milliseconds);
	}

	// The record's order is passed as the type code and its flags as the MediaStore id; the other
	// two loaders below follow the same mapping.
	public Bitmap loadRecordThumbnail(FileRecord record) {
		return loadBitmap(record.getOrder(), record.getOwnerName(), record.getThumbnailPath(), record.getFlags());
	}

	@SuppressLint("NewApi")
	public Bitmap createQrCode(String content, final int width, final int height) {
		try {
			AppLogger.logDebug(this, "生成的文本：" + content);
			// Empty or null content returns null before any encoding is tried.
			if (content == null || "".equals(content) || content.length() < 1)
				return null;
			Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
			// UTF-8 is set so non-ASCII text encodes into the code unchanged.
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			BitMatrix matrix = null;
			// Opaque ARGB white and black, the two colours every module is drawn in.
			final int WHITE = 0xFFFFFFFF;
			final int BLACK = 0xFF000000;
			{
				matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE,
						width, height, hints);
			}
			// Pixels are row-major: in a 200-wide image the module at x=5, y=2 lands at index
			// 2*200+5 = 405.
			int[] pixels = new int[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					if (matrix.get(x, y))
						pixels[y * width + x] = BLACK;
					else
						pixels[y * width + x] = WHITE;
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			return bitmap;
		} catch (Exception e) {
			AppLogger.logError(this, e);
		}
		return null;
	}

	@SuppressLint("NewApi")
	public void addIdleHandler2(MessageQueue.IdleHandler newHandler) {
		Looper.myQueue().addIdleHandler(newHandler);
	}

	// Reaches the private mPopup field of the support PopupMenu and calls setForceShowIcon so menu
	// icons show; any reflection failure is logged and the menu shows without the change.
	public void setPopupForceShowIcon(PopupMenu popupMenu, boolean showIcon) {
		try {
			Field popup = popupMenu.getClass().getDeclaredField("mPopup");
			popup.setAccessible(true);
			Object menuPopupHelper = popup.get(popupMenu);
			if (menuPopupHelper instanceof MenuPopupHelper) {
				Class<?> classPopupHelper = menuPopupHelper.getClass();
				Method setForceIcons = classPopupHelper.getMethod(
						"setForceShowIcon", boolean.class);
				setForceIcons.invoke(menuPopupHelper, showIcon);
			}
		} catch (Exception e) {
			AppLogger.logWarning(this, e);
		}
	}

	public void setButtonStyle(final Button button, final int strokeWidth, final String borderColor, final String fillColor) {
		// Posted so the style is applied after layout, when getHeight is no longer 0.
		button.post(new Runnable() {
			public void run() {
				// Half the height gives fully rounded ends: a 48 px tall button gets a 24 px
				// corner radius.
				int radius = button.getHeight() / 2;
				// Both colour strings must be in a form Color.parseColor accepts, such as
				// "#RRGGBB".
				int mColor = Color.parseColor(borderColor);
				int mFillColor = Color.parseColor(fillColor);
				GradientDrawable drawable = new GradientDrawable();
				drawable.setColor(mFillColor);
				drawable.setCornerRadius(radius);
				drawable.setStroke(strokeWidth, mColor);
				button.setBackgroundDrawable(drawable);
			}
		});
	}

	// The entry's subcategory is used as the package name and its path as the APK file; the stored
	// offset is compareVersion's 0, 1 or 2.
	public void updateFileOffset(FileEntry entry) {
		int offset = compareVersion(entry.getSubcategory(), entry.getPath());
		entry.setOffset(offset);
	}

	// Passes 0 as the MediaStore id, so images and videos load from the path.
	public Bitmap loadEntryThumbnail(FileEntry entry) {
		return loadBitmap(entry.getIndex(), null, entry.getPath(), 0);
	}

	// Does nothing unless a client is connected; the message then names either the session user
	// count in server mode or the host's label in client mode, followed by the remote side's
	// status.
	public void showShareDialog(Activity activity) {
		if (!SocketManager.getInstance().isClientConnected())
			return;
		String notification = "";
		boolean isServerMode = SocketManager.getInstance().isServerMode();
		if (isServerMode) {
			int userCount = SocketManager.getInstance().getSessionUsers().size();
			if (userCount > 0) {
				notification += String.format(getString(R.string.collaborate_message1), userCount);
			} else {
				notification += getString(R.string.collaborate_message2);
			}
		} else {
			ShareKey key = new ShareKey();
			// The label is parsed out of the hotspot name through ShareKey.
			key.parseKey(WifiConfig.getInstance().getHotspotName());
			notification += String.format(getString(R.string.collaborate_message3), key.getLabel());
		}
		// A busy remote counts as online for the status suffix.
		boolean isRemoteOnline = SocketManager.getInstance().isRemoteBusy() || SocketManager.getInstance().isRemoteOnline();
		if (isRemoteOnline)
			notification += "(" + getString(R.string.collaborate_message4) + ")";
		else
			notification += "(" + getString(R.string.collaborate_message5) + ")";
		NotificationHelper.getInstance().showNotification(activity, getString(R.string.app_name), notification);
	}

	public void sendDisplayBroadcast(String display, long displayTime) {
		Intent intent = new Intent();
		intent.setAction(WifiConfig.DISPLAY_MSG_ACTION);
		intent.putExtra("display", display);
		intent.putExtra("displayTime", displayTime);
		// Delivered at once: a notice sent as a session ends would otherwise reach the home
		// screen's receiver only after the teardown that follows has unregistered it.
		LocalBroadcastManager.getInstance(this.getInstance()).sendBroadcastSync(intent);
	}

	// Uses the top of the visible display frame; when that is 0 it reads the framework's
	// status_bar_height dimension id by reflection and resolves it in pixels.
	public int computeStatusBarHeight(Activity activity) {
		Rect outRect = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
		// The result is stored in statusBarHeight for getCachedStatusBarHeight as well as
		// returned.
		statusBarHeight = outRect.top;
		if (statusBarHeight == 0) {
			try {
				Class<?> c = Class.forName("com.android.internal.R$dimen");
				Object obj = c.newInstance();
				Field field = c.getField("status_bar_height");
				// The field holds a resource id, read as an Object and parsed back into an int.
				int x = Integer.parseInt(field.get(obj).toString());
				statusBarHeight = activity.getResources().getDimensionPixelSize(x);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			}
		}
		return statusBarHeight;
	}

	// Null or empty paths are ignored; otherwise the path is handed to the SoundPlayer's play,
	// which is built and initialised first if it is missing.
	public void addTempFile(String filePath) {
		if (filePath == null || filePath.length() == 0)
			return;
		if (tempFileCache == null) {
			tempFileCache = new SoundPlayer();
			tempFileCache.init();
		}
		tempFileCache.play(filePath);
	}

	// Resolves the package's launcher activity and starts it; a package with no launcher activity
	// makes next() throw, which is caught and logged like a missing package.
	public void launchApp(String packageName) {
		try {
			PackageInfo pi = getPackageManager().getPackageInfo(packageName, 0);
			Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
			resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			resolveIntent.setPackage(pi.packageName);
			List<ResolveInfo> apps = getPackageManager().queryIntentActivities(resolveIntent, 0);
			ResolveInfo ri = apps.iterator().next();
			if (ri != null) {
				String pkgName = ri.activityInfo.packageName;
				String className = ri.activityInfo.name;
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				// FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
				// Application context, not from an Activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ComponentName componentName = new ComponentName(pkgName, className);
				intent.setComponent(componentName);
				startActivity(intent);
			}
		} catch (Exception e) {
			AppLogger.logError(this, e);
		}
	}

	// Reads the version from an APK file without installing it; a file that cannot be parsed gives
	// a null PackageInfo, the resulting exception is logged and 0 is returned.
	public int getApkVersionCode(String apkPath) {
		int versionCode = 0;
		try {
			PackageInfo info = this.getInstance().getPackageManager().getPackageArchiveInfo(apkPath, 0);
			info.applicationInfo.sourceDir = apkPath;
			info.applicationInfo.publicSourceDir = apkPath;
			versionCode = info.versionCode;
		} catch (Exception e) {
			AppLogger.logError(this, e);
		}
		return versionCode;
	}

	// If the archive cannot be parsed, the file name taken from the path is returned instead of a
	// package name.
	public String getApkPackageName(String apkPath) {
		String packageName = "";
		try {
			PackageInfo info = this.getInstance().getPackageManager().getPackageArchiveInfo(apkPath, 0);
			info.applicationInfo.sourceDir = apkPath;
			info.applicationInfo.publicSourceDir = apkPath;
			packageName = info.packageName;
		} catch (Exception e) {
			AppLogger.logError(this, e);
			packageName = DownloadUrls.getFileName(apkPath);
		}
		return packageName;
	}

	// Maps the three known root paths to display strings and any other path to its last segment;
	// path must not be null.
	public String getTypeName(String path) {
		if (path.equals(FileUtil.externalStoragePath))
			return getString(R.string.sdcard);
		else if (path.equals(FileUtil.rootDirectoryPath))
			return getString(R.string.phone);
		else if (path.equals(FileUtil.appDirPath))
			return getString(R.string.dir_app_name);
		return FileUtil.getLastSegmentOrSystem(path);
	}

	public void sendDownloadOpenBroadcast(String packageName) {
		Intent intent = new Intent();
		intent.setAction("toprank_download_open");
		Bundle b = new Bundle();
		b.putString("packageName", packageName);
		intent.putExtras(b);
		LocalBroadcastManager.getInstance(this.getInstance()).sendBroadcast(intent);
	}

	public void sendDownloadDeleteBroadcast(String packageName) {
		Intent intent = new Intent();
		intent.setAction("toprank_download_delete");
		Bundle b = new Bundle();
		b.putString("packageName", packageName);
		intent.putExtras(b);
		LocalBroadcastManager.getInstance(this.getInstance()).sendBroadcast(intent);
	}

	public Bitmap loadItemThumbnail(FileItem item) {
		return loadBitmap(item.getOrder(), item.getOwnerName(), item.getThumbnailPath(), item.getFlags());
	}

	// 2 gives done, -1 connection failed, 1 paused, and any other code is shown as still loading.
	public String getStatusText(int code) {
		String text = "";
		if (code == 2)
			text = ApplicationIshare.getInstance().getString(R.string.download_done);
		else if (code == -1)
			text = ApplicationIshare.getInstance().getString(R.string.connect_fail);
		else if (code == 1)
			text = ApplicationIshare.getInstance().getString(R.string.download_pause);
		else
			text = ApplicationIshare.getInstance().getString(R.string.download_loading);
		return text;
	}

	// Like loadItemThumbnail but with 0 as the MediaStore id, so images and videos load from the
	// path.
	public Bitmap loadItemIcon(FileItem item) {
		return loadBitmap(item.getOrder(), item.getOwnerName(), item.getThumbnailPath(), 0);
	}

	public String getLanguage() {
		return "language:" + Locale.getDefault().toString();
	}

	public String getModel() {
		return "model:" + Build.MODEL;
	}

	public String getRelease() {
		return "release:" + Build.VERSION.RELEASE;
	}

	// Returns null unless Wi-Fi is connected.
	public String getSSID() {
		if (!isWifiConnected()) {
			return null;
		}
		WifiManager wifiManager = (WifiManager) ApplicationIshare.getInstance().getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		String ssid = null;
		if (wifiInfo != null) {
			ssid = wifiInfo.getSSID();
			if (!(ssid == null)) {
				// The SSID comes wrapped in double quotes, which are stripped: "\"Home\"" becomes
				// Home; a string of just two quotes is left as is.
				if (ssid.length() > 2 && ssid.charAt(0) == '"' && ssid.charAt(ssid.length() - 1) == '"') {
					ssid = ssid.substring(1, ssid.length() - 1);
				}
			}
		}
		return ssid;
	}

	public String getTimeZone() {
		TimeZone tz = TimeZone.getDefault();
		return "TimeZone:" + tz.getDisplayName(false, TimeZone.SHORT) + "\n Timezon id:" + tz.getID();
	}

	// Picks the viewer Intent from IntentFactory by type code; codes with no case, such as
	// TYPE_APK and TYPE_FOLDER, show a short toast instead, and failures to start are logged.
	public void openByType(String path, int fileType) {
		try {
			switch (fileType) {
			case TYPE_ARCHIVE:
				this.startActivity(IntentFactory.buildImageIntent(path));
				break;
			case TYPE_AUDIO:
				this.startActivity(IntentFactory.buildAudioIntent(path));
				break;
			case TYPE_VIDEO:
				this.startActivity(IntentFactory.buildVideoIntent(path));
				break;
			case TYPE_PACKAGE:
			case TYPE_OTHER:
				this.startActivity(IntentFactory.buildOpenFileIntent(path));
				break;
			default:
				Toast.makeText(instance, getString(R.string.no_software), Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			AppLogger.logError(this, e);
		}
	}

	// Type code 3 selects the video path in loadBitmap; the decoding itself is BitmapCache's.
	public Bitmap loadThumbnail(String path, int typeId) {
		return getImageCache().getVideoByPath(path, typeId);
	}

	public boolean isWifiEnabled() {
		boolean isEnabled = false;
		WifiManager wifiManager = (WifiManager) this.getSystemService(Context.WIFI_SERVICE);
		int state = wifiManager.getWifiState();
		switch (state) {
		case WifiManager.WIFI_STATE_DISABLED:
			isEnabled = false;
			break;
		case WifiManager.WIFI_STATE_DISABLING:
			isEnabled = false;
			break;
		case WifiManager.WIFI_STATE_ENABLED:
			isEnabled = true;
			break;
		case WifiManager.WIFI_STATE_ENABLING:
			isEnabled = false;
			break;
		case WifiManager.WIFI_STATE_UNKNOWN:
			isEnabled = false;
			break;
		}
		return isEnabled;
	}

	// Posts to the main looper, so it can be called from any thread; the broadcast goes out about
	// 2000 ms later with the file name and type as extras.
	public void delayFileDownloadedBroadcast(final String fileName, final int fileType) {
		Handler h = new Handler((Looper.getMainLooper()));
		h.postDelayed(new Runnable() {
			public void run() {
				Intent intent = new Intent();
				intent.setAction("FILE_DOWN_LOAD_SUCCESS");
				intent.putExtra("fileName", fileName);
				intent.putExtra("fileType", fileType);
				LocalBroadcastManager.getInstance(ApplicationIshare.getInstance()).sendBroadcast(intent);
			}
		}, 2000);
	}

	// Returns 0 when the name is blank or the package is not installed, 2 when the installed
	// version is equal or newer, and 1 when the APK is newer: installed 5 against file 7 gives 1.
	public int compareVersion(String packageName, String apkPath) {
		if (packageName == null || packageName.trim().length() <= 0)
			return 0;

		int result = 0;
		try {
			ApplicationInfo appInfo = null;
			appInfo = findAppInfo(packageName);
			if (appInfo != null) {
				int versionCode = getVersionCode(packageName);
				// An unreadable APK gives version 0, so any installed package then counts as equal
				// or newer and yields 2.
				int apkVersionCode = getApkVersionCode(apkPath);
				if (versionCode >= apkVersionCode) {
					result = 2;
				} else {
					result = 1;
				}
			}
		} catch (Exception e) {
			AppLogger.logError(this, e);
		}
		return result;
	}

	// With no package name given, the name is read from the APK file itself; that lookup is
	// outside any try, so an unparsable file throws to the caller, which loadBitmap catches.
	public Bitmap loadApkIcon(String packageName, String apkPath) {
		Bitmap thumbnail = null;
		String pkgCode = packageName;
		if (pkgCode == null || pkgCode.trim().length() == 0) {
			PackageInfo info = this.getPackageManager().getPackageArchiveInfo(apkPath, 0);
			pkgCode = info.packageName;
		}
		if (pkgCode != null && pkgCode.trim().length() > 0)
			thumbnail = loadPackageIcon(pkgCode, apkPath);
		return thumbnail;
	}

	// Tries the installed package first; a missing package, or an icon that is not a
	// BitmapDrawable, throws and sends it to the catch, which reads the icon from the APK file
	// instead.
	public Bitmap loadPackageIcon(String packageName, String apkPath) {
		PackageManager pm = null;
		Bitmap thumb = null;
		try {
			pm = this.getPackageManager();
			ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
			if (info != null) {
				Drawable icon = info.loadIcon(pm);
				if (icon != null) {
					BitmapDrawable bitmapDrawable = (BitmapDrawable) icon;
					if (bitmapDrawable != null) {
						// extractThumbnail centre-crops and scales to 96x96.
						thumb = ThumbnailUtils.extractThumbnail(bitmapDrawable.getBitmap(), 96, 96);
						// A 96x96 icon comes back as the drawable's own bitmap, which other views
						// share; the caller may recycle what it gets, so it gets a copy.
						return thumb == bitmapDrawable.getBitmap() ? thumb.copy(thumb.getConfig(), false) : thumb;
					}
				}
			}
		} catch (Exception e) {
			try {
				PackageInfo info = (PackageInfo) pm.getPackageArchiveInfo(apkPath, 0);
				// Pointing both source dirs at the file lets the package manager load the icon
				// from the uninstalled archive.
				info.applicationInfo.sourceDir = apkPath;
				info.applicationInfo.publicSourceDir = apkPath;
				BitmapDrawable bitmapDrawable = (BitmapDrawable) pm.getApplicationIcon(info.applicationInfo);
				if (bitmapDrawable != null) {
					thumb = ThumbnailUtils.extractThumbnail(bitmapDrawable.getBitmap(), 96, 96);
					return thumb;
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		// Null when neither the installed package nor the file yields an icon; loadBitmap then
		// uses the type's default.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Published before the steps below, several of which reach the application through
		// getInstance.
		instance = this;
		imageCache = null;
		CrashReporter.install();
		// The log file goes under the app's cache directory.
		AppLogger.initLogFile(instance.getCacheDir().getPath());
		initWifiApStates();
		initTempFileCache();
		appState = new ScreenMetrics();
        ImageLoaderHelper.getInstance(this);
		// Thumbnails load through fs_images:// URIs, which only these handlers serve. A second
		// Application in the same process keeps the Picasso that the first one built.
		try {
			Picasso.setSingletonInstance(new Picasso.Builder(this)
					.addRequestHandler(new AppIconRequestHandler(this))
					.addRequestHandler(new MediaRequestHandler(this))
					.addRequestHandler(new UserIconRequestHandler(this))
					.addRequestHandler(new VideoPathRequestHandler(this)).build());
		} catch (IllegalStateException e) {
		}
		// The connection statistics (devices met, connections made) keep a database of their own.
		ConnectsDBManager.getInstance().createTable(openOrCreateDatabase("connects.db", MODE_PRIVATE, null));

	}

	@Override
	public void onLowMemory() {
		// Clears all file lists and resets the socket state, then ends the process outright.
		FileManager.getInstance().clearAll();
		SocketManager.getInstance().reset();
		System.exit(0);
		super.onLowMemory();
	}

	@Override
	public void onTerminate() {
		getImageCache().release();
		super.onTerminate();
	}

	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	@Override
	public void onTrimMemory(int level) {
		AppLogger.logDebug(ApplicationIshare.this, "onTrimMemory--->:" + level);
		// UI_HIDDEN keeps everything; only the background, running-critical and complete levels
		// clear the file lists, and with the lighter clear() rather than clearAll().
		if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
		} else if (level == ComponentCallbacks2.TRIM_MEMORY_BACKGROUND
				|| level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL || level == ComponentCallbacks2.TRIM_MEMORY_COMPLETE) {
			FileManager.getInstance().clear();
		}
		// onTrimMemory exists only from API level 14, so the superclass call is guarded.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			super.onTrimMemory(level);
		}
	}

}
