package com.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import com.system.wifi.manager.socket.SocketManager;

import phone.PhoneWifiManager;

/**
 * Job 4, on two phones: the other phone joins and then leaves (BACK, OK); this host sees it go,
 * then stops its hotspot from the connect panel, and its radio comes back: hotspot off, WiFi on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HotspotLeaveTest {

	@Test
	public void aJoinerLeavingIsSeenAndStoppingTheHotspotBringsWifiBack() throws Exception {
		Phone host = SessionPhones.start("Host", true);
		for (String step : SessionPhones.SEND.split(";"))
			host.step(step);
		assertTrue(SessionPhones.waitUntil(host, 10000, () -> SocketManager.getInstance().isServerMode()));

		SessionPhones.Other guest = new SessionPhones.Other(SessionPhones.SEND
				+ ";wait:7000;tap:device_item_container;wait:5000;back;tap:lyt_dialog_confirm;wait:3000");
		assertTrue(SessionPhones.waitUntil(host, 150000, () -> SocketManager.getInstance().getSessionUsers().size() == 1));
		String name = SocketManager.getInstance().getSessionUsers().get(0).getLabel();
		assertTrue(SessionPhones.waitUntil(host, 30000, () -> SocketManager.getInstance().getSessionUsers().isEmpty()));
		host.waitFor(500);
		assertEquals(name + " left the group", ShadowToast.getTextOfLatestToast());
		assertNotNull(host.find("layout_error"));
		String out = guest.finish(host, 30000);
		String last = out.substring(out.lastIndexOf("\n> "));
		assertTrue(out, last.contains("layout__ready"));
		assertFalse(new File(SessionPhones.air, "127.0.0.2.ip").exists());

		host.step("tap:connect_layout");
		PhoneWifiManager wifi = (PhoneWifiManager) host.app.getSystemService(Context.WIFI_SERVICE);
		assertTrue(SessionPhones.waitUntil(host, 10000, () -> wifi.isWifiEnabled()));
		assertFalse(wifi.isWifiApEnabled());
		assertFalse(SocketManager.getInstance().isClientConnected());
		assertFalse(new File(SessionPhones.air, "127.0.0.1.ap").exists());
		assertNotNull(host.find("layout__ready"));
	}
}
