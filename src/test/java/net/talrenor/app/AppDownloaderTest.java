package net.talrenor.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.system.Phone;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import servers.FolderServer;

/** AppDownloader, which the home screen starts, downloading through the phone's download manager. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppDownloaderTest {

	@Rule
	public TemporaryFolder host = new TemporaryFolder();

	@Test
	public void startDownloadKeepsItsRecordAndTellsOfTheEnd() throws Exception {
		byte[] apk = new byte[50_000];
		new Random(4).nextBytes(apk);
		Files.write(new File(host.getRoot(), "Game.APK").toPath(), apk);
		FolderServer server = FolderServer.serve(host.getRoot());
		Phone phone = new Phone().start();
		final List<Intent> heard = new CopyOnWriteArrayList<>();
		IntentFilter filter = new IntentFilter(AppDownloader.ACTION_ITEM_START);
		filter.addAction(AppDownloader.ACTION_DOWN_COMPLETE);
		LocalBroadcastManager.getInstance(phone.app).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				heard.add(intent);
			}
		}, filter);

		AppDownloader downloader = AppDownloader.getInstance(phone.app);
		long id = downloader.startDownload(server.url() + "/Game.APK", false, " Hash1 ", "Game", "A game");
		for (int i = 0; i < 200 && heard.size() < 2; i++)
			phone.waitFor(50);
		assertEquals(AppDownloader.ACTION_ITEM_START, heard.get(0).getAction());
		assertEquals("hash1", heard.get(0).getStringExtra(DownloadKeys.KEY_HASH));
		assertEquals(AppDownloader.ACTION_DOWN_COMPLETE, heard.get(1).getAction());
		assertEquals(id, heard.get(1).getLongExtra(DownloadKeys.KEY_DOWN_ID, -1));

		ContentValues record = downloader.queryByKey("HASH1");
		assertEquals(DownloadManager.STATUS_SUCCESSFUL, (int) record.getAsInteger(DownloadKeys.KEY_STATUS));
		File saved = new File(record.getAsString(DownloadKeys.KEY_LOCAL_FILE));
		assertTrue(saved.getPath().endsWith("/hot/game.apk"));
		assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
		server.stop();
	}
}
