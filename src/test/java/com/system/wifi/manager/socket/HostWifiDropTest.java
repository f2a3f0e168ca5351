package com.system.wifi.manager.socket;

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

import com.system.Phone;
import com.system.SessionPhones;

import phone.PhoneWifiManager;

/**
 * The host's hotspot dropping (it goes from the air) ends the session: the host says so and goes
 * home, the joiners' sockets close, and the radio comes back as the code says, hotspot off and
 * WiFi on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HostWifiDropTest {

	@Test
	public void theHotspotDroppingEndsTheSessionAndBringsWifiBack() throws Exception {
		Peer.prepare();
		Phone phone = SessionPhones.start("Host", true);
		for (String step : SessionPhones.SEND.split(";"))
			phone.step(step);
		assertTrue(SessionPhones.waitUntil(phone, 10000, () -> SocketManager.getInstance().isServerMode()));
		Peer peer = new Peer(2);
		peer.hello();
		assertTrue(SessionPhones.waitUntil(phone, 5000, () -> SocketManager.getInstance().getSessionUsers().size() == 1));

		assertTrue(new File(SessionPhones.air, "127.0.0.1.ap").delete());
		assertTrue(SessionPhones.waitUntil(phone, 10000, () -> !SocketManager.getInstance().isClientConnected()));
		phone.waitFor(500);
		assertEquals("The hotspot was closed", ShadowToast.getTextOfLatestToast());
		assertNotNull(phone.find("layout__ready"));
		assertTrue(SessionPhones.waitUntil(phone, 5000, () -> peer.ended));
		PhoneWifiManager wifi = (PhoneWifiManager) phone.app.getSystemService(Context.WIFI_SERVICE);
		assertTrue(SessionPhones.waitUntil(phone, 10000, () -> wifi.isWifiEnabled()));
		assertFalse(wifi.isWifiApEnabled());
	}
}
