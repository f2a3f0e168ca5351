package com.system.wifi.manager.socket;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import com.system.util.ApplicationIshare;
import com.system.util.OperationCallback;
import com.system.wifi.manager.WifiConfig;

/**
 * A joiner made of a bare socket from a loopback address of its own (127.0.0.n, id "peer<n>"): it
 * sends frames and keeps the ones the host sends. The host runs on the main looper, so waiting
 * here idles it.
 */
class Peer {
	final String id;
	final String ip;
	final Socket socket = new Socket();
	final List<PooledPacket> received = new CopyOnWriteArrayList<PooledPacket>();
	volatile boolean ended;

	Peer(int n) throws IOException {
		id = "peer" + n;
		ip = "127.0.0." + n;
		socket.bind(new InetSocketAddress(ip, 0));
		socket.connect(new InetSocketAddress("127.0.0.1", WifiConfig.port), 5000);
		new Thread(() -> {
			try {
				DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
				while (true)
					received.add(PooledPacket.readFrom(in));
			} catch (IOException e) {
				ended = true;
			}
		}).start();
	}

	/** Points the host's socket at a port no one listens on, its address at this machine. */
	static void prepare() throws IOException {
		System.setProperty("hotspot.ip", "127.0.0.1");
		try (ServerSocket s = new ServerSocket(0)) {
			WifiConfig.port = s.getLocalPort();
		}
		// Robolectric ends the app with onTerminate (a phone never does), which releases the image
		// cache that the app's screens make
		ApplicationIshare.getInstance().getImageCache();
	}

	/** Starts a host (prepared as above), and waits till it listens. */
	static ServerSocketManager startHost() throws IOException {
		prepare();
		ServerSocketManager host = new ServerSocketManager();
		boolean[] started = { false };
		host.start(new OperationCallback() {
			public void onSuccess() {
				started[0] = true;
			}

			public void onFailure() {
			}
		});
		if (!idleUntil(5000, () -> started[0]))
			throw new IOException("the host did not start");
		return host;
	}

	/**
	 * Starts the app's own session as host (SocketManager, its HTTP server on a free port), lets
	 * peer n join it and waits till the host counts it.
	 */
	static Peer joinSession(int n) throws IOException {
		try (ServerSocket free = new ServerSocket(0)) {
			ApplicationIshare.serverPort = free.getLocalPort();
		}
		SocketManager manager = SocketManager.getInstance();
		manager.startServerSocket();
		if (!idleUntil(5000, () -> manager.isServerMode()))
			throw new IOException("the host did not start");
		Peer peer = new Peer(n);
		peer.hello();
		if (!idleUntil(5000, () -> manager.getSessionUsers().size() == 1))
			throw new IOException("the peer did not join");
		return peer;
	}

	static boolean idleUntil(long ms, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + ms;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				return false;
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				return false;
			}
		}
		return true;
	}

	void send(short type, byte[] body) throws IOException {
		PooledPacket packet = PooledPacket.obtain();
		packet.startCommand(type);
		packet.write(body);
		socket.getOutputStream().write(packet.getFrame());
		packet.recycle();
	}

	void hello() throws IOException {
		send(WifiConfig.MSG_TYPE_1, DeviceInfo.newBuilder().setType(WifiConfig.TYPE_ALL).setSenderId(id).setId(id)
				.setNickName("P" + id).setIcon(1).setIp(ip).build().toByteArray());
	}

	/** Whether a frame of this type whose body matches came within ms. */
	boolean got(short type, long ms, Predicate<byte[]> match) {
		return idleUntil(ms, () -> received.stream().anyMatch(p -> p.getType() == type && match.test(p.getBody())));
	}

	/** Told that the device with this id left. */
	boolean toldLeft(String who, long ms) {
		return got(WifiConfig.MSG_TYPE_3, ms, b -> parse(() -> SocketMessage.parseFrom(b).getSenderId().equals(who)));
	}

	interface Check {
		boolean test() throws IOException;
	}

	static boolean parse(Check check) {
		try {
			return check.test();
		} catch (IOException e) {
			return false;
		}
	}
}
