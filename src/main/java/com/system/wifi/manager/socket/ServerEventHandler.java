package com.system.wifi.manager.socket;

import com.system.util.AppLogger;
import com.system.wifi.dao.ShareTicket;
import com.system.wifi.manager.WifiConfig;
import com.system.wifi.manager.socket.server.SocketServerListener;

/**
 * Hands the host's socket events to its ServerSocketManager, on the main thread. The host is the
 * hub of the session: a joiner's message goes to the host's own handler, and then on to every
 * joiner, whose handlers keep only what names them (and drop their own). A handler answering false
 * (a device refused because the room is full) stops it there.
 */
class ServerEventHandler implements SocketServerListener {

	final ServerSocketManager manager;
	private boolean started = false;

	ServerEventHandler(ServerSocketManager manager) {
		this.manager = manager;
	}

	@Override
	public void onServerStarted() {
		started = true;
		manager.registerReceiver4();
		if (manager.host != null) {
			manager.host.onSuccess();
		}
	}

	@Override
	public void onServerStopped() {
		AppLogger.logDebug(this, "server stopped");
	}

	@Override
	public void onServerError(String error) {
		AppLogger.logDebug(this, "server error: " + error);
		if (!started) {
			if (manager.host != null) {
				manager.host.onFailure();
			}
		} else if (manager.listener != null) {
			manager.listener.onResult(error);
		}
	}

	@Override
	public void onClientConnected(String client) {
		AppLogger.logDebug(this, "client connected: " + client);
	}

	/**
	 * A joiner whose socket closed, or that missed its heartbeats, leaves the session as if it had
	 * said so.
	 */
	@Override
	public void onClientDisconnected(String client) {
		ShareTicket device = manager.findDeviceByIp(client);
		if (device != null) {
			manager.removeDevice(device);
			manager.sendDeviceRemoved(device);
		}
	}

	@Override
	public void onPacket(short type, PooledPacket packet) {
		byte[] body = packet.getBody();
		boolean relay = true;
		if (type == WifiConfig.MSG_TYPE_1) {
			relay = manager.onUserEnter(body);
		} else if (type == WifiConfig.MSG_TYPE_2) {
			relay = manager.onFileOffer(body);
		} else if (type == WifiConfig.MSG_TYPE_3) {
			relay = manager.onUserExit(body);
		} else if (type == WifiConfig.MSG_TYPE_4) {
			relay = manager.onCancelDownload(body);
		} else if (type == WifiConfig.MSG_TYPE_6) {
			relay = manager.onCompleteDownload(body);
		} else if (type == WifiConfig.MSG_TYPE_7) {
			relay = manager.onToastMessage(body);
		}
		if (relay && manager.server != null) {
			manager.server.broadcast(packet);
		} else {
			packet.recycle();
		}
	}
}
