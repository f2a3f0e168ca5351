package com.jalvatro.download;

import static com.jalvatro.download.GatedServer.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lanbetec.db.DownloadDatabase;
import com.system.Phone;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The network receiver pauses all when the network goes and resumes all when it is back; a host that
 * ignores the resume's Range answers with the whole file (200), which must not land after the kept bytes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DLRangeTest {

	@Test
	public void theNetworkPausesAndResumesAndAWholeAnswerStartsTheFileOver() throws Exception {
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
		ConnectivityManager connectivity = (ConnectivityManager) phone.app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(null);
		phone.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		phone.waitFor(100);
		host.release();
		until(phone, () -> saved(url).state == DLState.STATE_PAUSE);
		shadowOf(connectivity).setActiveNetworkInfo(network);
		phone.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		until(phone, () -> !DLManager.getInstance().getNodeMap().containsKey(url));
		assertEquals(2, host.ranges.size());
		assertArrayEquals(body, Files.readAllBytes(new File(saved(url).savePath).toPath()));
		host.stop();
	}

	private static DLNode saved(String url) {
		return DownloadDatabase.getInstance().getByUrl(url);
	}
}
