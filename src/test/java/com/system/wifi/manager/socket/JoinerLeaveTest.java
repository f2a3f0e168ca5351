package com.system.wifi.manager.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;

import com.system.R;
import com.system.WifiInstall;
import com.system.file.manager.DeviceProfile;
import com.system.util.ApplicationIshare;
import com.system.util.OperationCallback;
import com.system.wifi.dao.ShareKey;
import com.system.wifi.manager.WifiConfig;

import phone.PhoneWifiManager;

/**
 * A joiner's session ends on each of its leave paths: told the room is full, the host's socket
 * closing, its WiFi link dropping. Each time it says why and leaves the host's network. The host
 * here is a bare server socket on the hotspot's address, its hotspot listed in the air.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class JoinerLeaveTest {

	private final List<String> notices = new CopyOnWriteArrayList<String>();
	private ServerSocket server;
	private String ssid;

	/** Joins the hotspot; answers the host's side of the socket once the joiner said hello. */
	private Socket join() throws Exception {
		Thread.sleep(300); // a person's pause: WifiConnector2 ignores a second join within 200 ms
		CompletableFuture<Socket> accepted = CompletableFuture.supplyAsync(() -> {
			try {
				return server.accept();
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		});
		boolean[] joined = { false };
		SocketManager.getInstance().connectWifi(ssid, new OperationCallback() {
			public void onSuccess() {
				joined[0] = true;
			}

			public void onFailure() {
			}
		});
		assertTrue(Peer.idleUntil(10000, () -> joined[0] && accepted.isDone()));
		Socket socket = accepted.get(1, TimeUnit.SECONDS);
		DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
		PooledPacket frame;
		do
			frame = PooledPacket.readFrom(in); // heartbeats come first
		while (frame.getType() != WifiConfig.MSG_TYPE_1);
		DeviceInfo hello = DeviceInfo.parseFrom(frame.getBody());
		// the joiner speaks from its own address on the air, the one it tells the host
		assertEquals("127.0.0.2", socket.getInetAddress().getHostAddress());
		assertEquals("127.0.0.2", hello.getIp());
		assertTrue(SocketManager.getInstance().isClientConnected());
		return socket;
	}

	private void assertLeft(String notice, PhoneWifiManager wifi, File air) {
		assertTrue(Peer.idleUntil(5000, () -> !SocketManager.getInstance().isClientConnected()));
		assertTrue(notices.toString(), notices.contains(notice));
		assertTrue(Peer.idleUntil(5000, () -> wifi.getDhcpInfo().ipAddress == 0));
		assertFalse(new File(air, "127.0.0.2.ip").exists());
		notices.clear();
	}

	@Test
	public void theSessionEndsWhenTheRoomIsFullWhenTheHostGoesAndWhenWifiDrops() throws Exception {
		File air = Files.createTempDirectory("air").toFile();
		System.setProperty("wifi.air", air.getPath());
		Peer.prepare();
		ApplicationIshare app = ApplicationIshare.getInstance();
		WifiInstall.install(app);
		PhoneWifiManager wifi = (PhoneWifiManager) app.getSystemService(Context.WIFI_SERVICE);
		server = new ServerSocket(WifiConfig.port, 50, InetAddress.getByName("127.0.0.1"));
		ShareKey host = new ShareKey();
		host.setId("1234567890abcdef");
		host.setLabel("Host");
		ssid = host.encodeId();
		Files.write(new File(air, "127.0.0.1.ap").toPath(), (ssid + "\n127.0.0.1\n").getBytes(StandardCharsets.UTF_8));
		LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				notices.add(intent.getStringExtra("display"));
			}
		}, new IntentFilter(WifiConfig.DISPLAY_MSG_ACTION));

		Socket socket = join();
		PooledPacket full = PooledPacket.obtain();
		full.startCommand(WifiConfig.MSG_TYPE_5);
		full.write(TypedName.newBuilder().setType(WifiConfig.TYPE_SHARED)
				.setReceiverId(DeviceProfile.getInstance().getIconConfig().getId()).build().toByteArray());
		socket.getOutputStream().write(full.getFrame());
		assertLeft(app.getString(R.string.toast_kicked), wifi, air);

		socket = join();
		socket.close();
		assertLeft(app.getString(R.string.connect_disconnect), wifi, air);

		socket = join();
		wifi.disconnect();
		// the hotspot watch looks again 1 s after the link went
		for (int i = 0; i < 20 && SocketManager.getInstance().isClientConnected(); i++) {
			Peer.idleUntil(100, () -> false);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		}
		assertLeft(app.getString(R.string.connect_disconnect), wifi, air);
		assertEquals(-1, socket.getInputStream().read());
		assertTrue(SocketManager.getInstance().getSessionUsers().isEmpty());
	}

	@Test
	public void aJoinWhoseWifiWillNotComeBackOnFailsOnce() throws Exception {
		Peer.prepare();
		ApplicationIshare app = ApplicationIshare.getInstance();
		// WiFi off, on a radio that will not switch it back on
		PhoneWifiManager wifi = new PhoneWifiManager(app, connected -> null) {
			public boolean setWifiEnabled(boolean enabled) {
				return !enabled && super.setWifiEnabled(enabled);
			}
		};
		wifi.setWifiEnabled(false);
		((ShadowContextImpl) Shadow.extract(app.getBaseContext())).setSystemService(Context.WIFI_SERVICE, wifi);
		int[] failures = { 0 };
		SocketManager.getInstance().connectWifi("Host", new OperationCallback() {
			public void onSuccess() {
			}

			public void onFailure() {
				failures[0]++;
			}
		});
		// restoring WiFi gives up after 15 s, and the join says it failed, once
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
		assertEquals(1, failures[0]);
	}
}
