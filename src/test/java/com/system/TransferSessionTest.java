package com.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import com.system.db.DBService;
import com.system.file.PhoneContent;
import com.system.util.ApplicationIshare;
import com.system.wifi.dao.FileItem;
import com.system.wifi.manager.WifiConfig;
import com.system.wifi.manager.socket.SocketManager;

/**
 * On two phones, one session from the program's start, each check one job's: this phone
 * hosts and picks an app, a photo and a file before anyone joins; the other (a JVM of its own)
 * joins, gets them, sends back a song and a video, nudges the host and leaves.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TransferSessionTest {

	/** The guest: joins, waits while the host sends, looks at its transfers, sends two files, nudges, leaves. */
	static final String GUEST = SessionPhones.SEND + ";wait:7000;tap:device_item_container;wait:30000"
			+ ";tap:ll_v;wait:1000"
			+ ";text:Media;wait:1500;item:asset_grid:0;tap:LinearLayout_Tab_Second;wait:1500;item:ListView:0;tap:ready_lay"
			+ ";wait:10000;tap:ll_v;wait:1000"
			+ ";tap:layout_one_session;tap:download_confirm;wait:15000"
			+ ";back;tap:lyt_dialog_confirm;wait:3000";

	Phone host;

	@Test
	public void filesCrossBetweenTwoPhones() throws Exception {
		try (ServerSocket free = new ServerSocket(0)) {
			ApplicationIshare.serverPort = free.getLocalPort();
		}
		host = SessionPhones.phone("Host", true);
		PhoneContent.picture("DCIM/Camera/red.png", 0xdd2222, 5);
		File big = PhoneContent.file("big.bin", 1 << 30, 5);
		PhoneContent.file("b.txt", 7, 5);
		host.start();
		// the guest's own song and video
		for (String[] f : new String[][] { { "moon.wav", "30000" }, { "clip.mp4", "50000" } }) {
			File file = new File(SessionPhones.files, f[0]);
			file.getParentFile().mkdirs();
			Files.write(file.toPath(), new byte[Integer.parseInt(f[1])]);
		}

		// job 1: picked before the session, sent to the first peer that joins
		host.step("wait:1000");
		host.step("tap:item0");
		host.step("text:Photos");
		host.step("wait:1500");
		host.step("item:gridView:0");
		host.step("tap:ll_h");
		host.step("tap:file_tab2_right_tab");
		pick("a.txt");
		List<String> picked = new ArrayList<>(com.system.file.manager.FileManager.getInstance().getSelectedFiles().keySet());
		assertEquals(3, picked.size());
		host.step("tap:ready_lay");
		assertTrue(SessionPhones.waitUntil(host, 10000, () -> SocketManager.getInstance().isServerMode()));
		SessionPhones.Other guest = new SessionPhones.Other(GUEST);
		assertTrue(SessionPhones.waitUntil(host, 150000, () -> SocketManager.getInstance().getSessionUsers().size() == 1));
		assertTrue(SessionPhones.waitUntil(host, 30000, () -> sent(true).size() == 3
				&& sent(true).stream().allMatch(f -> f.getFileType() == WifiConfig.TYPE_REMOTE)));
		host.step("tap:ll_v");
		host.waitFor(1000); // the page lists its transfers half a second after it opens
		String page = host.screen();
		assertTrue(page, page.contains("name_text TextView \"a.txt\"") && page.contains("name_text TextView \"red.png\""));

		// jobs 3 and 4: a big file shows its progress and the badge, then it and the one waiting behind it are cancelled
		host.step("tap:ll_h");
		pick("big.bin");
		pick("b.txt");
		host.step("tap:ll_v");
		host.step("tap:ready_lay");
		assertEquals(0, item("b.txt").getFileType()); // waiting behind big.bin
		cancel("b.txt");
		assertTrue(SessionPhones.waitUntil(host, 20000, () -> item("big.bin").getFileType() == WifiConfig.TYPE_LOCAL && item("big.bin").getPriority() > 0));
		host.waitFor(100);
		assertTrue(host.screen(), host.screen().matches("(?s).*status_text TextView \"\\d+%\".*"));
		assertTrue(host.find("layout_searhing_title") != null); // the home badge: transferring
		cancel("big.bin");
		assertEquals(null, item("big.bin"));
		assertEquals(null, item("b.txt"));
		assertTrue(big.exists());

		// job 2: the guest's song and video land in their folders, in the media index and in the inbox
		File audio = new File(Environment.getExternalStorageDirectory(), "bShare/audio/moon.wav");
		File video = new File(Environment.getExternalStorageDirectory(), "bShare/video/clip.mp4");
		assertTrue(SessionPhones.waitUntil(host, 90000, () -> sent(false).size() == 2
				&& sent(false).stream().allMatch(f -> f.getFileType() == WifiConfig.TYPE_REMOTE)));
		assertEquals(30_000, audio.length());
		assertEquals(50_000, video.length());
		assertTrue(indexed(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, audio));
		assertTrue(indexed(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, video));

		// job 7: the guest's nudge shows and vibrates here
		assertTrue(SessionPhones.waitUntil(host, 30000, () -> shadowOf((Vibrator) host.app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds() == 2000));
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith(" nudged you"));

		// job 6: the statistics of devices met and connections made
		host.step("swipe:open");
		assertEquals("Met 1 devices in 1 connections", ((TextView) host.find("my_id_des")).getText().toString());
		host.step("back");

		// job 4: a finished one is deleted with its file
		host.step("tap:ll_v");
		host.waitFor(1000);
		tapRow("moon"); // the song goes by its title
		host.step("tap:download_redownload");
		host.step("tap:lyt_checkbox");
		host.step("tap:lyt_dialog_confirm");
		host.waitFor(500);
		assertFalse(audio.exists());
		assertEquals(null, item("moon"));

		// job 5: when the session closes its transfers are kept, and the transfer page lists them later
		assertTrue(SessionPhones.waitUntil(host, 60000, () -> SocketManager.getInstance().getSessionUsers().isEmpty()));
		host.step("tap:connect_layout");
		host.waitFor(1000);
		List<String> kept = new ArrayList<>();
		for (FileItem f : DBService.getInstance().getFileRecordList())
			kept.add(f.getFileName());
		assertTrue(kept.toString(), kept.containsAll(java.util.Arrays.asList("a.txt", "red.png", "clip")) && kept.size() == 4);
		host.step("tap:ll_h");
		host.step("tap:ll_v");
		host.waitFor(1000);
		page = host.screen();
		assertTrue(page, page.contains("name_text TextView \"clip\"") && page.contains("name_text TextView \"a.txt\""));

		// the guest, a second after each time it opened its transfer page: got the three, heard both
		// cancels, was told its two arrived
		String out = guest.finish(host, 60000);
		String seen = screenAfter(out, "wait:1000", 0);
		for (String name : new String[] { "a.txt", "red.png" })
			assertTrue(seen, seen.contains("progress_name_text TextView \"" + name + "\""));
		assertFalse(seen, seen.contains("big.bin") || seen.contains("b.txt"));
		assertFalse(seen, seen.contains("Waiting") || seen.contains("Cancel\""));
		seen = screenAfter(out, "wait:1000", 1);
		assertTrue(seen, seen.contains("name_text TextView \"moon\"") && seen.contains("name_text TextView \"clip\""));
		assertFalse(seen, seen.contains("status_text"));
	}

	/** This phone's transfers out (true) or in (false). */
	static List<FileItem> sent(boolean out) {
		List<FileItem> list = new ArrayList<>();
		for (FileItem f : SocketManager.getInstance().getDeviceList())
			if (f.isChecked() == out)
				list.add(f);
		return list;
	}

	static FileItem item(String name) {
		for (FileItem f : SocketManager.getInstance().getDeviceList())
			if (name.equals(f.getFileName()))
				return f;
		return null;
	}

	static boolean indexed(android.net.Uri table, File file) {
		try (Cursor c = ApplicationIshare.getInstance().getContentResolver().query(table, null, "_data=?",
				new String[] { file.getAbsolutePath() }, null)) {
			return c != null && c.getCount() == 1;
		}
	}

	/** Ticks the file of this name on the storage explorer. */
	void pick(String name) {
		host.step("tap:file_tab2_right_tab");
		ListView list = (ListView) host.find("list");
		List<String> titles = PhoneContent.texts(host, "RESULT_FILE_ITEM_TITLE");
		assertTrue(titles.toString(), titles.contains(name));
		host.step("item:list:" + (list.getFirstVisiblePosition() + titles.indexOf(name)));
	}

	/** Taps the row of this name on the transfer page, which opens its menu. */
	void tapRow(String name) {
		List<View> names = PhoneContent.shown(host, "name_text");
		names.addAll(PhoneContent.shown(host, "progress_name_text"));
		for (View v : names)
			if (((TextView) v).getText().toString().equals(name)) {
				View row = (View) v.getParent();
				while (!row.hasOnClickListeners())
					row = (View) row.getParent();
				row.performClick();
				host.settle();
				return;
			}
		throw new AssertionError(name + " not on the transfer page\n" + host.screen());
	}

	/** Cancels the transfer of this name from its menu. */
	void cancel(String name) {
		tapRow(name);
		host.step("tap:download_redownload");
	}

	/** What the other phone showed after the n-th time it took this step. */
	static String screenAfter(String out, String step, int n) {
		int at = -1;
		for (int i = 0; i <= n; i++)
			at = out.indexOf("\n> " + step + "\n", at + 1);
		int end = out.indexOf("\n> ", at + 1);
		return out.substring(at, end < 0 ? out.length() : end);
	}
}
