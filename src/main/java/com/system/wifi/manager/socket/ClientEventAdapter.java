package com.system.wifi.manager.socket;

import com.system.wifi.manager.WifiConfig;

/**
 * Hands the joiner's socket events to its TransferManager. SocketClient calls in from its own
 * threads; everything is re-posted to the main looper through the manager's handler, and dropped
 * once clearAll has nulled it.
 */
public class ClientEventAdapter {

	final TransferManager manager;

	ClientEventAdapter(TransferManager manager) {
		this.manager = manager;
	}

	private void post(Runnable runnable) {
		if (manager.handler != null) {
			manager.handler.post(runnable);
		}
	}

	/**
	 * Connected: the joiner listens for its downloads, says hello with its DeviceInfo, and the
	 * connect work succeeds.
	 */
	public void onConnected() {
		post(new Runnable() {
			@Override
			public void run() {
				manager.registerProgressReceiver();
				manager.sendLocalIp();
				if (manager.progressListener != null) {
					manager.progressListener.onSuccess();
				}
			}
		});
	}

	public void onConnectFailed() {
		post(new Runnable() {
			@Override
			public void run() {
				if (manager.progressListener != null) {
					manager.progressListener.onFailure();
				}
			}
		});
	}

	/**
	 * The host closed the socket or vanished: the session ends as when the host leaves.
	 */
	public void onDisconnected() {
		post(new Runnable() {
			@Override
			public void run() {
				if (manager.roomCallback != null) {
					manager.roomCallback.onResult("");
				}
			}
		});
	}

	public void onPacket(final short type, final PooledPacket packet) {
		post(new Runnable() {
			@Override
			public void run() {
				byte[] body = packet.getBody();
				packet.recycle();
				if (type == WifiConfig.MSG_TYPE_1) {
					manager.onEnterRoomMessage(body);
				} else if (type == WifiConfig.MSG_TYPE_2) {
					manager.onStartDownloadMessage(body);
				} else if (type == WifiConfig.MSG_TYPE_3) {
					manager.onPeerLeaveMessage(body);
				} else if (type == WifiConfig.MSG_TYPE_4) {
					manager.onCancelDownloadMessage(body);
				} else if (type == WifiConfig.MSG_TYPE_5) {
					manager.onKickMessage(body);
				} else if (type == WifiConfig.MSG_TYPE_6) {
					manager.onCompleteDownloadMessage(body);
				} else if (type == WifiConfig.MSG_TYPE_7) {
					manager.onPeerNotice(body);
				}
			}
		});
	}
}
