package com.system.wifi.manager.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.system.wifi.manager.WifiConfig;
import com.system.wifi.manager.socket.server.SocketServer;

/**
 * The host sweeps its clients every 10 s: a joiner that sent no heartbeat since the last sweep is
 * disconnected, dropped, and the others are told it left.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HeartbeatTest {

	@Test
	public void aJoinerThatMissesItsHeartbeatIsDropped() throws Exception {
		ServerSocketManager host = Peer.startHost();
		Peer silent = new Peer(2);
		Peer alive = new Peer(3);
		Peer quiet = new Peer(4);
		for (Peer peer : new Peer[] { silent, alive, quiet }) {
			peer.hello();
			peer.send(PooledPacket.TYPE_HEARTBEAT, new byte[0]);
		}
		assertTrue(Peer.idleUntil(5000, () -> SocketServer.getInstance().clientHeartbeats.size() == 3 && host.getDevices().size() == 3));

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		alive.send(PooledPacket.TYPE_HEARTBEAT, new byte[0]);
		assertTrue(Peer.idleUntil(5000, () -> Integer.valueOf(1).equals(SocketServer.getInstance().clientHeartbeats.get(alive.ip))));
		assertEquals(3, host.getDevices().size());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

		assertTrue(alive.toldLeft(silent.id, 5000));
		assertTrue(alive.toldLeft(quiet.id, 5000));
		assertTrue(Peer.idleUntil(5000, () -> silent.ended && quiet.ended));
		// both silent clients are dropped from the heartbeat map, not only the last one found
		assertEquals(Collections.singleton(alive.ip), SocketServer.getInstance().clientHeartbeats.keySet());
		assertEquals(1, host.getDevices().size());
		assertEquals(alive.id, host.getDevices().get(0).getId());
		host.close(null);
	}
}
