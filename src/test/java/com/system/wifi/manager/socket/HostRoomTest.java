package com.system.wifi.manager.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.system.wifi.dao.ShareTicket;
import com.system.wifi.manager.WifiConfig;

/**
 * The host's room: each joiner is sent the host's entry, at most four are listed and a fifth is
 * told the room is full; a joiner that says it leaves, or whose socket closes, is dropped and the
 * others are told.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HostRoomTest {

	private static List<String> ids(ServerSocketManager host) {
		List<String> ids = new ArrayList<String>();
		for (ShareTicket device : host.getDevices())
			ids.add(device.getId());
		return ids;
	}

	@Test
	public void aFifthJoinerIsToldTheRoomIsFullAndLeaversAreDropped() throws Exception {
		ServerSocketManager host = Peer.startHost();

		Peer[] peers = new Peer[5];
		for (int i = 0; i < 5; i++) {
			peers[i] = new Peer(i + 2);
			peers[i].hello();
			final Peer peer = peers[i];
			assertTrue(peer.got(WifiConfig.MSG_TYPE_1, 5000, b -> Peer.parse(() -> {
				DeviceInfo entry = DeviceInfo.parseFrom(b);
				return entry.getVerifiedFlag() == 1 && entry.getIp().equals("127.0.0.1") && entry.getReceiverId().equals(peer.id);
			})));
		}
		Peer fifth = peers[4];
		assertTrue(fifth.got(WifiConfig.MSG_TYPE_5, 5000, b -> Peer.parse(() -> TypedName.parseFrom(b).getReceiverId().equals(fifth.id))));
		assertEquals(4, host.getDevices().size());
		assertFalse(ids(host).contains(fifth.id));
		// the first heard the fourth come, not the fifth
		assertTrue(peers[0].got(WifiConfig.MSG_TYPE_1, 2000, b -> Peer.parse(() -> DeviceInfo.parseFrom(b).getSenderId().equals(peers[3].id))));
		assertFalse(peers[0].got(WifiConfig.MSG_TYPE_1, 500, b -> Peer.parse(() -> DeviceInfo.parseFrom(b).getSenderId().equals(fifth.id))));

		peers[1].send(WifiConfig.MSG_TYPE_3, SocketMessage.newBuilder().setType(WifiConfig.TYPE_ALL).setSenderId(peers[1].id).build().toByteArray());
		assertTrue(peers[0].toldLeft(peers[1].id, 5000));
		peers[2].socket.close();
		assertTrue(peers[0].toldLeft(peers[2].id, 5000));
		assertEquals(2, host.getDevices().size());
		assertFalse(ids(host).contains(peers[1].id));
		assertFalse(ids(host).contains(peers[2].id));
		host.close(null);
	}
}
