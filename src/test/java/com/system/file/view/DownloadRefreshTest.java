package com.system.file.view;

import static com.system.file.PhoneContent.file;
import static com.system.file.PhoneContent.texts;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import com.system.Phone;
import com.system.file.manager.FileManager;
import com.system.util.ApplicationIshare;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** After a file arrives (FILE_DOWN_LOAD_SUCCESS), the list of its type and the explorers reload. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DownloadRefreshTest {

	@Test
	public void anArrivedSongShowsInTheMusicListAndTheExplorer() throws Exception {
		Phone phone = new Phone();
		file("Music/Autumn Leaves.wav", 20_000, 5);
		file("bShare/audio/Old Song.wav", 20_000, 5);
		phone.start();
		phone.step("text:Media");
		phone.step("wait:1000");
		assertEquals(2, ((ListView) phone.find("asset_grid")).getCount());
		phone.step("text:Files");
		phone.step("tap:file_tab2_right_tab");
		phone.step("wait:1000");
		ExplorerPageTest.open(phone, "bShare (2)");
		ExplorerPageTest.open(phone, "audio (1)");
		assertEquals(Arrays.asList("Old Song.wav"), texts(phone, "RESULT_FILE_ITEM_TITLE"));

		// what the download of a song does once its bytes are saved: a scan request, then the broadcast 2 s later
		File song = file("bShare/audio/Blue Moon.wav", 20_000, 0);
		phone.app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(song)));
		ApplicationIshare.getInstance().delayFileDownloadedBroadcast(song.getPath(), FileManager.FILE_TYPE_AUDIO);
		phone.step("wait:2500");
		assertEquals(Arrays.asList("Blue Moon.wav", "Old Song.wav"), texts(phone, "RESULT_FILE_ITEM_TITLE"));
		phone.step("text:Media");
		phone.step("wait:1000");
		assertEquals(3, ((ListView) phone.find("asset_grid")).getCount());
	}
}
