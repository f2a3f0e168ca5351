package com.jalvatro.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.utils.FileUtils;
import com.utils.Logger;
import com.utils.StringUtils;

/**
 * Applies state reports from T2D_BCAST_STATE to the manager's maps.
 */
class DLStateReceiver extends BroadcastReceiver {
	final DLManager manager;

	DLStateReceiver(DLManager manager) {
		this.manager = manager;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (null == intent) {
			return;
		}
		final String action = intent.getAction();
		if (StringUtils.isBlank(action)) {
			return;
		}

		if (action.equals("T2D_BCAST_STATE")) {
			final DLNode node = intent.getParcelableExtra("EXTRAS_KEY_NODE");
			switch (node.state) {
			case DLState.STATE_DOWNLOADING: {
				// Passed on to the UI, like the other states.
				manager.setNodeState(node, DLState.STATE_DOWNLOADING);
				break;
			}
			case DLState.STATE_PAUSE: {
				Logger.info("dl", "DLManager : mReceive DLSTATE_PAUSE -> name=" + node.name);
				// The received node replaces the map entry, and its slot is freed.
				manager.nodeMap.put(node.dlUrl, node);
				manager.setNodeState(node, DLState.STATE_PAUSE);

				manager.threadMap.remove(node.dlUrl);
				manager.sortNodes();
				manager.startDownloadTasks();
				break;
			}
			case DLState.STATE_OVER: {
				Logger.info("dl", "DLManager : mReceive DLSTATE_OVER -> name=" + node.name);
				// Dropped from both maps after the broadcast, so it is never scheduled again.
				manager.nodeMap.put(node.dlUrl, node);
				manager.setNodeState(node, DLState.STATE_OVER);

				manager.threadMap.remove(node.dlUrl);
				manager.nodeMap.remove(node.dlUrl);
				manager.sortNodes();
				manager.startDownloadTasks();
				break;
			}
			case DLState.STATE_ERROR: {
				Logger.info("dl", "DLManager : mReceive DLSTATE_ERR -> name=" + node.name);
				manager.threadMap.remove(node.dlUrl);
				// Position restarts at zero and the partial file is deleted. No next node starts
				// here.
				node.endPos = 0;
				node.endPos = 0;
				node.state = DLState.STATE_ERROR;
				manager.nodeMap.put(node.dlUrl, node);
				FileUtils.deleteFile(node.savePath);
				manager.setNodeState(node, DLState.STATE_ERROR);
				break;
			}
			}
		}
	}
}
