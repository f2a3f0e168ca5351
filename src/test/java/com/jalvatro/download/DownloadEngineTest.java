package com.jalvatro.download;

import static com.jalvatro.download.GatedServer.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.lanbetec.db.DownloadDatabase;
import com.system.Phone;
import com.utils.ActivityLauncher;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The download engine as the app joins it: DLController's commands to DLService, DLManager and its threads. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DownloadEngineTest {

	@Test
	public void addProgressPauseRestartResumeRemoveAndInstall() throws Exception {
		Phone phone = new Phone().start();
		final List<Integer> states = new CopyOnWriteArrayList<>();
		final List<Integer> speeds = new CopyOnWriteArrayList<>();
		final List<Integer> ended = new CopyOnWriteArrayList<>(); // the threads' last reports
		IntentFilter filter = new IntentFilter(DLConstants.D2U_BCAST_STATE);
		filter.addAction(DLConstants.T2U_BCAST_PROCESS);
		filter.addAction(DLConstants.T2D_BCAST_STATE);
		LocalBroadcastManager.getInstance(phone.app).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				int state = ((DLNode) intent.getParcelableExtra(DLConstants.EXTRAS_KEY_NODE)).state;
				if (intent.getAction().equals(DLConstants.T2U_BCAST_PROCESS))
					speeds.add(intent.getIntExtra(DLConstants.EXTRAS_KEY_DLSPEED, 0));
				else if (intent.getAction().equals(DLConstants.D2U_BCAST_STATE))
					states.add(state);
				else if (state != DLState.STATE_DOWNLOADING)
					ended.add(state);
			}
		}, filter);
		byte[] apk = new byte[300_000];
		new Random(1).nextBytes(apk);
		GatedServer server = new GatedServer(apk);
		server.holdAt = 100_000;
		final String url = server.url("game.apk");
		DLNode node = new DLNode();
		node.name = "game";
		node.dlUrl = url;
		node.size = apk.length;
		DLController.add(phone.app, node);
		until(phone, () -> saved(url) != null && saved(url).endPos == 100_000);
		assertTrue(states.contains(DLState.STATE_DOWNLOADING));
		phone.waitFor(1100); // the host holds the rest back for over a second
		DLController.pause(phone.app, url);
		phone.waitFor(100);
		server.release();
		until(phone, () -> ended.contains(DLState.STATE_PAUSE));
		assertEquals(DLState.STATE_PAUSE, saved(url).state);
		assertFalse("a progress report with its speed", speeds.isEmpty());
		long kept = saved(url).endPos;
		assertTrue(kept > 100_000 && kept < apk.length);

		// the app restarts: the manager and its threads are gone, the provider keeps the rows
		DLManager.getInstance().release(phone.app);
		DLManager.instance = null;
		DLController.resume(phone.app, url);
		until(phone, () -> states.contains(DLState.STATE_OVER));
		assertEquals("bytes=" + kept + "-" + apk.length, server.ranges.get(server.ranges.size() - 1));
		String path = saved(url).savePath;
		assertArrayEquals(apk, Files.readAllBytes(new File(path).toPath()));
		assertFalse(DLManager.getInstance().getNodeMap().containsKey(url));

		ActivityLauncher.installApkFromPath(phone.app, path);
		phone.waitFor(100);
		Intent install = phone.outside.get(phone.outside.size() - 1);
		assertEquals("content", install.getData().getScheme());
		assertEquals("application/vnd.android.package-archive", install.getType());
		DLController.remove(phone.app, url);
		phone.waitFor(200);
		assertNull("a removed download leaves no row", saved(url));

		// a second download, removed while it runs: no row stays to come back after a restart
		GatedServer second = new GatedServer(apk);
		second.holdAt = 50_000;
		final String url2 = second.url("other.apk");
		DLNode other = new DLNode();
		other.name = "other";
		other.dlUrl = url2;
		other.size = apk.length;
		DLController.add(phone.app, other);
		until(phone, () -> saved(url2) != null && saved(url2).endPos == 50_000);
		DLController.remove(phone.app, url2);
		phone.waitFor(100);
		second.release();
		until(phone, () -> ended.contains(DLState.STATE_REMOVED));
		assertNull(saved(url2));
		assertFalse(DLManager.getInstance().getNodeMap().containsKey(url2));
		assertTrue(states.contains(DLState.STATE_REMOVED));
		server.stop();
		second.stop();
	}

	private static DLNode saved(String url) {
		return DownloadDatabase.getInstance().getByUrl(url);
	}
}
