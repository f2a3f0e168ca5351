package com.system.wifi.manager.socket.server;

import com.system.util.AppLogger;
import com.system.wifi.manager.socket.PooledPacket;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The host's TCP server: accepts joiners on the port, reads their frames and writes frames to
 * them. Each client is keyed by its IP address; a second connection from the same address
 * replaces the first. Accepting and reading run on threads of their own, each client's writes on
 * its own writer thread, so no call here blocks the caller. Events go to the callback from those
 * threads.
 */
public class SocketServerTransport {
	private final int port;
	private final SocketServerCallback callback;
	private final Map<String, Connection> clients = new ConcurrentHashMap<String, Connection>();
	private ServerSocket serverSocket;
	private volatile boolean running = false;

	private SocketServerTransport(int port, SocketServerCallback callback) {
		this.port = port;
		this.callback = callback;
	}

	public static SocketServerTransport create(int port, SocketServerCallback callback) {
		return new SocketServerTransport(port, callback);
	}

	/**
	 * Binds the port and accepts clients on a new thread; onServerStarted or onServerError tells
	 * how the bind went.
	 */
	public void listen() {
		running = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				acceptClients();
			}
		}, "SocketServerTransport").start();
	}

	private void acceptClients() {
		ServerSocket socket = null;
		try {
			socket = new ServerSocket();
			socket.setReuseAddress(true);
			socket.bind(new InetSocketAddress(port));
		} catch (IOException e) {
			AppLogger.logError(this, e);
			closeQuietly(socket);
			callback.onServerError("bind " + port + ": " + e.getMessage());
			return;
		}
		synchronized (this) {
			if (!running) {
				closeQuietly(socket);
				return;
			}
			serverSocket = socket;
		}
		callback.onServerStarted();
		try {
			while (running) {
				Socket client = socket.accept();
				client.setTcpNoDelay(true);
				String key = client.getInetAddress().getHostAddress();
				Connection connection = new Connection(key, client);
				Connection old = clients.put(key, connection);
				if (old != null) {
					old.close();
				}
				callback.onClientConnected(key);
				connection.start();
			}
		} catch (IOException e) {
			if (running) {
				AppLogger.logError(this, e);
				callback.onServerError("accept: " + e.getMessage());
			}
		} finally {
			closeQuietly(socket);
			callback.onServerStopped();
		}
	}

	/**
	 * Sends the packet to the client with that address, and recycles it. A packet for an address
	 * that isn't connected is dropped.
	 */
	public void send(String clientKey, PooledPacket packet) {
		byte[] frame = packet.getFrame();
		packet.recycle();
		Connection connection = clientKey == null ? null : clients.get(clientKey);
		if (connection != null) {
			connection.send(frame);
		}
	}

	/**
	 * Sends the packet to every connected client, and recycles it.
	 */
	public void broadcast(PooledPacket packet) {
		byte[] frame = packet.getFrame();
		packet.recycle();
		for (Connection connection : clients.values()) {
			connection.send(frame);
		}
	}

	/**
	 * Closes the client's socket; its reader then reports onClientDisconnected.
	 */
	public void disconnectClient(String key) {
		Connection connection = clients.get(key);
		if (connection != null) {
			connection.close();
		}
	}

	/**
	 * Stops accepting and closes every client once the frames already queued for it are written.
	 * No disconnect is reported for these clients.
	 */
	public void shutdown() {
		synchronized (this) {
			running = false;
			closeQuietly(serverSocket);
			serverSocket = null;
		}
		for (Connection connection : clients.values()) {
			connection.closeAfterWrites();
		}
		clients.clear();
	}

	private static void closeQuietly(java.io.Closeable closeable) {
		try {
			if (closeable != null) {
				closeable.close();
			}
		} catch (IOException e) {
		}
	}

	private class Connection {
		final String key;
		final Socket socket;
		final ExecutorService writer = Executors.newSingleThreadExecutor();

		Connection(String key, Socket socket) {
			this.key = key;
			this.socket = socket;
		}

		void start() {
			new Thread(new Runnable() {
				@Override
				public void run() {
					readFrames();
				}
			}, "SocketServerTransport " + key).start();
		}

		private void readFrames() {
			try {
				DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
				while (true) {
					PooledPacket packet = PooledPacket.readFrom(in);
					if (packet.getType() == PooledPacket.TYPE_HEARTBEAT) {
						packet.recycle();
						callback.recordHeartbeat(key);
					} else {
						callback.onPacket(packet.getType(), packet);
					}
				}
			} catch (IOException e) {
				AppLogger.logDebug(this, "client " + key + " gone: " + e);
			} finally {
				close();
				// Only the connection still listed reports: a replaced one, or one closed by
				// shutdown, goes quietly.
				if (clients.remove(key, this) && running) {
					callback.onClientDisconnected(key);
				}
			}
		}

		void send(final byte[] frame) {
			try {
				writer.execute(new Runnable() {
					@Override
					public void run() {
						try {
							OutputStream out = socket.getOutputStream();
							out.write(frame);
							out.flush();
						} catch (IOException e) {
							close();
						}
					}
				});
			} catch (java.util.concurrent.RejectedExecutionException e) {
				// closed already
			}
		}

		void close() {
			writer.shutdownNow();
			closeQuietly(socket);
		}

		void closeAfterWrites() {
			try {
				writer.execute(new Runnable() {
					@Override
					public void run() {
						closeQuietly(socket);
					}
				});
				writer.shutdown();
			} catch (java.util.concurrent.RejectedExecutionException e) {
				close();
			}
		}
	}
}
