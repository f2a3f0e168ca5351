package com.system.wifi.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.system.util.UserIdGenerator;

/** The hotspot's SSID: FS-<nickname>-<avatar and id, base64>F, which scanners decode. */
@RunWith(RobolectricTestRunner.class)
// a plain Application: these rules need no app started
@Config(qualifiers = "w360dp-h640dp-xhdpi", application = Application.class)
public class ShareKeyTest {

	@Test
	public void ssidCarriesNicknameAvatarAndTheIdsLastEightBytes() {
		ShareKey key = new ShareKey();
		key.setId("00112233445566778899aabbccddeeff");
		key.setRank(15);
		key.setLabel("Ann-Marie_2024 and more");
		String ssid = key.encodeId();
		assertTrue(ssid, ssid.startsWith("FS-AnnMarie2024and-") && ssid.endsWith("F"));
		assertEquals(3 + 15 + 14, ssid.length());
		assertTrue(UserIdGenerator.isValidId(ssid));

		ShareKey parsed = new ShareKey();
		parsed.parseKey(ssid);
		assertEquals("AnnMarie2024and", parsed.getLabel());
		assertEquals(15, parsed.getRank());
		assertEquals("8899aabbccddeeff", parsed.getId());
	}

	@Test
	public void otherSsidsAreNotTheAppsAndParseToNothing() {
		for (String ssid : new String[] { "HomeWifi", "FS-Bob", "FX-Bob-AAAAAAAAAAAAF", "FS-Bob-AAAAAAAAAAAAX", "FS_Bob-AAAAAAAAAAAAF" })
			assertFalse(ssid, UserIdGenerator.isValidId(ssid));
		ShareKey key = new ShareKey();
		key.parseKey("HomeWifi");
		assertEquals("", key.getLabel());
		assertEquals("", key.getId());
	}
}
