package com.system.wifi.manager.socket.client;

import com.system.util.AppLogger;
import com.system.util.ApplicationIshare;
import com.system.wifi.manager.socket.ClientEventAdapter;
import com.system.wifi.manager.socket.PooledPacket;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The joiner's TCP connection to the host. Connecting and reading run on a thread of their own,
 * writes and heartbeats on a writer thread, so no call here blocks the caller. Events go to the
 * adapter from those threads. close() ends the connection without telling the adapter.
 */
public class SocketClient {
	private static final int CONNECT_TIMEOUT = 10000;
	/** The host drops a client that sent no heartbeat in one of its 10 s sweeps. */
	private static final int HEARTBEAT_INTERVAL = 3000;

	private static SocketClient instance;

	private Socket socket;
	private ClientEventAdapter adapter;
	private ScheduledExecutorService writer;

	private SocketClient() {
	}

	public static synchronized SocketClient getInstance() {
		if (instance == null) {
			instance = new SocketClient();
		}
		return instance;
	}

	/**
	 * Connects to ip:port and then reads frames until the connection ends: the adapter hears
	 * onConnected or onConnectFailed, then onPacket for each frame and onDisconnected at the end.
	 */
	public synchronized void connect(final String ip, final int port, final ClientEventAdapter adapter) {
		closeSocket();
		final Socket connection = new Socket();
		socket = connection;
		this.adapter = adapter;
		writer = Executors.newSingleThreadScheduledExecutor();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// From the phone's WiFi address, the one its DeviceInfo gives the host, which
					// keys its clients by address.
					connection.bind(new InetSocketAddress(ApplicationIshare.getInstance().getWifiIp(), 0));
					connection.connect(new InetSocketAddress(ip, port), CONNECT_TIMEOUT);
					connection.setTcpNoDelay(true);
				} catch (IOException e) {
					AppLogger.logError(SocketClient.this, e);
					if (isCurrent(connection)) {
						adapter.onConnectFailed();
					}
					return;
				}
				if (!isCurrent(connection)) {
					return;
				}
				startHeartbeat(connection);
				adapter.onConnected();
				try {
					DataInputStream in = new DataInputStream(new BufferedInputStream(connection.getInputStream()));
					while (true) {
						PooledPacket packet = PooledPacket.readFrom(in);
						if (isCurrent(connection)) {
							adapter.onPacket(packet.getType(), packet);
						} else {
							packet.recycle();
						}
					}
				} catch (IOException e) {
					AppLogger.logDebug(SocketClient.this, "connection ended: " + e);
				}
				if (isCurrent(connection)) {
					adapter.onDisconnected();
				}
			}
		}, "SocketClient").start();
	}

	private synchronized boolean isCurrent(Socket connection) {
		return socket == connection && adapter != null;
	}

	private synchronized void startHeartbeat(final Socket connection) {
		if (socket != connection) {
			return;
		}
		final PooledPacket heartbeat = PooledPacket.obtain();
		heartbeat.startCommand(PooledPacket.TYPE_HEARTBEAT);
		heartbeat.finish();
		final byte[] frame = heartbeat.getFrame();
		heartbeat.recycle();
		writer.scheduleWithFixedDelay(new Runnable() {
			@Override
			public void run() {
				write(connection, frame);
			}
		}, 0, HEARTBEAT_INTERVAL, TimeUnit.MILLISECONDS);
	}

	/**
	 * Queues the packet for the host and recycles it; dropped when not connected.
	 */
	public synchronized void sendPacket(PooledPacket packet) {
		final byte[] frame = packet.getFrame();
		packet.recycle();
		final Socket connection = socket;
		if (connection == null || writer == null) {
			return;
		}
		try {
			writer.execute(new Runnable() {
				@Override
				public void run() {
					write(connection, frame);
				}
			});
		} catch (RejectedExecutionException e) {
			// closed meanwhile
		}
	}

	private void write(Socket connection, byte[] frame) {
		if (!connection.isConnected() || connection.isClosed()) {
			return;
		}
		try {
			OutputStream out = connection.getOutputStream();
			out.write(frame);
			out.flush();
		} catch (IOException e) {
			// The reader sees the broken connection and reports it.
			try {
				connection.close();
			} catch (IOException e2) {
			}
		}
	}

	/**
	 * Closes the connection once the frames already queued are written; the adapter hears no
	 * more. The next getInstance() gives a fresh client.
	 */
	public synchronized void close() {
		adapter = null;
		closeSocket();
		if (instance == this) {
			instance = null;
		}
	}

	private void closeSocket() {
		final Socket connection = socket;
		socket = null;
		if (writer != null) {
			try {
				writer.execute(new Runnable() {
					@Override
					public void run() {
						try {
							if (connection != null) {
								connection.close();
							}
						} catch (IOException e) {
						}
					}
				});
			} catch (RejectedExecutionException e) {
			}
			// Queued writes still run; the heartbeat stops.
			writer.shutdown();
			writer = null;
		}
	}
}
