/*
 * Runs this device's side of a peer-to-peer sharing session, either as hotspot host with a server
 * socket or as a Wi-Fi client joined to a host's hotspot. Requests to start or stop the hotspot,
 * join a network or log out go through addWork, which keeps at most one running and one queued
 * work code. The queued code is posted to a main-looper handler once the running work reports
 * through onWorkSuccess or onWorkFailure. Transfer, device and session queries go to the server or
 * client socket manager according to the clientConnected and serverMode flags, with local records
 * from the record manager added in. A single shared instance owns the broadcast receivers and the
 * HTTP server, and reset tears all of it down.
 */
package com.system.wifi.manager.socket;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.system.R;
import com.system.download.nanohttpd.HttpServer;
import com.system.file.dao.AppInfo;
import com.system.file.manager.DeviceProfile;
import com.system.file.manager.FileManager;
import com.system.util.AppLogger;
import com.system.util.ApplicationIshare;
import com.system.util.DataSwitchManager;
import com.system.util.OperationCallback;
import com.system.util.ResultCallback;
import com.system.wifi.dao.FileItem;
import com.system.wifi.dao.FileRecord;
import com.system.wifi.dao.ShareKey;
import com.system.wifi.dao.ShareTicket;
import com.system.wifi.manager.WifiConfig;
import com.system.wifi.manager.WifiRecordManager;
import com.system.wifi.manager.wifi.HotspotManager;
import com.system.wifi.manager.wifi.WifiConnector;
import com.system.wifi.manager.wifi.WifiConnector2;
import com.system.wifi.manager.wifi.WifiHotspotMonitor;
import com.system.wifi.manager.wifi.WifiStateMonitor;
import com.system.wifi.manager.wifi.WifiStateMonitor2;
import com.system.wifi.service.EnableAllCntThread;
import com.system.wifi.service.NetworkStateBroadCast;
import com.system.wifi.service.WifiApStateBroadCast;
import com.system.wifi.service.WifiStateBroadCast;
import com.system.wifi.service.WifiSupplicantStateBroadCast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SocketManager {

	/**
	 * Work codes serve three uses: the values held in currentWork and pendingWork, the what of
	 * messages posted to the handler, and the argument to addWork, which ignores any other value;
	 * 0 means no work.
	 */
	public static final int WORK_START_HOTSPOT = 301;
	public static final int WORK_STOP_HOTSPOT = 302;
	public static final int WORK_CONNECT_WIFI = 303;
	public static final int WORK_LOGOUT = 304;

	private HttpServer httpServer;

	private ServerSocketManager serverSocketManager;
	private TransferManager clientSocketManager;

	private WifiRecordManager localSessionManager;

	private WifiStateMonitor2 wifiMonitor;
	/**
	 * True once either role's socket is up, not only in client mode; serverMode tells the two
	 * roles apart, and closeServer and closeClient clear both.
	 */
	boolean clientConnected = false;
	boolean serverMode = false;

	private WifiHotspotMonitor clientJoinTask;

	private List<FileItem> deviceList = null;

	private List<FileRecord> pendingInfos = null;

	private List<ShareTicket> sessionUsers = null;

	private static SocketManager instance = null;

	HotspotManager hotspotTask;

	WifiConnector2 wifiJoinTask;

	WifiStateMonitor wifiConnectTask;

	private BroadcastReceiver wifiStateReceiver;

	private WifiSupplicantStateBroadCast supplicantStateReceiver;

	private BroadcastReceiver networkStateReceiver;

	private WifiApStateBroadCast apStateReceiver;

	private WifiConnector wifiRecord;

	/**
	 * Callback of the latest addWork call; each new request replaces it, so an earlier caller
	 * whose work was overtaken is not called back.
	 */
	private OperationCallback pendingCallback;

	/**
	 * Code of the work now running, or 0 when idle; pendingWork holds the single request waiting
	 * behind it, so a newer request overwrites an older waiting one.
	 */
	private int currentWork = 0;

	private int pendingWork = 0;

	/**
	 * SSID the client joins; the hotspot monitor watches it, and closeClient removes it from saved
	 * networks before clearing it.
	 */
	String targetWifiName = null;

	private String hotspotName = null;

	private ResultCallback statusListener;

	/**
	 * Construction registers the four Wi-Fi broadcast receivers, creates the local record manager
	 * and starts the download HTTP server; reset undoes all three.
	 */
	private SocketManager() {
		registerReceivers();
		localSessionManager = new WifiRecordManager();
		startHttpServer();
	}

	private void registerReceivers() {
		IntentFilter apFilter = new IntentFilter();
		apFilter.addAction(ApplicationIshare.getInstance().wifiApStateAction);

		apStateReceiver = new WifiApStateBroadCast();
		ApplicationIshare.getInstance().registerReceiver(apStateReceiver,
				apFilter);

		IntentFilter wifiFilter = new IntentFilter();
		wifiFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);

		wifiStateReceiver = new WifiStateBroadCast();
		ApplicationIshare.getInstance().registerReceiver(wifiStateReceiver,
				wifiFilter);

		IntentFilter supplicantFilter = new IntentFilter();
		supplicantFilter
				.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);

		supplicantStateReceiver = new WifiSupplicantStateBroadCast();
		ApplicationIshare.getInstance().registerReceiver(
				supplicantStateReceiver, supplicantFilter);

		IntentFilter networkFilter = new IntentFilter();
		networkFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);

		networkStateReceiver = new NetworkStateBroadCast();
		ApplicationIshare.getInstance().registerReceiver(networkStateReceiver,
				networkFilter);
	}

	private void startHttpServer() {
		httpServer = new HttpServer(
				ApplicationIshare.serverPort,
				new ServerMessageForwarder(this));

		// A start failure is only logged, so construction still completes without a running HTTP
		// server.
		if (!httpServer.isAlive())
			try {
				httpServer.start();
				AppLogger.logDebug("startServer()", "下载服务已启动");

			} catch (Exception e) {
				AppLogger.logError(this,e);
			}

	}

	private void stopHttpServer() {
		if (httpServer != null && httpServer.isAlive()) {
			httpServer.stop();
			AppLogger.logDebug("stoptServer()", "下载服务已停止");
		}

	}

	/**
	 * Lazily builds the shared instance; reset clears it, so the next call constructs a fresh one
	 * with new receivers and a new server.
	 */
	public static SocketManager getInstance() {
		if (instance == null) {
			instance = new SocketManager();
		}

		return instance;
	}

	/**
	 * Runs queued work on the main thread; stop-hotspot and logout both map to logout, which
	 * closes whichever role is active.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {

		public void handleMessage(Message msg) {

			int work = msg.what;

			if (work == WORK_START_HOTSPOT) {

				startHotspotTask();

			} 
			
			else if (work == WORK_STOP_HOTSPOT) {
				
				logout();
				
			} 
			
			else if (work == WORK_CONNECT_WIFI) {
				
				connectTargetWifi();
				
			} 
			
			
			else if (work == WORK_LOGOUT) {
				
				logout();
			}

			super.handleMessage(msg);
		}
	};

	/**
	 * Ends the running work: the stored callback fires only if no other request queued meanwhile,
	 * then currentWork is cleared so dispatchWork can start the queued one. Example: with 301
	 * running and 303 queued, success skips the callback and posts 303.
	 */
	final synchronized void onWorkSuccess() {

		AppLogger.logDebug(this,"接收到成功信令返回");

		if (pendingWork == 0 && pendingCallback != null) {
			pendingCallback.onSuccess();
		}

		currentWork = 0;

		dispatchWork();
	}

	/**
	 * Same bookkeeping as onWorkSuccess, reporting failure to the callback instead.
	 */
	final synchronized void onWorkFailure() {
		AppLogger.logDebug(this,"接收到失败信令返回");

		if (pendingWork == 0 && pendingCallback != null) {
			pendingCallback.onFailure();
		}

		currentWork = 0;

		dispatchWork();
	}

	// Runs the pending work when idle; otherwise tells the running task
	// whether another request is waiting behind it.
	private void dispatchWork() {

		// The work requested is the one already running: the duplicate is dropped and the running
		// task's fail-fast or close-on-result flag is set back to false.
		if (currentWork == pendingWork) {

			pendingWork = 0;

			if (currentWork == WORK_START_HOTSPOT) {

				if (hotspotTask != null) {
					hotspotTask.setFailFast(false);
				}
			} 

			else if (currentWork == WORK_STOP_HOTSPOT) {

				if (wifiConnectTask != null) {
					wifiConnectTask.setCloseOnResult(false);
				}
			}

		} else if (currentWork == 0) {

			// Idle: the queued work becomes current and is posted to the main-thread handler,
			// which calls the matching task method.
			currentWork = pendingWork;
			pendingWork = 0;

			if(handler!=null){

			handler.sendEmptyMessage(currentWork); }

		} else {

			// A different work is running: a live start-hotspot task is switched to fail fast, or,
			// with no hotspot task object, the server is closed; a live stop task is told to close
			// on its result. The queued work starts once onWorkSuccess or onWorkFailure clears
			// currentWork.
			if (currentWork == WORK_START_HOTSPOT) {

				if (hotspotTask != null) {
					hotspotTask.setFailFast(true);
				}

				else
					closeServer();
			}
			
			else if(currentWork == WORK_STOP_HOTSPOT){
				
				if (wifiConnectTask != null) {
					wifiConnectTask.setCloseOnResult(true);
				}

			}
		}
	}

	/**
	 * Builds the hotspot name from the device profile's icon id, icon index and nick through
	 * ShareKey.encodeId, stores it in WifiConfig as well as hotspotName, then queues the start.
	 */
	public void startHotspot(OperationCallback callback) {

		ShareKey value = new ShareKey();

		value.setId(DeviceProfile.getInstance().getIconConfig().getId());
		value.setRank(DeviceProfile.getInstance().getIconConfig().getIconIndex());
		value.setLabel(DeviceProfile.getInstance().getIconConfig().getNick());

		String wifiName = value.encodeId();

		WifiConfig.getInstance().setHotspotName(wifiName);

		hotspotName = wifiName;

		AppLogger.logDebug(this,"into startAWifiHot(String wifiName) wifiName ="
				+ wifiName);

		addWork(WORK_START_HOTSPOT, callback);
	}

	/**
	 * Uses the given name as is and, unlike startHotspot, leaves WifiConfig unchanged.
	 */
	public void startHotspotNamed(String wifiName, OperationCallback callback) {

		hotspotName = wifiName;

		addWork(WORK_START_HOTSPOT, callback);
	}

	/**
	 * Only the four work codes are accepted; any other value leaves the queue and the callback
	 * untouched.
	 */
	private synchronized void addWork(int work, OperationCallback callback) {

		AppLogger.logDebug(this,"addWork:" + work);

		if (work == WORK_START_HOTSPOT || work == WORK_STOP_HOTSPOT
				|| work == WORK_CONNECT_WIFI || work == WORK_LOGOUT) {
			
			pendingCallback = callback;
			pendingWork = work;

			dispatchWork();
		}
	}

	/**
	 * The start-hotspot work spans two stages: this one raises the hotspot, and only the server
	 * socket started on success reports completion; a hotspot failure ends the work here.
	 */
	final void startHotspotTask() {

		if (hotspotTask == null) {
			hotspotTask = new HotspotManager();
		}

		hotspotTask.setupHotspot(hotspotName, new OperationCallback() {

			@Override
			public void onSuccess() {

				startServerSocket();

				hotspotTask = null;
			}

			@Override
			public void onFailure() {
				hotspotTask = null;

				onWorkFailure();
			}

		});
	}

	/**
	 * On success the role flags are set before onWorkSuccess, so the caller's callback already
	 * sees server mode; mobile data switched off here is restored by closeServer.
	 */
	final void startServerSocket() {
		if (serverSocketManager == null) {
			serverSocketManager = new ServerSocketManager();
		}

		serverSocketManager.start(new OperationCallback() {

			@Override
			public void onSuccess() {

				AppLogger.logDebug(this,"初始化ServerSocket成功");

				clientConnected = true;
				serverMode = true;

				onWorkSuccess();

				startServerWatch();

				DataSwitchManager.getInstance().saveAndDisableMobileData();

			}

			@Override
			public void onFailure() {
				AppLogger.logDebug(this,"初始化ServerSocket失败");

				// handleServerError queues a stop-hotspot first, so the onWorkFailure after it
				// finds pendingWork set, skips the callback and runs the stop.
				handleServerError();

				onWorkFailure();

			}

		});
	}

	public void stopHotspot(OperationCallback callback) {
		addWork(WORK_STOP_HOTSPOT, callback);
	}

	/**
	 * With Wi-Fi on, a join still in progress is cleared and its work reported as failed before
	 * the new target is queued; with Wi-Fi off, the stop-hotspot work runs first and the join is
	 * queued only if that succeeds.
	 */
	public void connectWifi(String wifiName, final OperationCallback callback) {

		if (ApplicationIshare.getInstance().isWifiEnabled()) {

			if (wifiJoinTask != null) {

				wifiJoinTask.clear();
				wifiJoinTask = null;

				onWorkFailure();
			}

			targetWifiName = wifiName;

			getInstance().addWork(WORK_CONNECT_WIFI, callback);
		}

		else {

			getInstance().stopHotspot(new OperationCallback() {

				@Override
				public void onSuccess() {

					targetWifiName = wifiName;

					getInstance().addWork(WORK_CONNECT_WIFI, callback);
				}

				@Override
				public void onFailure() {

					if (callback != null) {
						callback.onFailure();
					}
				}
			});
		}

	}

	/**
	 * Joins targetWifiName; on success the client socket stage reports completion, so the connect
	 * work is not done until startClient finishes.
	 */
	final void connectTargetWifi() {

		if (wifiJoinTask == null) {
			wifiJoinTask = new WifiConnector2();
		}

		wifiJoinTask.connect(targetWifiName, new OperationCallback() {

			@Override
			public void onSuccess() {

				startClient();

				wifiJoinTask = null;
			}

			@Override
			public void onFailure() {

				onWorkFailure();

				wifiJoinTask = null;
			}
		});
	}

	final void startClient() {

		if (clientSocketManager == null) {
			clientSocketManager = new TransferManager();
		}

		AppLogger.logDebug(this,"初始化客户端Socket");

		// Connects to the hotspot IP address reported by the application object, not to a network
		// name.
		String targetName = ApplicationIshare.getInstance().getHotspotIp();

		clientSocketManager.connect(targetName, new OperationCallback() {

			@Override
			public void onSuccess() {

				AppLogger.logDebug(this,"初始化客户端Socket成功");

				clientConnected = true;
				serverMode = false;

				onWorkSuccess();

				startClientWatch();
			}

			@Override
			public void onFailure() {

				AppLogger.logDebug(this,"初始化客户端Socket失败");

				// The failure is reported before the logout is queued, so onWorkFailure has
				// already cleared currentWork and the logout starts at once as its own work.
				closeClient();

				onWorkFailure();

				requestLogout();
			}

		});
	}

	/**
	 * The hotspot monitor is created once per session and closeClient clears it; both it and the
	 * socket's room callback lead to handleClientError.
	 */
	final void startClientWatch() {

		if (clientJoinTask == null) {
			clientJoinTask = new WifiHotspotMonitor();
			clientJoinTask.startMonitoring(targetWifiName, new ResultCallback() {

				@Override
				public void onResult(Object resultData) {
					handleClientError();
				}
			});
		}

		if (clientSocketManager != null) {

			clientSocketManager.setRoomCallback(new ResultCallback() {

				@Override
				public void onResult(Object data) {

					handleClientError();
				}

			});
		}

	}

	// Without a handler, falls through to the next role and finally to the Wi-Fi reset.
	final void logout() {

		// In server mode the peers are sent a logout first; the close and Wi-Fi step then run 200
		// ms later, and startWifiConnect ends the work.
		if (serverSocketManager != null) {

			if (isServerMode()) {

				serverSocketManager.logout();
			}

			if(handler!=null){
				
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {

					closeServer();

					startWifiConnect();

				}

			}, 200);

			return;
			}

		}

		// Client side: the close runs 200 ms after the logout and ends the work with success
		// directly, without calling startWifiConnect.
		if (clientSocketManager != null) {

			if (isClientConnected()) {

				clientSocketManager.logout();
			}
			
			if(handler!=null){

			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					closeClient();

					onWorkSuccess();

				}
			}, 200);

			return;
			}
		}

		// With neither socket manager present, only the Wi-Fi step runs and reports the result.
		startWifiConnect();
	}

	/**
	 * The task object exists only while running; dispatchWork toggles its close-on-result flag
	 * while it is alive.
	 */
	final void startWifiConnect() {

		if (wifiConnectTask == null) {
			wifiConnectTask = new WifiStateMonitor();
		}

		wifiConnectTask.prepareWifi(new OperationCallback() {

			@Override
			public void onSuccess() {

				onWorkSuccess();

				wifiConnectTask = null;
			}

			@Override
			public void onFailure() {

				onWorkFailure();

				wifiConnectTask = null;
			}
		});
	}

	public void requestLogout() {

		// Queued with a null callback, so this request itself has no caller to report to.
		addWork(WORK_LOGOUT, null);

	}

	/**
	 * statusListener is notified before closeClient, which sets it to null; the client is closed
	 * before the logout is queued.
	 */
	final void handleClientError() {

		ApplicationIshare.getInstance().sendDisplayBroadcast(
				ApplicationIshare.getInstance().getString(R.string.connect_disconnect),
				3000L);

		if (statusListener != null) {

			statusListener.onResult("");
		}

		closeClient();

		requestLogout();
	}

	/**
	 * Same order as handleClientError, but closes the server and queues a stop-hotspot with no
	 * callback.
	 */
	final void handleServerError() {

		ApplicationIshare.getInstance().sendDisplayBroadcast(
				ApplicationIshare.getInstance().getString(R.string.hot_disconnect),
				3000L);

		if (statusListener != null) {

			statusListener.onResult("");
		}

		closeServer();

		stopHotspot(null);
	}

	/**
	 * Passes the record manager to the server socket manager on close, drops queued pending infos,
	 * stops the hotspot monitor and restores the mobile data that startServerSocket switched off.
	 */
	final void closeServer() {
		clientConnected = false;
		serverMode = false;
		// hotspotName stays: a start queued behind this close (the invite's) has set it already

		if (serverSocketManager != null) {

			serverSocketManager.close(localSessionManager);
			serverSocketManager = null;
		}

		clearPendingInfos();

		if (wifiMonitor != null) {
			wifiMonitor.clearAll();
			wifiMonitor = null;
		}

		DataSwitchManager.getInstance().restoreMobileData();

		statusListener = null;

		ApplicationIshare.getInstance().sendFileListRefreshBroadcast();

	}

	final void closeClient() {
		clientConnected = false;
		serverMode = false;

		if (clientSocketManager != null) {

			clientSocketManager.clearAll(localSessionManager);
			clientSocketManager = null;
		}

		if (clientJoinTask != null) {
			clientJoinTask.clear();
			clientJoinTask = null;
		}

		// The network this client joined is removed through a lazily built WifiConnector before
		// the name is cleared.
		if (targetWifiName != null) {
			if (wifiRecord == null) {
				wifiRecord = new WifiConnector();
			}

			wifiRecord.removeSsid(targetWifiName);
		}
		
		targetWifiName = null;

		statusListener = null;

		ApplicationIshare.getInstance().sendFileListRefreshBroadcast();

	}

	/**
	 * Created once per server session; a reported fault runs handleServerError, and closeServer
	 * clears it.
	 */
	private void initWifiMonitor() {
		if (wifiMonitor == null) {
			wifiMonitor = new WifiStateMonitor2();
			wifiMonitor.start(new ResultCallback() {

				@Override
				public void onResult(Object resultData) {
					AppLogger.logDebug(this,"监听到热点连接异常");

					handleServerError();
				}
			});
		}
	}

	final void startServerWatch() {
		
		initWifiMonitor();

		if (serverSocketManager != null) {

			serverSocketManager.setListener(new ResultCallback() {

				@Override
				public void onResult(Object data) {

					AppLogger.logDebug(this,"监听到Socket连接异常");

					handleServerError();
				}

			});
		}
	}

	/**
	 * Called from the HTTP server through ServerMessageForwarder; server mode is checked first
	 * because clientConnected is also true in the server role.
	 */
	final void sendMessage(String userId, String clientId, long startTime) {
		if (serverSocketManager != null && isServerMode()) {

			serverSocketManager.updateProgress(userId, clientId, startTime);

		} else if (clientSocketManager != null && isClientConnected()) {

			clientSocketManager.onDownloadProgress(userId, clientId, startTime);

		}
	}

	public void setStatusListener(ResultCallback callback) {

		statusListener = callback;
	}

	/**
	 * The same list object is cleared and refilled on every call, so a list returned earlier
	 * changes too.
	 */
	public List<ShareTicket> getSessionUsers() {

		if (sessionUsers != null) {

			sessionUsers.clear();

		} else {

			sessionUsers = new ArrayList<ShareTicket>();
		}

		if (isClientConnected()) {

			if (isServerMode()) {
				sessionUsers.addAll(serverSocketManager.getDevices());

				AppLogger.logDebug(this,"server 会话人数:" + sessionUsers.size());

			} else {
				sessionUsers.addAll(clientSocketManager.getPeers());

				AppLogger.logDebug(this,"client 会话人数:" + sessionUsers.size());
			}

		}

		return sessionUsers;
	}

	/**
	 * The role's socket manager is updated first, then the local record manager whatever the role.
	 */
	public void updateDevice(FileItem device, boolean status) {
		if (serverSocketManager != null && isServerMode()) {
			serverSocketManager.removeTask(device, status);
		} else if (clientSocketManager != null && isClientConnected()) {
			clientSocketManager.cancelTransfer(device, status);
		}

		if (localSessionManager != null) {
			localSessionManager.deleteRecord(device, status);
		}
	}

	public void sendPendingInfo(FileRecord transfer) {

		if (isServerMode() && serverSocketManager != null) {

			serverSocketManager.broadcastDownload(transfer);

		} else if (isClientConnected() && clientSocketManager != null) {

			clientSocketManager.startDownloadFromAll(transfer);
		}
	}

	/**
	 * New infos go to the front and flushPendingTo walks from the back, so they reach a user in
	 * the order added. Example: adding A then B gives [B, A], and the flush sends A then B.
	 */
	public void addPendingInfo(FileRecord info) {

		if (info != null) {

			if (pendingInfos == null) {

				pendingInfos = new ArrayList<FileRecord>();
			}

			pendingInfos.add(0, info);
		}
	}

	public void sendToUser(ShareTicket user) {

		if (serverSocketManager != null && isServerMode()) {

			serverSocketManager.sendPing(user);

		} else if (clientSocketManager != null && isClientConnected()) {

			clientSocketManager.sendRemovePeer(user);

		}

	}

	/**
	 * Only a remote item with order 1 is rated. Its version comes from getStatus, or on 0 from the
	 * APK at the thumbnail path and is stored back; load state becomes 1 if that version exceeds
	 * the installed app's, 2 if not, 0 when no app with the owner name is installed. Example:
	 * remote 12 against installed 10 gives 1.
	 */
	public void checkDeviceVersion(FileItem device) {

		Map<String, AppInfo> appInfo = FileManager.getInstance()
				.getAppsByName();

		if (device != null && device.getOrder() == 1
				&& device.getFileType() == WifiConfig.TYPE_REMOTE) {

			if (appInfo != null && appInfo.containsKey(device.getOwnerName())) {

				int version = device.getStatus();

				if (version == 0) {
					version = ApplicationIshare.getInstance()
							.getApkVersionCode(device.getThumbnailPath());

					device.setStatus(version);
				}

				if (version > appInfo.get(device.getOwnerName()).getVersion()) {

					device.setLoadState(1);

				} else {

					device.setLoadState(2);

				}
			}

			else {
				device.setLoadState(0);
			}
		}

		appInfo.clear();
	}

	public void flushPendingTo(ShareTicket user) {

		// Runs only in server mode with a live server; otherwise the list is kept for a later
		// call.
		if (serverSocketManager != null && isServerMode()
				&& pendingInfos != null && pendingInfos.size() > 0) {

			for (int i = pendingInfos.size() - 1; i >= 0; i--) {

				FileRecord info = pendingInfos.get(i);

				serverSocketManager.addDownload(info, user);
			}

			pendingInfos.clear();

			pendingInfos = null;
		}
	}

	public void startDownload(FileRecord transferInfo, ShareTicket userInfo) {

		if (isServerMode() && serverSocketManager != null) {

			serverSocketManager.addDownload(transferInfo, userInfo);

		} else if (isClientConnected() && clientSocketManager != null) {

			clientSocketManager.startDownload(transferInfo, userInfo);

		}
	}

	public List<FileRecord> getPendingInfos() {
		// Returns a fresh copy, so callers cannot change the stored list through it.
		List<FileRecord> clientInfos = new ArrayList<FileRecord>();

		if (pendingInfos != null && pendingInfos.size() > 0) {

			clientInfos.addAll(pendingInfos);

		}
		return clientInfos;
	}

	public void clearPendingInfos() {

		if (pendingInfos != null) {

			pendingInfos.clear();

			pendingInfos = null;
		}
	}

	public boolean isClientConnected() {

		return clientConnected;
	}

	public boolean isServerMode() {

		return serverMode;
	}

	/**
	 * Reuses one list, filled with the current role's tasks followed by the local records.
	 */
	public List<FileItem> getDeviceList() {

		if (deviceList == null)
			deviceList = new ArrayList<FileItem>();

		if (deviceList != null)
			deviceList.clear();

		if (isClientConnected()) {

			if (isServerMode() && serverSocketManager != null) {

				List<FileItem> serverTasks = serverSocketManager.getTasks();

				if (serverTasks.size() > 0) {

					deviceList.addAll(serverTasks);

				}
			}

			else if (clientSocketManager != null) {

				List<FileItem> clientTasks = clientSocketManager
						.getTransfersSnapshot();

				if (clientTasks.size() > 0) {

					deviceList.addAll(clientTasks);

				}
			}

		}

		if (localSessionManager != null) {

			List<FileItem> itemList = localSessionManager.getRecords();

			if (itemList.size() > 0) {

				deviceList.addAll(itemList);
			}
		}

		return deviceList;
	}

	/**
	 * Asks the live role's manager whether it is downloading; false with no session.
	 */
	public boolean isRemoteOnline() {

		if (serverSocketManager != null && isServerMode())
			return serverSocketManager.isDownloading();

		else if (clientSocketManager != null && isClientConnected())
			return clientSocketManager.isDownloading();

		else
			return false;

	}

	/**
	 * Server mode asks for uploads, client mode for queued transfers.
	 */
	public boolean isRemoteBusy() {

		if (serverSocketManager != null && isServerMode())
			return serverSocketManager.isUploading();

		else if (clientSocketManager != null && isClientConnected())
			return clientSocketManager.isQueued();

		else
			return false;
	}

	public void registerListener(ResultCallback resultCallback, long startTime) {
		localSessionManager.load(resultCallback, startTime);
	}

	/**
	 * Marks the current role's items as read, calls selectAll on the local records and broadcasts
	 * a record reload.
	 */
	public void release() {

		if (isClientConnected()) {
			if (isServerMode() && serverSocketManager != null) {

				serverSocketManager.markAllRead();
			}

			else if (clientSocketManager != null) {

				clientSocketManager.markAllRead();
			}
		}

		if (localSessionManager != null)
			localSessionManager.selectAll();

		ApplicationIshare.getInstance().sendRecordLoadBroadcast();

	}

	/**
	 * The live session's answer wins when true; otherwise the local record manager decides.
	 */
	public boolean hasDevice(long time) {

		boolean hasDevice = false;

		if (isServerMode() && serverSocketManager != null) {

			hasDevice = serverSocketManager.hasChangedSince(time);

		} else if (isClientConnected() && clientSocketManager != null) {

			hasDevice = clientSocketManager.hasChangedSince(time);
		}

		if (hasDevice == true)
			return true;

		else if (localSessionManager != null) {

			return localSessionManager.isNewerThan(time);
		}

		else
			return false;
	}

	/**
	 * Tears down both roles, drops the handler and receivers, stops the HTTP server, closes the
	 * access point if open, turns Wi-Fi on and starts EnableAllCntThread; clearing instance makes
	 * the next getInstance rebuild everything.
	 */
	public void reset() {

		clientConnected = false;
		serverMode = false;

		closeServer();

		closeClient();

		if (localSessionManager != null) {
			localSessionManager.clear();
			localSessionManager = null;
		}

		if (deviceList != null) {
			deviceList.clear();
			deviceList = null;
		}

		if (pendingInfos != null) {
			pendingInfos.clear();
			pendingInfos = null;
		}

		if (pendingCallback != null) {
			pendingCallback = null;
		}

		if (handler != null) {
			handler.removeMessages(WORK_LOGOUT);
			handler.removeMessages(WORK_START_HOTSPOT);
			handler.removeMessages(WORK_STOP_HOTSPOT);
			handler.removeMessages(WORK_CONNECT_WIFI);
			handler.removeCallbacksAndMessages(null);

			// With the handler null, dispatchWork can no longer post work and logout falls through
			// to startWifiConnect.
			handler = null;
		}

		if (wifiStateReceiver != null) {

			ApplicationIshare.getInstance().unregisterReceiver(
					wifiStateReceiver);

			wifiStateReceiver = null;
		}

		if (networkStateReceiver != null) {

			ApplicationIshare.getInstance().unregisterReceiver(
					networkStateReceiver);

			networkStateReceiver = null;
		}

		if (apStateReceiver != null) {

			ApplicationIshare.getInstance().unregisterReceiver(
					apStateReceiver);

			apStateReceiver = null;
		}

		if (supplicantStateReceiver != null) {

			ApplicationIshare.getInstance().unregisterReceiver(
					supplicantStateReceiver);

			supplicantStateReceiver = null;
		}

		stopHttpServer();

		currentWork = 0;

		pendingWork = 0;

		if (!ApplicationIshare.getInstance().isWifiApDisabled()) {

			ApplicationIshare.getInstance().closeWifiAp();
		}

		ApplicationIshare.getInstance().enableWifi();

		new EnableAllCntThread().start();

		instance = null;
	}

}
