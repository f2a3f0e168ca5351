/*
 * Forwards download-server messages to the socket manager's sendMessage with the id, device id and
 * start time, dropping the type; disconnect events are ignored.
 */
package com.system.wifi.manager.socket;

import com.system.download.nanohttpd.HttpServerListener;

class ServerMessageForwarder implements HttpServerListener {

	final SocketManager socketManager;

	ServerMessageForwarder(SocketManager instance) {

		socketManager = instance;
	}

	@Override
	public void onMessage(String id, int type, String deviceId, long startTime) {

		socketManager.sendMessage(id, deviceId, startTime);
	}

	@Override
	public void onDisconnect(String id,int type) {
		
		
	}

}
