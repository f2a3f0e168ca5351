package com.jalvatro.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jalvatro.ads.itf.AdConfigLoader;
import com.jalvatro.ads.node.CusAppNode;
import com.jalvatro.ads.node.DataStructure;
import com.system.Phone;
import com.utils.DateUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import servers.FolderServer;

/**
 * The ad config: fetched from the ad hosts at the start, parsed into AdManager; and when ads are on. Only
 * the first test starts the app (its Application can be created once a process); the rules need none.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AdConfigTest {

	static {
		try {
			FolderServer server = FolderServer.serve(new File(AdConfigTest.class.getResource("/dl-server").toURI()));
			// the first host is unknown: the request moves on to the second
			System.setProperty("ad.hosts", "http://ad.invalid," + server.url());
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	@Test
	public void theStartFetchesTheConfigFromTheNextHostWhenOneIsUnknown() {
		Phone phone = new Phone().start();
		for (int i = 0; i < 200 && AdManager.getInstance().dataStructure.cusAppNodes.isEmpty(); i++)
			phone.waitFor(50);
		DataStructure config = AdManager.getInstance().dataStructure;
		assertEquals(Arrays.asList(1, 1, 1, 1, 1, 1, 0, 0), Arrays.asList(config.firstOn, config.firstBanner,
				config.secondOn, config.secondBanner, config.thirdOn, config.thirdBanner, config.firstBoot, config.autoSwitch));
		assertEquals("20200101 00:00:00", config.autoSwitchTime);
		CusAppNode app = config.cusAppNodes.get(0);
		assertEquals(Arrays.asList("Vi", "com.angus.vi", "1.0"), Arrays.asList(app.name, app.packageName, app.versionName));
		assertEquals(Arrays.asList(202L, 1L, 1200L), Arrays.asList(app.size, (long) app.versionCode, (long) app.downloadCount));
	}

	@Test
	@LazyApplication(LazyLoad.ON)
	public void aMissingNumberEndsTheParseAndIsReportedBeforeTheEnd() throws Exception {
		List<Integer> results = parse("<cfg gprs=\"1\" autoswitch=\"1\" autoSwitchTime=\"t\">"
				+ "<fir on=\"1\" boot=\"0\" banner=\"1\" custom=\"0\" appwall=\"0\"/>"
				+ "<sec on=\"1\" boot=\"0\" custom=\"0\" appwall=\"0\"/>"
				+ "<thr on=\"1\" boot=\"0\" banner=\"1\" custom=\"0\" appwall=\"0\"/></cfg>");
		assertEquals(Arrays.asList(52, 51), results);
		DataStructure config = AdManager.getInstance().dataStructure;
		assertEquals(Arrays.asList(1, 1, 1, 0, 0), Arrays.asList(config.gprs, config.firstBanner, config.secondOn,
				config.secondBanner, config.thirdOn));
	}

	@Test
	@LazyApplication(LazyLoad.ON)
	public void onlyTheAppsMarkedShownAreListed() throws Exception {
		List<Integer> results = parse("<cfg gprs=\"0\" autoswitch=\"0\" autoSwitchTime=\"\">"
				+ "<cusapp isshow=\"0\"/>"
				+ "<cusapp isshow=\"1\" name=\"B\" size=\"10\" packname=\"b.b\" vername=\"2\" vercode=\"2\" dlcnt=\"3\" summary=\"s\"/>"
				+ "</cfg>");
		assertEquals(Arrays.asList(51), results);
		List<CusAppNode> apps = AdManager.getInstance().dataStructure.cusAppNodes;
		assertEquals(1, apps.size());
		assertEquals("b.b", apps.get(0).packageName);
	}

	@Test
	@LazyApplication(LazyLoad.ON)
	public void adsAreOnFromTheSwitchTimeAndOffWithoutANetworkTime() {
		AdManager ads = AdManager.getInstance();
		ads.dataStructure = new DataStructure();
		ads.dataStructure.autoSwitchTime = "20200101 00:00:00";
		long at = DateUtil.parseDate("20200101 00:00:00", DateUtil.FORMAT_COMPACT_DATETIME).getTime();
		assertTrue(ads.isInForbiddenTime(at));
		assertTrue(ads.isInForbiddenTime(at + 1000));
		assertFalse(ads.isInForbiddenTime(at - 1000));
		assertFalse("the time fetch failed", ads.isInForbiddenTime(-1));
		ads.dataStructure.autoSwitchTime = "";
		assertFalse(ads.isInForbiddenTime(at));
	}

	/** Parses on the loader's thread and returns the result codes its handler got. */
	private static List<Integer> parse(String xml) throws InterruptedException {
		AdManager.getInstance().dataStructure = new DataStructure();
		final List<Integer> results = new ArrayList<>();
		AdConfigLoader loader = new AdConfigLoader(null, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				results.add(msg.what);
			}
		});
		loader.parseConfigAsync(xml);
		for (int i = 0; i < 100 && !results.contains(51); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return results;
	}
}
