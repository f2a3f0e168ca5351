package com.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.widget.TextView;

import java.io.File;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.system.file.manager.DeviceProfile;
import com.system.wifi.dao.ShareKey;
import com.system.wifi.manager.socket.SocketManager;

import phone.PhoneWifiManager;

/** Job 1: the send action, with mobile data on, raises the hotspot and waits for peers. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HotspotHostTest {

	@Test
	public void sendRaisesAnOpenHotspotNamedForTheOwnerAndListens() throws Exception {
		Phone phone = SessionPhones.start("Host", true);
		for (String step : SessionPhones.SEND.split(";"))
			phone.step(step);
		PhoneWifiManager wifi = (PhoneWifiManager) phone.app.getSystemService(Context.WIFI_SERVICE);
		assertTrue(SessionPhones.waitUntil(phone, 10000, () -> SocketManager.getInstance().isServerMode()));

		assertEquals(WifiManager.WIFI_STATE_DISABLED, wifi.getWifiState());
		assertTrue(wifi.isWifiApEnabled());
		List<String> ap = Files.readAllLines(new File(SessionPhones.air, "127.0.0.1.ap").toPath(), StandardCharsets.UTF_8);
		ShareKey key = new ShareKey();
		key.parseKey(ap.get(0));
		assertEquals("Host", key.getLabel());
		assertEquals(DeviceProfile.getInstance().getIconConfig().getIconIndex(), key.getRank());
		String id = DeviceProfile.getInstance().getIconConfig().getId();
		assertTrue(id + " / " + key.getId(), id.endsWith(key.getId()));
		try (Socket socket = new Socket("127.0.0.1", 14253)) {
			assertTrue(socket.isConnected());
		}
		assertEquals("Your hotspot is up", ((TextView) phone.find("device_name_text")).getText().toString());
		assertFalse(phone.screen(), phone.screen().contains("could not"));
	}
}
