/*
 * Wraps the platform DownloadManager in a process-wide singleton that starts downloads into a
 * fixed directory, keeps a local DownloadDao table linking each caller key to a DownloadManager
 * id, and reports activity through local broadcasts. init() must run before startDownload or any
 * query: it opens the local store, prunes removable DownloadManager records and syncs the local
 * table with the ones left, then registers a content observer and a completion receiver. Those
 * listeners call onDownloadContentChange and onDownloadComplete, which turn system events into
 * list, item or completion broadcasts. Query methods merge a local row with the live
 * DownloadManager row for the same id, and exit() reverses init and drops the singleton.
 */
package net.talrenor.app;

import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.system.util.LocalFile;
import com.system.wifi.manager.WifiConfig;

import java.io.File;
import java.util.ArrayList;

public class AppDownloader {
	public static final boolean DEBUG = true;
	static final String TAG = AppDownloader.class.getSimpleName();
	/**
	 * Sentinel for no id: startDownload returns it on any early failure, and it is the default
	 * when reading ids from values, intent extras or URIs.
	 */
	public static final long NO_DOWNLOAD_ID = -1;
	private static boolean downloadManagerAvailable = false;

	/**
	 * Local broadcast actions; item start and item change carry the key, local id and download id
	 * as extras, while download complete carries only the download id.
	 */
	public static final String ACTION_LIST_CHANGE = "list_change";
	public static final String ACTION_ITEM_START = "item_start";
	public static final String ACTION_ITEM_CHANGE = "item_change";
	public static final String ACTION_DOWN_COMPLETE = "down_complete";

	/**
	 * application/vnd.android.package-archive
	 */
	public static final String MIME_APK_TYPE = "application/vnd.android.package-archive";

	public static final String HOT_MARK = "hot";

	static {
		// Class.forName succeeds only when the platform ships DownloadManager; if it throws, the
		// flag keeps its false value.
		try {
			// 检查下载管理是否存在
			Class.forName("android.app.DownloadManager");
			downloadManagerAvailable = true;
		} catch (ClassNotFoundException e) {
		}
		// The download directory is a fixed subdirectory of the save path and is created when the
		// class loads, before any instance exists.
		File saveDirecory = new File(LocalFile.getSavePath(false), WifiConfig.HOT_DIR_NAME);
		if (!saveDirecory.exists() || !saveDirecory.isDirectory()) {
			saveDirecory.mkdirs();
		}
		// buildRequest resolves every destination file against this absolute path.
		downloadDir = saveDirecory.getAbsolutePath();
	}

	public static boolean isDownloadManagerAvailable() {
		// API level 9 is required as well as the class check, so below 9 this is false whatever
		// the static block found.
		if (android.os.Build.VERSION.SDK_INT < 9) {
			return false;
		}
		return downloadManagerAvailable;
	}

	/**
	 * Registered with notifyForDescendants set to true, so changes to per-download URIs under this
	 * collection also reach the observer.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://downloads/my_downloads");

	/**
	 * Assigned in the static block above; since this declaration has no initializer, it does not
	 * reset that value.
	 */
	private static String downloadDir;
	final Context mContext;

	/**
	 * Set only at the end of init() and cleared first in exit(); the public start and query
	 * methods return a failure value while it is false.
	 */
	private boolean mInitialized = false;
	// 用于在本地维护download id与hash的关系
	private DownloadDao localStore = null;
	private DownloadContentObserver contentObserver = null;
	private DownloadCompleteReceiver completeReceiver = null;

	private AppDownloader(Context context) {
		// Only the application context is kept, so the singleton does not hold on to the context
		// that was passed in.
		mContext = context.getApplicationContext();
	}

