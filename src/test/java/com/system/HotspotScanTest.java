package com.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.system.file.manager.DeviceProfile;
import com.system.wifi.dao.ShareKey;

/** Job 2: with mobile data off, the send action scans and shows the app's hotspots in range. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HotspotScanTest {

	@Test
	public void scanShowsTheAppsHostsWithNicknameAndAvatarOnly() throws Exception {
		Phone phone = SessionPhones.start("Guest", false);
		ShareKey alice = new ShareKey();
		alice.setId("0123456789abcdef");
		alice.setRank(3);
		alice.setLabel("Alice");
		Files.write(new File(SessionPhones.air, "127.0.0.1.ap").toPath(),
				(alice.encodeId() + "\n127.0.0.1\n").getBytes(StandardCharsets.UTF_8));
		Files.write(new File(SessionPhones.air, "10.0.0.1.ap").toPath(),
				"HomeWifi\n10.0.0.1\n".getBytes(StandardCharsets.UTF_8));

		for (String step : SessionPhones.SEND.split(";"))
			phone.step(step);
		assertTrue(SessionPhones.waitUntil(phone, 12000, () -> phone.find("target_name_label") != null));

		ViewGroup radar = (ViewGroup) phone.find("share_target_details_container");
		assertEquals(1, radar.getChildCount());
		View host = radar.getChildAt(0);
		assertEquals("Alice", ((TextView) host.findViewById(R.id.target_name_label)).getText().toString());
		ImageView avatar = (ImageView) host.findViewById(R.id.target_icon_image);
		assertEquals(DeviceProfile.getInstance().getIconAt(3), shadowOf(avatar.getDrawable()).getCreatedFromResId());
		assertFalse(phone.screen().contains("HomeWifi"));
	}
}
