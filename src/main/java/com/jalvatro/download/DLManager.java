package com.jalvatro.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.lanbetec.db.DownloadDatabase;
import com.system.util.ApplicationIshare;
import com.utils.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Queues downloads keyed by URL and runs at most threadLimit of them at once, each on a DLThread;
 * state changes are broadcast locally.
 */
public class DLManager {
	private boolean initialized = false;
	public static DLManager instance = null;

	/**
	 * DLStateReceiver updates the maps and refills free slots when node states arrive on
	 * T2D_BCAST_STATE. NetworkChangeReceiver pauses and resumes all on connectivity changes: from
	 * targetSdk 24 a manifest receiver no longer gets them, so it is registered here.
	 */
	private void registerStateReceiver(Context ctx) {
		IntentFilter filter = new IntentFilter();
		filter.addAction("T2D_BCAST_STATE");
		receiver = new DLStateReceiver(this);
		LocalBroadcastManager.getInstance(ctx).registerReceiver(receiver, filter);
		networkReceiver = new NetworkChangeReceiver();
		ctx.getApplicationContext().registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	private void unregisterStateReceiver(Context ctx) {
		if (receiver != null) {
			LocalBroadcastManager.getInstance(ctx).unregisterReceiver(receiver);
			receiver = null;
		}
		if (networkReceiver != null) {
			ctx.getApplicationContext().unregisterReceiver(networkReceiver);
			networkReceiver = null;
		}
	}

	/**
	 * Broadcasts the node on D2U_BCAST_STATE under EXTRAS_KEY_NODE, using the application context.
	 */
	final void setNodeState(DLNode node, int state) {
		node.state = state;
		Intent intent = new Intent();
		Bundle b = new Bundle();
		b.putParcelable("EXTRAS_KEY_NODE", node);
		intent.setAction("D2U_BCAST_STATE");
		intent.putExtras(b);
		LocalBroadcastManager.getInstance(ApplicationIshare.getInstance()).sendBroadcast(intent);
	}

	public DLManager() {
		initialized = false;
		receiver = null;
		initialized = false;
		// Keeps the order sortNodes puts the nodes in; all callers run on the main thread.
		nodeMap = Collections.synchronizedMap(new LinkedHashMap<String, DLNode>());
		threadMap = new ConcurrentHashMap<String, DLThread>();
	}

	public static DLManager getInstance() {
		if (instance == null) {
			instance = new DLManager();
		}
		return instance;
	}

	private BroadcastReceiver receiver = null;
	private BroadcastReceiver networkReceiver = null;
	private final int threadLimit = 2;
	Map<String, DLNode> nodeMap = null;
	Map<String, DLThread> threadMap = null;

	/**
	 * Runs once until release(). A null database list leaves initialized false, so a later call
	 * retries.
	 */
	public void init(Context ctx) {
		if (!initialized) {
			if (nodeMap != null) {
				nodeMap.clear();
			}

			ArrayList<DLNode> list = DownloadDatabase.getInstance().getAll();
			if (list != null) {
				for (DLNode node : list) {
					boolean add = true;
					switch (node.state) {
					// No thread survives a restart, so an interrupted download is queued again.
					case DLState.STATE_DOWNLOADING:
						node.state = DLState.STATE_WAIT;
						Logger.info("dl",
								"DLManager : init -> DLSTATE_WAIT name=" + node.name + " ePos=" + node.endPos);
						break;
					// A finished node is kept only if its file exists with the recorded size.
					// Otherwise it leaves memory and the database.
					case DLState.STATE_OVER: {
						File file = new File(node.savePath);
						if (!file.exists() || node.size != file.length()) {
							Logger.info("dl", "DLManager : init -> need node from DLdb! " + "dlurl=" + node.dlUrl);
							add = false;
							DownloadDatabase.getInstance().deleteByUrl(node.dlUrl);
						}
						break;
					}
					// The partial file is discarded and the idle state is persisted.
					case DLState.STATE_ERROR: {
						File file = new File(node.savePath);
						if (file.exists()) {
							file.delete();
						}
						node.state = DLState.STATE_IDLE;
						DownloadDatabase.getInstance().saveNode(node);
						break;
					}
					}

					if (add) {
						nodeMap.put(node.dlUrl, node);
					}
				}

				registerStateReceiver(ctx);

				sortNodes();
				startDownloadTasks();
				initialized = true;
			} else {
				Logger.info("dl", "DLManager : init -> RETURN!! list==null");
			}
		}
	}

	/**
	 * First waiting node in map iteration order, or null.
	 */
	private DLNode nextWaitingNode() {
		if (nodeMap == null || nodeMap.isEmpty()) {
			return null;
		}

		for (Iterator<String> it = nodeMap.keySet().iterator(); it.hasNext();) {
			String key = it.next();
			DLNode n1 = nodeMap.get(key);
			if (DLState.STATE_WAIT == n1.state) {
				return n1;
			}
		}
		return null;
	}

	public void add(DLNode node) {
		Logger.info("dl", "DLManager : add -> name=" + node.name);
		setNodeState(node, DLState.STATE_WAIT);
		node.state = DLState.STATE_WAIT;
		nodeMap.put(node.dlUrl, node);

		sortNodes();
		startDownloadTasks();
	}

	/**
	 * Fills free slots from waiting nodes until threadLimit threads are tracked or none wait.
	 */
	final void startDownloadTasks() {
		Logger.info("dl", "DLManager : startDlTask  DLList size=" + threadMap.size());

		while (threadMap.size() < threadLimit) {
			DLNode node = nextWaitingNode();
			if (node == null) {
				Logger.info("dl", "DLManager : startDlTask  -> BREAK!! (node=null)");
				return;
			}

			// Must leave STATE_WAIT before starting. Otherwise nextWaitingNode returns the same
			// node again, and the loop keeps starting threads without threadMap growing.
			node.state = DLState.STATE_DOWNLOADING;
			DLThread thread = new DLThread(node);
			threadMap.put(node.dlUrl, thread);
			thread.start();
		}
		Logger.info("dl", "DLManager : startDlTask  -> BREAK!! (DLList size = DL_THREAD_MAX)");
	}

	/**
	 * Dropping the thread frees its slot for the next waiting node.
	 */
	public void pause(String url) {
		Logger.info("dl", "DLManager : add -> url=" + url);
		if (threadMap.containsKey(url)) {
			DLThread thread = threadMap.get(url);
			if (thread != null) {
				thread.kill(DLState.STATE_PAUSE);
			}
			threadMap.remove(url);
		}

		if (nodeMap.containsKey(url)) {
			DLNode node = nodeMap.get(url);
			if (null != node) {
				node.state = DLState.STATE_PAUSE;
				nodeMap.put(url, node);
				setNodeState(node, DLState.STATE_PAUSE);
			}
		}

		sortNodes();
		startDownloadTasks();
	}

	public void resume(String url) {
		Logger.info("dl", "DLManager : resume -> url=" + url);
		if (nodeMap.containsKey(url)) {
			DLNode node = nodeMap.get(url);
			if (null != node) {
				node.state = DLState.STATE_WAIT;
				nodeMap.put(url, node);
				setNodeState(node, DLState.STATE_WAIT);
			}
		}

		sortNodes();
		startDownloadTasks();
	}

	/**
	 * Listeners get STATE_REMOVED before the node leaves the map; its saved row goes too.
	 */
	public void remove(String url) {
		Logger.info("dl", "DLManager : remove -> url=" + url);
		DownloadDatabase.getInstance().deleteByUrl(url);
		if (threadMap.containsKey(url)) {
			DLThread thread = threadMap.get(url);
			if (thread != null) {
				thread.kill(DLState.STATE_REMOVED);
			}
			threadMap.remove(url);
		}

		if (nodeMap.containsKey(url)) {
			DLNode node = nodeMap.get(url);
			if (null != node) {
				setNodeState(node, DLState.STATE_REMOVED);
			}
			nodeMap.remove(url);
		}

		sortNodes();
		startDownloadTasks();
	}

	/**
	 * Every node ends paused, so no tasks are started here.
	 */
	public void pauseAll() {
		Logger.info("dl", "DLManager : pauseAll");
		if (nodeMap == null || nodeMap.isEmpty()) {
			return;
		}

		for (Iterator<String> it = nodeMap.keySet().iterator(); it.hasNext();) {
			String key = it.next();

			if (threadMap.containsKey(key)) {
				DLThread thread = threadMap.get(key);

				if (thread != null) {
					thread.kill(DLState.STATE_PAUSE);
				}
				threadMap.remove(key);
			}

			if (nodeMap.containsKey(key)) {
				DLNode node = nodeMap.get(key);
				if (null != node) {
					node.state = DLState.STATE_PAUSE;
					nodeMap.put(node.dlUrl, node);
					setNodeState(node, DLState.STATE_PAUSE);
				}
			}
		}
	}

	/**
	 * Nodes leave the map through the iterator, so the iteration goes on.
	 */
	public void removeAll() {
		Logger.info("dl", "DLManager : removeAll");
		if (nodeMap == null || nodeMap.isEmpty()) {
			return;
		}

		for (Iterator<String> it = nodeMap.keySet().iterator(); it.hasNext();) {
			String key = it.next();
			if (threadMap.containsKey(key)) {
				DLThread thread = threadMap.get(key);
				if (thread != null) {
					thread.kill(DLState.STATE_REMOVED);
				}
				threadMap.remove(key);
			}

			if (nodeMap.containsKey(key)) {
				DLNode node = nodeMap.get(key);
				if (null != node) {
					setNodeState(node, DLState.STATE_REMOVED);
				}
				DownloadDatabase.getInstance().deleteByUrl(key);
				it.remove();
			}
		}
	}

	/**
	 * Threads and maps are left as they are. The next init reloads from the database.
	 */
	public void release(Context ctx) {
		unregisterStateReceiver(ctx);
		initialized = false;
	}

	/**
	 * Sorts entries by priority, highest first, and puts them back.
	 */
	public void sortNodes() {
		if (nodeMap == null || nodeMap.isEmpty()) {
			return;
		}

		List<Map.Entry<String, DLNode>> mapList = new ArrayList<Map.Entry<String, DLNode>>(nodeMap.entrySet());
		Collections.sort(mapList, new PriorityComparator(this));

		nodeMap.clear();
		for (Map.Entry<String, DLNode> mapping : mapList) {
			nodeMap.put(mapping.getKey(), mapping.getValue());
		}
	}

	/**
	 * Returns the live map, not a copy.
	 */
	public Map<String, DLNode> getNodeMap() {
		return this.nodeMap;
	}

	/**
	 * nwType is only logged. Every node that is neither finished nor downloading is set to waiting.
	 */
	public void resumeAll(int nwType) {
		Logger.info("dl", "DLManager : resumeAll -> networkType=" + nwType);
		if (nodeMap == null || nodeMap.isEmpty()) {
			return;
		}

		for (Iterator<String> it = nodeMap.keySet().iterator(); it.hasNext();) {
			String key = it.next();
			if (!nodeMap.containsKey(key)) {
				continue;
			}
			DLNode node = nodeMap.get(key);
			if (null == node || node.state == DLState.STATE_OVER || node.state == DLState.STATE_DOWNLOADING) {
				continue;
			}
			node.state = DLState.STATE_WAIT;
			nodeMap.put(node.dlUrl, node);
			setNodeState(node, DLState.STATE_WAIT);
		}

		sortNodes();
		startDownloadTasks();
	}
}

// vim: set ts=4 sw=4:
