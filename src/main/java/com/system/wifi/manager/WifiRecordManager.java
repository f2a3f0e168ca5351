/*
 * Keeps the in-memory list of file records in step with the database. load() starts
 * LoadRecordsTask and reports through its LOAD_DB_FILERECORD broadcast. addRecord() and
 * deleteRecord() change the list at once under LOCK and write the database on separate threads.
 * Each list change stamps lastChangeTime, which callers compare through isNewerThan() or load() to
 * tell whether their copy is stale.
 */
package com.system.wifi.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.system.db.DBService;
import com.system.file.dao.AppInfo;
import com.system.file.manager.FileManager;
import com.system.util.ApplicationIshare;
import com.system.util.ResultCallback;
import com.system.wifi.dao.FileItem;
import com.system.wifi.manager.socket.SocketManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WifiRecordManager {

	/**
	 * Replaced wholesale by LoadRecordsTask and nulled by clear(), so every method that touches it
	 * checks for null first.
	 */
	List<FileItem> records = null;
	Map<String, BroadcastReceiver> receivers = null;
	boolean loading = false;
	LocalBroadcastManager broadcastManager;
	ResultCallback listener;
	long lastChangeTime = 0;
	/**
	 * Monitor shared with LoadRecordsTask for every swap, insert and removal on records.
	 */
	public static final byte[] LOCK = new byte[1];

	public WifiRecordManager() {
		super();
		records = new ArrayList<FileItem>();
		receivers = new HashMap<String, BroadcastReceiver>();
		// A page that loaded before this manager was made (SocketManager.reset makes a new one)
		// reloads from the database.
		lastChangeTime = System.currentTimeMillis();
	}

	/**
	 * Sets an install state on each received app item (order 1): 0 when the package isn't
	 * installed, 1 when the item's version code is above the installed one, 2 otherwise.
	 */
	final void updateRecordStatus() {
		List<FileItem> fileRecord = SocketManager.getInstance().getDeviceList();
		if (fileRecord != null && fileRecord.size() > 0) {
			int size = fileRecord.size();
			FileItem item;
			Map<String, AppInfo> appList = FileManager.getInstance().getAppsByName();
			for (int i = size - 1; i >= 0; i--) {
				item = fileRecord.get(i);
				if (item != null && item.getOrder() == 1
						&& item.getFileType() == WifiConfig.TYPE_REMOTE) {
					// app state: 0 not installed, 1 newer than installed, 2 installed
					if (appList != null && appList.containsKey(item.getOwnerName())) {
						// A non-zero status is taken as the cached version code. On 0 the code is
						// read from the APK at the thumbnail path and stored in status. Example:
						// APK code 12 against installed version 10 gives load state 1; against
						// installed version 12 it gives 2.
						int versionCode = item.getStatus();
						if (versionCode == 0) {
							versionCode = ApplicationIshare.getInstance()
									.getApkVersionCode(item.getThumbnailPath());
							item.setStatus(versionCode);
						}
						if (versionCode > appList.get(item.getOwnerName()).getVersion()) {
							item.setLoadState(1);
						} else {
							item.setLoadState(2);
						}
					} else {
						item.setLoadState(0);
					}
				}
			}
			if (appList != null) {
				appList.clear();
			}
		}
	}

	private void loadRecords() {
		LoadRecordsTask loadTask = new LoadRecordsTask(this);
		loadTask.start();
	}

	private void registerReceiver(String key, BroadcastReceiver receiver,
			IntentFilter filter) {
		// One receiver per key. A repeated key is ignored. After clear() has set the map to null,
		// a new map is made.
		if (receivers == null) {
			receivers = new HashMap<String, BroadcastReceiver>();
		}
		if (receivers.containsKey(key)) {
			return;
		}
		if (broadcastManager == null) {
			broadcastManager = LocalBroadcastManager.getInstance(ApplicationIshare.getInstance());
		}
		broadcastManager.registerReceiver(receiver, filter);
		receivers.put(key, receiver);
	}

	public List<FileItem> getRecords() {
		// A fresh list, empty when records is null; the FileItem objects in it are still shared
		// with the internal list.
		List<FileItem> result = new ArrayList<FileItem>();
		if (records != null) {
			result.addAll(records);
		}
		return result;
	}

	public void selectAll() {
		if (records != null && records.size() > 0) {
			for (FileItem item : records) {
				item.setSelected(true);
			}
		}
	}

	public boolean isNewerThan(long checkTime) {
		return lastChangeTime > checkTime;
	}

	public void load(ResultCallback listener, long loadTime) {
		if (listener != null) {
			this.listener = listener;
		}
		// Reloads when the list is gone, when loadTime is 0, or when the caller's copy predates
		// the last change. Example: a caller that loaded at 1000, after a record was added at
		// 1500, sees lastChangeTime 1500 > 1000 and gets a reload.
		if (records == null || loadTime < lastChangeTime || loadTime == 0) {
			// A load that is already running is not repeated; its broadcast serves whichever
			// listener is newest.
			if (!loading) {
				loading = true;
				IntentFilter filter = new IntentFilter();
				filter.addAction("LOAD_DB_FILERECORD");
				// Registered once under this key; later loads reuse the first receiver.
				registerReceiver("LOAD_DB_FILERECORD",
						new BroadcastReceiver() {
							@Override
							public void onReceive(Context context, Intent intent) {
								if (intent.getAction().equals(
										"LOAD_DB_FILERECORD")) {
									// loading is cleared only when a listener is set at the time
									// the broadcast arrives.
									if (WifiRecordManager.this.listener != null) {
										updateRecordStatus();
										WifiRecordManager.this.listener.onResult("");
										loading = false;
									}
								}
							}
						}, filter);
				loadRecords();
			}
		} else {
			if (this.listener != null) {
				updateRecordStatus();
				this.listener.onResult("");
			}
		}
	}

	public void deleteRecord(FileItem record, boolean fromReceive) {
		synchronized (LOCK) {
			// The timestamp and refresh broadcast change only when the record was present; the
			// database delete below runs either way.
			if (records != null && records.contains(record)) {
				records.remove(record);
				lastChangeTime = System.currentTimeMillis();
				ApplicationIshare.getInstance().sendFileListRefreshBroadcast();
			}
		}
		// fromReceive becomes deleteFile, so the thumbnail file is deleted too when it is true and
		// the item is not checked.
		DeleteRecordTask deleteTask = new DeleteRecordTask(this, record,
				fromReceive);
		deleteTask.start();
	}

	public void clear() {
		if (receivers != null) {
			if (receivers.size() > 0) {
				for(String key:receivers.keySet()){
					if(broadcastManager!=null){
						broadcastManager.unregisterReceiver(receivers.get(key));
					}
				}
				receivers.clear();
			}
			receivers = null;
		}
		if (records != null) {
			records.clear();
			records = null;
		}
		loading = false;
		listener = null;
		lastChangeTime = 0;
	}

	public synchronized void addRecord(final FileItem item) {
		synchronized (LOCK) {
			if (records != null) {
				// Newest records go first. After clear() leaves records null, only the database
				// write happens.
				records.add(0, item);
				lastChangeTime = System.currentTimeMillis();
			}
		}
		Thread task = new Thread() {
			public void run() {
				DBService.getInstance().addFileRecord(item);
			};
		};
		task.start();
	}

}