	/**
	 * 在remove前检查status
	 */
	private void syncDownloadRecords() {
		// Ids that survive pruning (anything not failed and not a successful download whose file
		// is gone) go to updateStoredDownloads; a null or empty result, which includes a failed
		// query, goes as null and clears the whole local table.
		DownloadManager downMgr = getDownloadManager();
		if (downMgr == null) {
			Log.e(TAG, "!downMgr");
			return;
		}
		ArrayList<Long> remainingDownloadIds = queryAndRemoveFailed(downMgr);
		if (remainingDownloadIds != null && remainingDownloadIds.size() > 0) {
			updateStoredDownloads(DownloadUtils.toLongArray(remainingDownloadIds));
		} else {
			updateStoredDownloads(null);
		}
	}

	private void registerContentObserver2() {
		// A second registration only logs, so init and exit are expected to alternate.
		if (contentObserver != null) {
			Log.w(TAG, "mContentObserver!");
			return;
		}
		contentObserver = new DownloadContentObserver(this);
		mContext.getContentResolver().registerContentObserver(CONTENT_URI, true, contentObserver);
	}

	private void unregisterContentObserver2() {
		if (contentObserver == null) {
			Log.w(TAG, "!mContentObserver");
			return;
		}
		mContext.getContentResolver().unregisterContentObserver(contentObserver);
		contentObserver = null;
	}

	@TargetApi(9)
	private void registerCompleteReceiver() {
		if (completeReceiver != null) {
			Log.e(TAG, "mDownloadCompleteReceiver!");
			return;
		}
		// Registered on the application context for the system completion broadcast and
		// unregistered again in exit().
		completeReceiver = new DownloadCompleteReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		mContext.registerReceiver(completeReceiver, filter);
	}

	private void unregisterCompleteReceiver() {
		if (completeReceiver == null) {
			Log.e(TAG, "!mDownloadCompleteReceiver");
			return;
		}
		mContext.unregisterReceiver(completeReceiver);
		completeReceiver = null;
	}

	private void sendListChangeBroadcast() {
		Intent intent = new Intent(ACTION_LIST_CHANGE);
		LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
	}

