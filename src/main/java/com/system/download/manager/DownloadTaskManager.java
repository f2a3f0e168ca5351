/*
 * Runs HTTP downloads of shared files into local storage and reports progress through local
 * broadcasts. download turns a FileItem's URL, held in getContentHash, into a LocalFile. It skips
 * URLs already in pendingRequests and starts a GET whose handler updates the item's priority and
 * file type as bytes arrive. On success the file is registered by order code and FINISH_PEOGRESS
 * carries the wrapped item; on failure the partial file is deleted and the item is set to
 * TYPE_CACHED. A request leaves pendingRequests on completion, on failure or through
 * cancelRequest, and wifiSchemes binds the client's sockets to the WiFi address.
 */
package com.system.download.manager;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore.Audio;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Video;
import android.support.v4.content.LocalBroadcastManager;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.system.util.ApplicationIshare;
import com.system.util.AppLogger;
import com.system.util.DataSwitchManager;
import com.system.util.LocalFile;
import com.system.util.MessageBundle;
import com.system.wifi.dao.FileItem;
import com.system.wifi.manager.WifiConfig;
import com.system.wifi.manager.socket.SocketManager;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.Header;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.params.HttpParams;

/**
 * 一个下载文件请求管理器，用于管理多任务，
 *  
 */
public class DownloadTaskManager {

	private static DownloadTaskManager sInstance;
	/**
	 * Every connection of this client is made through the scheme registry built by wifiSchemes.
	 */
	private AsyncHttpClient httpClient = new AsyncHttpClient(wifiSchemes());
	/**
	 * Keyed by download URL (getContentHash); used to refuse a second download of the same URL and
	 * to find handles for cancelRequest.
	 */
	Map<String, RequestHandle> pendingRequests = new ConcurrentHashMap<String, RequestHandle>();
	static String TAG = DownloadTaskManager.class.getSimpleName();

	private DownloadTaskManager() {
	}

	/**
	 * Downloads go out from the phone's WiFi address: the sender's server knows its peers by it.
	 */
	private static SchemeRegistry wifiSchemes() {
		SchemeRegistry schemes = new SchemeRegistry();
		// Only the http scheme, on default port 80, is registered.
		schemes.register(new Scheme("http", 80, new PlainSocketFactory() {
			@Override
			public Socket createSocket(HttpParams params) {
				// Port 0 lets the system pick the local port, so only the local address is fixed.
				// If binding fails, the error is logged and the unbound socket is returned, and
				// the connection is made without the WiFi binding.
				Socket socket = new Socket();
				try {
					socket.bind(new InetSocketAddress(ApplicationIshare.getInstance().getWifiIp(), 0));
				} catch (IOException e) {
					AppLogger.logError(TAG, e);
				}
				return socket;
			}
		}));
		return schemes;
	}

	// 在更新MediaStore之后，会把这张图片加到系统的图库当中去
	final void insertImage(String path) {
		ContentResolver cr = ApplicationIshare.getInstance().getContentResolver();
		ContentValues values = new ContentValues();
		values.put(Images.ImageColumns.DATA, path);
		cr.insert(Images.Media.EXTERNAL_CONTENT_URI, values);
	}

	final void insertVideo(String path) {
		ContentResolver cr = ApplicationIshare.getInstance().getContentResolver();
		ContentValues values = new ContentValues();
		// Images.ImageColumns.DATA is inherited from MediaColumns, so it names the same path
		// column in the video and audio tables.
		values.put(Images.ImageColumns.DATA, path);
		cr.insert(Video.Media.EXTERNAL_CONTENT_URI, values);
	}

	final void insertAudio(String path) {
		ContentResolver cr = ApplicationIshare.getInstance().getContentResolver();
		ContentValues values = new ContentValues();
		values.put(Images.ImageColumns.DATA, path);
		cr.insert(Audio.Media.EXTERNAL_CONTENT_URI, values);
	}

	public static DownloadTaskManager getInstance() {
		if (sInstance == null) {
			sInstance = new DownloadTaskManager();
		}
		return sInstance;
	}

	/**
	 * cancel(true) asks for the running transfer to be interrupted. The entry is removed so the
	 * same URL can be downloaded again, and unknown URLs are ignored.
	 */
	public void cancelRequest(String fileUrl) {
		RequestHandle request = this.pendingRequests.get(fileUrl);
		if (request != null) {
			request.cancel(true);
			this.pendingRequests.remove(fileUrl);
		}
	}

