/*
 * Builds the URLs a connected peer uses to fetch local files from this device's HTTP server, and
 * extracts file names and extensions from paths. buildClientUrl appends the URL-encoded
 * "<extension><path>" to getServerBaseUrl. getServerBaseUrl uses the hotspot IP in server mode and
 * the WiFi IP otherwise.
 */
package com.system.download.manager;

import android.util.Log;

import com.system.util.ApplicationIshare;
import com.system.wifi.manager.socket.SocketManager;

import java.net.URLEncoder;

/**
 * 构造下载的URL地址，重要！
 *  
 */
public class DownloadUrls {

	public static String buildClientUrl(String route) {
		Log.d("dipa", "本地的URL" + route);
		String result = null;
		// Returns null when no client is connected; if encoding fails, only the base URL is
		// returned.
		if (SocketManager.getInstance().isClientConnected()) {
			String exten = getFileExtension(route);
			String urlHead = getServerBaseUrl();
			result = urlHead;
			try {
				// For example, "/sdcard/a.jpg" becomes "jpg%2Fsdcard%2Fa.jpg" after the base.
				result = urlHead + URLEncoder.encode(exten + route, "utf-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
			Log.d("dipa", "发给客户端的URL" + result);
		}
		return result;
	}

	private static String getFileExtension(String route) {
		String name = getFileName(route);

		String result = "other";
		int index = name.lastIndexOf(".");
		// index > 0 keeps names like ".nomedia" or "readme" at "other", while "a.tar.gz" gives
		// "gz".
		if (index > 0) {
			result = name.substring(index + 1);
		}

		return result;
	}

	/**
	 * 返回路径中最后一个"/"之后的部分
	 * */
	public static String getFileName(String route) {
		// With no "/" in the path, lastIndexOf returns -1 and the whole string is returned.
		int idx = route.lastIndexOf("/");
		return route.substring(idx + 1);
	}

	public static String getServerBaseUrl() {
		StringBuilder builder = new StringBuilder();
		builder.append("http://");

		String ip = "";
		if (SocketManager.getInstance().isServerMode()) {

			ip = ApplicationIshare.getInstance().getHotspotIp();
		} else {
			ip = ApplicationIshare.getInstance().getWifiIp();
		}
		builder.append(ip);

		builder.append(":").append(ApplicationIshare.serverPort);
		builder.append("/");
		return builder.toString();
	}

}
