package com.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.jalvatro.ads.AdManager;
import com.system.Phone;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import servers.FolderServer;

/**
 * Network time (DateUtil.fetchNetworkTime, the Date header of its server): with a config whose autoswitch
 * is on, the featured pane shows its ads only once that time has passed the switch time.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NetworkTimeTest {

	@Rule
	public TemporaryFolder host = new TemporaryFolder();

	@Test
	public void thePaneShowsItsAdsOnceTheNetworkTimeIsPastTheSwitchTime() throws Exception {
		File root = host.getRoot();
		File cfg = new File(root, "share/cfg/cfg_share_v300_tx.xml");
		cfg.getParentFile().mkdirs();
		Files.write(cfg.toPath(), ("<cfg gprs=\"0\" autoswitch=\"1\" autoSwitchTime=\"20200101 00:00:00\">"
				+ "<thr on=\"1\" boot=\"0\" banner=\"1\" custom=\"0\" appwall=\"0\"/></cfg>").getBytes("UTF-8"));
		FolderServer server = FolderServer.serve(root);
		System.setProperty("ad.hosts", server.url());
		FolderServer gone = FolderServer.serve(root);
		gone.stop();
		System.setProperty("time.url", gone.url() + "/");
		Phone phone = new Phone().start();
		for (int i = 0; i < 200 && AdManager.getInstance().dataStructure.autoSwitch == 0; i++)
			phone.waitFor(50);

		// no network time: no ads
		phone.step("tap:app_file_tab_left");
		phone.step("wait:1000");
		assertNotNull(phone.find("ad_first_text"));
		assertNull(phone.find("section_layout"));

		// the time server answers: its time is past the switch time, so the ads show
		System.setProperty("time.url", server.url() + "/");
		phone.stack.get(0).pause().resume();
		phone.step("wait:1000");
		assertEquals(View.VISIBLE, phone.find("section_layout").getVisibility());
		assertNull(phone.find("ad_first_text"));
		server.stop();
	}
}
