package com.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import com.system.wifi.dao.ShareTicket;
import com.system.wifi.manager.socket.SocketManager;

/**
 * Job 3, on two phones: this one hosts; the other (a JVM of its own) scans, taps the host, joins
 * its network and socket, and both show each other.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HotspotJoinTest {

	@Test
	public void tappingTheHostJoinsAndBothShowEachOther() throws Exception {
		Phone host = SessionPhones.start("Host", true);
		for (String step : SessionPhones.SEND.split(";"))
			host.step(step);
		assertTrue(SessionPhones.waitUntil(host, 10000, () -> SocketManager.getInstance().isServerMode()));

		SessionPhones.Other guest = new SessionPhones.Other(SessionPhones.SEND + ";wait:7000;tap:device_item_container;wait:5000");
		assertTrue(SessionPhones.waitUntil(host, 150000, () -> SocketManager.getInstance().getSessionUsers().size() == 1));
		host.waitFor(1000);
		ShareTicket joiner = SocketManager.getInstance().getSessionUsers().get(0);
		// the joiner's own address on the air, and its socket came from it
		assertEquals("127.0.0.2", joiner.getToken());
		assertTrue(new File(SessionPhones.air, "127.0.0.2.ip").exists());
		assertEquals(joiner.getLabel(), ((TextView) host.find("tv_single_person")).getText().toString());
		assertEquals(joiner.getLabel() + " joined the group", ShadowToast.getTextOfLatestToast());

		String out = guest.finish(host, 60000);
		String last = out.substring(out.lastIndexOf("\n> "));
		assertTrue(out, last.contains("tv_single_person TextView \"Host\""));
		assertTrue(out, last.contains("connected__lay"));
	}
}