	public void download(final FileItem fileItem) {
		String filename = "";
		try {
			// The URL is decoded as UTF-8 and its last path segment becomes the file name:
			// ".../jpg%2Fsdcard%2Fa.jpg" decodes to ".../jpg/sdcard/a.jpg" and gives "a.jpg". If
			// decoding throws, the name stays empty.
			filename = DownloadUrls.getFileName(URLDecoder.decode(fileItem.getContentHash(), "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		final String displayName = filename;

		// The order code selects the directory name that LocalFile writes into.
		String flagName = WifiConfig.getDirNameByType(fileItem.getOrder());
		final LocalFile localFile = new LocalFile(flagName, filename, fileItem.getSize());
		// With no local file to write to, the item is marked TYPE_CACHED and FINISH_PEOGRESS is
		// sent without an item extra, so listeners see the end without a result.
		if (localFile == null || localFile.getFile() == null) {
			fileItem.setFileType(WifiConfig.TYPE_CACHED);

			Intent intent = new Intent();
			intent.setAction("FINISH_PEOGRESS");
			LocalBroadcastManager.getInstance(ApplicationIshare.getInstance()).sendBroadcast(intent);
			return;
		}

		// The local path is kept in thumbnailPath; finishDownload uses it for the MediaStore
		// insert and the media scan.
		fileItem.setThumbnailPath(localFile.getFilePath());
		AppLogger.logDebug("downloadGet", "文件地址" + fileItem.getContentHash());
		// A second call for a URL still in flight only logs. The item passed in is not attached to
		// the running request, which keeps updating the first item.
		if (pendingRequests.get(fileItem.getContentHash()) != null) {
			AppLogger.logInfo2("download get", "the request is exist --- " + fileItem.getContentHash());
		} else {
			RequestHandle request = httpClient.get(fileItem.getContentHash(), new FileAsyncHttpResponseHandler(localFile.getFile()) {

				// Last computed percent, 0 to 100; finishDownload treats only 100 as success.
				private int process = 0;

				private void finishDownload() {
					// 已是失败或已下载完成的状态，或进度未到100时，不做完成处理
					if (fileItem.getFileType() == WifiConfig.TYPE_CACHED || fileItem.getFileType() == WifiConfig.TYPE_REMOTE || process != 100) {
						if (fileItem.getFileType() != WifiConfig.TYPE_REMOTE)
							onFailure();
						return;
					}

					fileItem.setPriority(100);
					fileItem.setFileType(WifiConfig.TYPE_REMOTE);

					// insert in contentProvider
					if (fileItem.getOrder() == 2) {
						insertImage(fileItem.getThumbnailPath());
					} else if (fileItem.getOrder() == 4) {
						insertVideo(fileItem.getThumbnailPath());
					} else if (fileItem.getOrder() == 3) {
						insertAudio(fileItem.getThumbnailPath());
					} else if (fileItem.getOrder() == 1) {
						SocketManager.getInstance().checkDeviceVersion(fileItem);
					}

					Intent intent = new Intent();
					intent.setAction("FINISH_PEOGRESS");
					// The finished item travels wrapped under the extra key storagePath.
					intent.putExtra("storagePath", MessageBundle.wrapObject(fileItem));
					LocalBroadcastManager.getInstance(ApplicationIshare.getInstance()).sendBroadcast(intent);
					ApplicationIshare.getInstance().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(fileItem.getThumbnailPath()))));

					ApplicationIshare.getInstance().delayFileDownloadedBroadcast(localFile.getFilePath(), fileItem.getOrder());
					pendingRequests.remove(fileItem.getContentHash());
				}

				@Override
				public void onProgress(int receiveLength, int totleLength) {
					// With a zero total no percent can be computed. The percent is reset to 0
					// then, and also once the item has been marked TYPE_CACHED.
					if (totleLength != 0 && fileItem.getFileType() != WifiConfig.TYPE_CACHED) {
						// only broadcast when the progress changed
						int pri = fileItem.getPriority();
						// The 100L makes the product a long: 30,000,000 bytes times 100 is
						// 3,000,000,000, beyond the int range. For example, 512 of 2048 bytes
						// gives 51200 / 2048 = 25.
						process = (int) (receiveLength * 100L / totleLength);
						// CHANGE_PEOGRESS is sent only when the new percent differs from the
						// stored priority, which limits broadcasts to percent changes.
						if (pri != process) {
							fileItem.setPriority(process);
							Intent intent = new Intent();
							intent.setAction("CHANGE_PEOGRESS");
							LocalBroadcastManager.getInstance(ApplicationIshare.getInstance()).sendBroadcast(intent);
						}
					} else {
						process = 0;
					}
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, File response) {
					AppLogger.logDebug(TAG, "onSuccess:" + displayName);
					// The received byte count is added to the traffic total before completion
					// handling.
					DataSwitchManager.getInstance().addReceiveSize(response.length());
					ApplicationIshare.getInstance().sendAudioStateBroadcast();
					// Forcing 100 lets finishDownload accept the download even if the last
					// progress callback reported less.
					process = 100;
					finishDownload();
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable e, File response) {
					AppLogger.logDebug(TAG, "onFailure:" + displayName);
					e.printStackTrace();
					AppLogger.logDebug(TAG, "onFailure: code:" + statusCode + "--->" + e.getMessage());
					// Uses the same failure path that finishDownload takes for incomplete
					// downloads.
					onFailure();
				}

				public void onFailure() {
					// Deletes the partial file, marks the item TYPE_CACHED, tells listeners the
					// transfer ended and frees the URL for a new attempt.
					localFile.delete();
					fileItem.setFileType(WifiConfig.TYPE_CACHED);

					Intent intent = new Intent();
					intent.setAction("FINISH_PEOGRESS");
					LocalBroadcastManager.getInstance(ApplicationIshare.getInstance()).sendBroadcast(intent);
					pendingRequests.remove(fileItem.getContentHash());
				}

				@Override
				public void onFinish() {
					AppLogger.logDebug(TAG, "onFinish:" + displayName);
					finishDownload();
				}

				@Override
				public void onStart() {
					AppLogger.logDebug(TAG, "onStart:" + displayName);
					Intent intent = new Intent();
					intent.setAction("STRAT_PEOGRESS");
					LocalBroadcastManager.getInstance(ApplicationIshare.getInstance()).sendBroadcast(intent);
				}
			});

			// The handle is stored after get returns; the callbacks remove the same key when they
			// end.
			pendingRequests.put(fileItem.getContentHash(), request);
		}
	}

}
