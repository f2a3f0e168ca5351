package com.jalvatro.download;

import static com.jalvatro.download.GatedServer.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.lanbetec.db.DownloadDatabase;
import com.system.Phone;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Resuming a download whose host ignores Range: the whole answer (200) must not land after the kept bytes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DLRangeTest {

	@Test
	public void aResumeThatTheHostAnswersWholeStartsTheFileOver() throws Exception {
		Phone phone = new Phone().start();
		byte[] body = new byte[64_000];
		new Random(3).nextBytes(body);
		GatedServer host = new GatedServer(body);
		host.honourRanges = false;
		host.holdAt = 20_000;
		final String url = host.url("whole.apk");
		DLNode node = new DLNode();
		node.name = "whole";
		node.dlUrl = url;
		node.size = body.length;
		DLController.add(phone.app, node);
		until(phone, () -> saved(url) != null && saved(url).endPos == 20_000);
		DLController.pause(phone.app, url);
		phone.waitFor(100);
		host.release();
		until(phone, () -> saved(url).state == DLState.STATE_PAUSE);
		DLController.resume(phone.app, url);
		until(phone, () -> !DLManager.getInstance().getNodeMap().containsKey(url));
		assertEquals(2, host.ranges.size());
		assertArrayEquals(body, Files.readAllBytes(new File(saved(url).savePath).toPath()));
		host.stop();
	}

	private static DLNode saved(String url) {
		return DownloadDatabase.getInstance().getByUrl(url);
	}
}