	@TargetApi(9)
	private DownloadManager getDownloadManager() {
		return (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
	}

	@TargetApi(9)
	private DownloadManager.Request buildRequest(Uri uri, boolean wifi, String title, String description) {
		DownloadManager.Request request = null;
		// The lowercased last path segment becomes the file name, e.g. a URL ending in /App.APK
		// saves as app.apk in downloadDir; a URI with no path segment yields null and no request.
		final String lastSegment = uri.getLastPathSegment();
		final String filePath = lastSegment == null ? null : lastSegment.toLowerCase();
		if (TextUtils.isEmpty(filePath)) {
			Log.e(TAG, "filePath is null, with uri=" + uri.toString());
			return request;
		}
		request = new DownloadManager.Request(uri);
		if (wifi) {
			request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
		} else {
			request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
		}

		// Files with the same name share one destination, so a later download of the same name
		// targets the same path.
		File destinationFile = new File(downloadDir, filePath);

		// Before Honeycomb an existing file at the destination is deleted first; from Honeycomb on
		// it is left in place.
		deleteLegacyFile(destinationFile);

		request.setDestinationUri(Uri.fromFile(destinationFile));
		// The MIME type is derived from the file name and set only when one is found.
		final String mimeType = DownloadUtils.getMimeType(filePath);
		if (mimeType != null) {
			request.setMimeType(mimeType);
		}
		if (title != null) {
			request.setTitle(title);
		}
		if (description != null) {
			request.setDescription(description);
		}
		setVisibleNotification(request);
		return request;
	}

	@TargetApi(9)
	private ArrayList<Long> queryAndRemoveFailed(DownloadManager downMgr) {
		ArrayList<Long> succIds = null;
		ArrayList<Long> failIds = null;
		DownloadManager.Query query = new DownloadManager.Query();
		Cursor cursor = null;
		try {
			cursor = downMgr.query(query);
			if (cursor != null && cursor.getCount() > 0) {
				succIds = new ArrayList<Long>(cursor.getCount());
				failIds = new ArrayList<Long>(cursor.getCount());
				int idIdx = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_ID);
				int statusIdx = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS);
				while (cursor.moveToNext()) {
					if (isRemovableStatus(cursor, statusIdx)) {
						failIds.add(cursor.getLong(idIdx));
					} else {
						succIds.add(cursor.getLong(idIdx));
					}
				}
			}
		} catch (SQLException e) {
			Log.e(TAG, "query exceptio: " + e.getMessage());
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			cursor = null;
		}
		// Removal runs only after the cursor is closed, and only when at least one removable id
		// was found.
		if (failIds != null && failIds.size() > 0) {
			int count = downMgr.remove(DownloadUtils.toLongArray(failIds));
			Log.i(TAG, "DownloadManager.remove " + count + " item(s)");
		}
		return succIds;
	}

	private void sendItemStartBroadcast(long localId, String key, long download_id) {
		Intent intent = new Intent(ACTION_ITEM_START);
		intent.putExtra(DownloadKeys.KEY_HASH, key);
		intent.putExtra(DownloadKeys.KEY_LOCAL_ID, localId);
		intent.putExtra(DownloadKeys.KEY_DOWN_ID, download_id);
		LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
	}

	@TargetApi(11)
	private void setVisibleNotification(DownloadManager.Request request) {
		// Completion-visible notifications exist only from Honeycomb on; on older devices the
		// request keeps its default visibility.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		}
	}

	private void updateStoredDownloads(long[] downloadIds) {
		// A null or empty array means DownloadManager has no surviving records, so every local row
		// is deleted.
		if (downloadIds == null || downloadIds.length == 0) {
			/*
			 * DownloadManager中没有记录, 清空本地数据库
			 */
			localStore.deleteAll();
			return;
		}
		localStore.deleteByDownIds(downloadIds);
	}

	private boolean isRemovableStatus(Cursor info, int statusIndex) {
		// Failed downloads are always removable, successful ones only when isLocalFileMissing
		// reports the file gone, and every other status (pending, running, paused) is kept.
		int status = info.getInt(statusIndex);
		if (status == DownloadManager.STATUS_FAILED) {
			return true;
		}
		if (status == DownloadManager.STATUS_SUCCESSFUL) {
			return isLocalFileMissing(info) ? true : false;
		}
		return false;
	}

	private ContentValues queryContentValuesById(long id) {
		// Returns the first matching row converted by cursorToContentValues, or null when the id
		// is unknown, the cursor is empty or the query throws SQLException.
		DownloadManager downMgr = getDownloadManager();
		DownloadManager.Query query = new DownloadManager.Query();
		query.setFilterById(id);
		Cursor cursor = null;
		ContentValues cursorVals = null;
		try {
			cursor = downMgr.query(query);
			if (cursor != null && cursor.moveToFirst()) {
				cursorVals = cursorToContentValues(cursor);
			}
		} catch (SQLException e) {
			Log.e(TAG, "query exception: " + e.getMessage());
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			cursor = null;
		}
		return cursorVals;
	}

	private void sendDownloadCompleteBroadcast(long downloadId) {
		Intent intent = new Intent(ACTION_DOWN_COMPLETE);
		intent.putExtra(DownloadKeys.KEY_DOWN_ID, downloadId);
		LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
	}

	private void sendItemChangeBroadcast(long localId, String key, long download_id) {
		Intent intent = new Intent(ACTION_ITEM_CHANGE);
		intent.putExtra(DownloadKeys.KEY_HASH, key);
		intent.putExtra(DownloadKeys.KEY_LOCAL_ID, localId);
		intent.putExtra(DownloadKeys.KEY_DOWN_ID, download_id);
		LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
	}

	private static AppDownloader sInstance = null;

	/**
	 * Double-checked creation: the class lock is taken only while no instance exists. The first
	 * caller's context supplies the stored application context, and contexts from later calls are
	 * ignored.
	 */
	public static AppDownloader getInstance(Context context) {
		if (sInstance == null) {
			synchronized (AppDownloader.class) {
				if (sInstance == null) {
					sInstance = new AppDownloader(context);
				}
			}
		}
		return sInstance;
	}

	@TargetApi(11)
	private boolean isLocalFileMissing(Cursor info) {
		// Below Honeycomb the file-name column is not read and the file counts as present; from
		// Honeycomb on a null file name counts as missing.
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
			return false;
		}
		String fileName = info.getString(info.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
		if (fileName != null) {
			return !new File(fileName).exists();
		}
		return true;
	}

	/**
	 * <pre>
	 * COLUMN_LOCAL_FILENAME - String: This column is deprecated, use COLUMN_LOCAL_URI instead.
	 * COLUMN_LOCAL_URI - String: Local URI to the downloaded file.
	 * </pre>
	 */
	@TargetApi(11)
	static ContentValues cursorToContentValues(Cursor cursor) {
		// Copies id, byte counts and status under DownloadKeys names; local URI, and from
		// Honeycomb the local file name, are added only for successful downloads, so callers see
		// those keys only in that case.
		ContentValues values = new ContentValues();
		DatabaseUtils.cursorLongToContentValues(cursor, DownloadManager.COLUMN_ID, values, DownloadKeys.KEY_DOWN_ID);
		DatabaseUtils.cursorLongToContentValues(cursor, DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR,
				values, DownloadKeys.KEY_CUR_BYTES);
		DatabaseUtils.cursorLongToContentValues(cursor, DownloadManager.COLUMN_TOTAL_SIZE_BYTES, values,
				DownloadKeys.KEY_TOTAL_BYTES);
		int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
		DatabaseUtils.cursorIntToContentValues(cursor, DownloadManager.COLUMN_STATUS, values, DownloadKeys.KEY_STATUS);

		if (status == DownloadManager.STATUS_SUCCESSFUL) {
			DatabaseUtils.cursorStringToContentValues(cursor, DownloadManager.COLUMN_LOCAL_URI, values,
					DownloadKeys.KEY_LOCAL_URI);
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				DatabaseUtils.cursorStringToContentValues(cursor, DownloadManager.COLUMN_LOCAL_FILENAME, values,
						DownloadKeys.KEY_LOCAL_FILE);
			}
		}
		return values;
	}

	/**
	 * 从数据库查询
	 */
	private ArrayList<ContentValues> queryLocalItems(String[] keys) {
		// Rows come from the local table by key. Each row with a download id is then overlaid with
		// the DownloadManager values, whose entries replace same-named local ones; a row without
		// an id is logged and returned unmerged.
		ArrayList<ContentValues> list = localStore.queryByApkHashes(keys);
		if (list == null) {
			return null;
		}
		// 进一步获取DownloadManager的下载详情
		for (ContentValues val : list) {
			long download_id = DownloadUtils.getLong(val, DownloadKeys.KEY_DOWN_ID, NO_DOWNLOAD_ID);
			if (download_id == NO_DOWNLOAD_ID) {
				Log.e(TAG, "WTF?! val=" + val);
			} else {
				ContentValues cvs = queryContentValuesById(download_id);
				if (cvs != null) {
					val.putAll(cvs);
				}
			}
		}
		return list;
	}

	private boolean isInitialized() {
		return mInitialized;
	}

	private long parseDownloadId(Uri uri) {
		// Takes the last path segment as the id, e.g. .../my_downloads/42 gives 42; a null URI, a
		// missing segment or a non-numeric one gives NO_DOWNLOAD_ID, since parseLong throws
		// NumberFormatException for null too.
		long id = AppDownloader.NO_DOWNLOAD_ID;
		try {
			if (uri != null) {
				id = Long.parseLong(uri.getLastPathSegment());
			}
		} catch (NumberFormatException e) {
			Log.e(TAG, "exception parseLong: " + e.getMessage());
		}
		return id;
	}

	/**
	 * Honeycomb之前, 删除已存在的目标文件.
	 */
	private void deleteLegacyFile(File destinationFile) {
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
			if (destinationFile.exists()) {
				destinationFile.delete();
			}
		}
	}

	/**
	 * start download now.
	 */
	public long startDownload(String url, boolean wifi, String key, String title, String description) {
		// Checks run in order: initialized, key normalizes to a non-empty value, URL valid and
		// non-empty, request buildable; any failure returns NO_DOWNLOAD_ID without enqueuing
		// anything.
		long download_id = NO_DOWNLOAD_ID;

		if (!isInitialized()) {
			Log.e(TAG, "must init before startDownload");
			return download_id;
		}
		final String myKey = DownloadUtils.normalizeKey(key);
		if (TextUtils.isEmpty(myKey)) {
			Log.e(TAG, "invalid arg, hash=" + key);
			return download_id;
		}
		if (!DownloadUtils.isValidUrl(url)) {
			Log.e(TAG, "is not valid, url=" + url);
			return download_id;
		}
		if (TextUtils.isEmpty(url)) {
			Log.e(TAG, "url isEmpty");
			return download_id;
		}
		Uri uri = Uri.parse(url);
		if (uri == null) {
			Log.e(TAG, "uri is null, url=" + url);
			return download_id;
		}

		DownloadManager.Request downReq = buildRequest(uri, wifi, title, description);
		if (downReq == null) {
			Log.e(TAG, "can't build request");
			return download_id;
		}

		DownloadManager downMgr = getDownloadManager();
		// The enqueued id is stored against the normalized key, and the resulting local row id
		// goes out with ACTION_ITEM_START.
		download_id = downMgr.enqueue(downReq);
		// 添加downlog
		long item_id = localStore.insertDownload(myKey, download_id);
		Log.d(TAG, "start: download_id=" + download_id + ", local_id=" + item_id + ", " + url);

		sendItemStartBroadcast(item_id, myKey, download_id);
		return download_id;
	}

	/**
	 * QuerySingle from DownloadManager.
	 */
	public ContentValues queryByDownloadId(long download_id) {
		if (!isInitialized()) {
			Log.e(TAG, "must init before queryByDownloadId");
			return null;
		}
		if (download_id == NO_DOWNLOAD_ID) {
			Log.e(TAG, "downloadId is invalid");
			return null;
		}
		// Returns null unless a local row exists for the id; the DownloadManager values are merged
		// over the local ones only while the system still knows the id.
		ContentValues resultVal = new ContentValues();
		ContentValues cvs1 = localStore.queryByDownId(download_id);
		if (cvs1 == null) {
			Log.w(TAG, "queryLocalItemByDownloadId return null?!");
			return null;
		}
		resultVal.putAll(cvs1);
		ContentValues cvs2 = queryContentValuesById(download_id);
		if (cvs2 != null) {
			resultVal.putAll(cvs2);
		}
		return resultVal;
	}

	/*
	 * IN-MODULE METHODS, LOGIC-FREE, NO PARAM VALIDATION.
	 */
	void onDownloadComplete(long downloadId) {
		// Only rebroadcasts the id locally; the receiver has already filtered out the sentinel id.
		sendDownloadCompleteBroadcast(downloadId);
	}

	public void exit() {
		// The flag is cleared first so public calls start failing, then listeners are unregistered
		// and the store closed; clearing sInstance lets the next getInstance build a fresh object.
		// A repeated call only logs from the unregister guards.
		mInitialized = false;
		unregisterContentObserver2();
		unregisterCompleteReceiver();
		if (localStore != null) {
			localStore.exit();
			localStore = null;
		}
		Log.i(TAG, "sInstance gone");
		sInstance = null;
	}

	public ContentValues queryByKey(String key) {
		if (!isInitialized()) {
			Log.e(TAG, "must init before queryByKey");
			return null;
		}
		// Single-key form of queryByKeys: returns the first merged row, or null when not
		// initialized, when the key normalizes to empty, or when no row matches.
		String myKey = DownloadUtils.normalizeKey(key);
		if (TextUtils.isEmpty(myKey)) {
			Log.e(TAG, "key is empty");
			return null;
		}
		ArrayList<ContentValues> values = queryLocalItems(new String[] { myKey });
		if (values != null && values.size() > 0) {
			return values.get(0);
		}
		return null;
	}

	/**
	 * Query local download-info, 可能返回null.
	 * 
	 * @param keys
	 * @return ArrayList<ContentValues>
	 */
	public ArrayList<ContentValues> queryByKeys(String[] keys) {
		if (!isInitialized()) {
			Log.e(TAG, "must init before queryByKeys");
			return null;
		}
		if (keys == null || keys.length == 0) {
			Log.e(TAG, "keys is " + (keys == null ? "null" : "0 len"));
			return null;
		}
		// Keys are normalized the same way startDownload normalizes them when storing, so lookups
		// match stored keys.
		keys = DownloadUtils.normalizeKeys(keys);
		return queryLocalItems(keys);
	}

	public void init() {
		// 初始化本地存储
		if (isInitialized()) {
			Log.w(TAG, "isInitialized!");
			return;
		}
		// The store must exist before syncDownloadRecords touches it; the listeners are registered
		// after the sync, and the flag is set last.
		localStore = new DownloadDao();
		localStore.init(mContext);

		// 同步download-manager中已有的记录
		syncDownloadRecords();
		registerContentObserver2();
		registerCompleteReceiver();

		mInitialized = true;
	}

	void onDownloadContentChange(Uri uri) {
		// Three cases: a null URI (from the observer's onChange without a URI) sends a list
		// change; the collection URI itself is ignored; a per-download URI is matched to its local
		// row and announced as an item change.
		Log.d(TAG, "onDownloadContentChange: " + uri);
		if (uri == null) {
			sendListChangeBroadcast();
			return;
		}
		// dispatch item changes
		if (uri.equals(CONTENT_URI)) {
			return;
		}
		long download_id = parseDownloadId(uri);
		if (download_id != AppDownloader.NO_DOWNLOAD_ID) {
			// 查找对应的local_id
			ContentValues cvs = localStore.queryByDownId(download_id);
			if (cvs == null) {
				Log.w(TAG, "invalid download_id=" + download_id + ", maybe deleted before");
				return;
			}
			long local_id = DownloadUtils.getLong(cvs, DownloadKeys.KEY_LOCAL_ID, NO_DOWNLOAD_ID);
			String hash = DownloadUtils.getString(cvs, DownloadKeys.KEY_HASH);
			// A row without a local id or key is logged and dropped, since the item broadcast
			// needs both.
			if (local_id == NO_DOWNLOAD_ID || hash == null) {
				Log
						.e(TAG, "invalid download_id=" + download_id + ", or invalid hash=" + hash);
				return;
			}

			// If DownloadManager no longer has the id, the local row is deleted and the change
			// goes out with NO_DOWNLOAD_ID for both ids, keeping only the key so listeners can
			// tell which item vanished.
			ContentValues updatedRecord = queryContentValuesById(download_id);
			if (updatedRecord != null) {
				sendItemChangeBroadcast(local_id, hash, download_id);
			} else {
				localStore.deleteByDownId(download_id);
				Log.w(TAG, "download item deleted: download_id=" + download_id);
				// 这是一个不存在于downloadManager中的item
				sendItemChangeBroadcast(NO_DOWNLOAD_ID, hash, NO_DOWNLOAD_ID);
			}

		} else {
			Log.e(TAG, "invalid id from uri: " + uri.toString());
		}
	}

}
