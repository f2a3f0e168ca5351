package com.system.file.service;

import static com.system.file.PhoneContent.apk;
import static com.system.file.PhoneContent.file;
import static com.system.file.PhoneContent.picture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.system.Phone;
import com.system.file.dao.AppInfo;
import com.system.file.dao.FileGroup;
import com.system.file.dao.ImageItem;
import com.system.file.dao.ItemRecord;
import com.system.file.dao.MediaItem;
import com.system.file.manager.FileManager;
import com.system.util.MessageBundle;
import com.system.util.TextCleaner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The loaders' rules: which files count as what, the camera folder, the albums, the order. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MediaLoadersTest {

	@Test
	public void documentsAndEbooksAreChosenByTypeAndSize() throws Exception {
		Phone phone = new Phone();
		file("Documents/report.pdf", 20_000, 1);
		file("Documents/letter.doc", 16_000, 1);
		file("Documents/slides.ppt", 30_000, 1);
		file("Documents/sheet.xls", 14_000, 1); // 15,000 bytes at least
		file("Books/novel.txt", 20_000, 1);
		file("Books/note.txt", 500, 1);
		picture("Pictures/photo.png", 0x43a047, 1);
		assertEquals(new HashSet<>(Arrays.asList("report.pdf", "letter.doc", "slides.ppt")),
				titles(load(phone, new LoadDocumentsFileThread(), FileManager.ACTION_DOCUMENTS_FILE_FINISH)));
		assertEquals(new HashSet<>(Arrays.asList("novel.txt")), titles(load(phone, new LoadEbooksFileThread(), FileManager.ACTION_EBOOKS_FILE_FINISH)));
	}

	@Test
	public void theCameraIsDcimCameraElseTheNextDcimFolderWithReadablePhotos() throws Exception {
		Phone phone = new Phone();
		picture("DCIM/100ANDRO/a.png", 0xe53935, 3);
		File b = picture("DCIM/Camera/b.png", 0x1e88e5, 2);
		file("DCIM/Camera/empty.png", 0, 1);
		picture("Pictures/Camera/c.png", 0xfdd835, 1); // a Camera folder outside DCIM
		assertEquals(Arrays.asList("b.png"), names(load(phone, new LoadDCIMThread(), FileManager.ACTION_CAMERA_IMAGE_FINISH)));
		assertEquals("Camera", FileManager.CAMERA_DIR_NAME);
		b.delete(); // gone from the phone, still in the media index
		assertEquals(Arrays.asList("a.png"), names(load(phone, new LoadDCIMThread(), FileManager.ACTION_CAMERA_IMAGE_FINISH)));
		assertEquals("100ANDRO", FileManager.CAMERA_DIR_NAME);
	}

	@Test
	public void albumsAreAllPhotosThenCameraThenScreenshotsThenTheLargest() throws Exception {
		Phone phone = new Phone();
		picture("Download/d.png", 0x8e24aa, 1);
		for (int i = 1; i <= 3; i++)
			picture("Pictures/Trips/t" + i + ".png", 0x43a047, i);
		picture("Pictures/Screenshots/s.png", 0x1e88e5, 1);
		picture("DCIM/Camera/c.png", 0xe53935, 1);
		load(phone, new LoadDCIMThread(), FileManager.ACTION_CAMERA_IMAGE_FINISH); // as the photos page does first
		load(phone, new LoadPhotoImageThread(), FileManager.ACTION_PHOTO_IMAGE_FINISH);
		List<String> albums = new ArrayList<>();
		for (FileGroup album : FileManager.getInstance().getInboxItemsCopy())
			albums.add(album.getPath() + " " + album.getItems().size());
		assertEquals(Arrays.asList("All photos 6", "Camera 1", "Screenshots 1", "Trips 3", "Download 1"), albums);
	}

	@Test
	public void songsAreByTitleWithoutRingtonesAndApkFilesAtMostFourFoldersDown() throws Exception {
		Phone phone = new Phone();
		for (String name : new String[] { "Music/Zed.wav", "Music/7 Days.wav", "Music/apple.wav", "Music/Blue.wav",
				"Ringtones/Ring.wav", "Notifications/Ding.wav" })
			file(name, 20_000, 1);
		List<String> songs = new ArrayList<>();
		for (Object song : load(phone, new LoadAudioThread(""), FileManager.ACTION_AUDIO_FINISH))
			songs.add(((MediaItem) song).getTitle());
		assertEquals(Arrays.asList("apple", "Blue", "Zed", "7 Days"), songs);

		apk("Download/snake.apk");
		apk("a/b/c/d/four.apk");
		apk("a/b/c/d/e/five.apk");
		List<String> apks = new ArrayList<>();
		for (Object app : load(phone, new LoadAppFromFileThread(), FileManager.ACTION_UNINSTALL_APP_FINISH))
			apks.add(((AppInfo) app).getDescription().replaceAll(".*/", ""));
		assertEquals(new HashSet<>(Arrays.asList("snake.apk", "four.apk")), new HashSet<>(apks));
	}

	@Test
	public void anAppNoLongerInstalledDoesNotCostTheNextOneItsDetails() throws Exception {
		Phone phone = new Phone();
		LoadAppThread loader = new LoadAppThread();
		AppInfo gone = new AppInfo();
		gone.setName("com.uninstalled.meanwhile");
		AppInfo bike = new AppInfo();
		bike.setName("org.bikemap");
		loader.apps.addAll(Arrays.asList(gone, bike));
		loader.fillAppDetails(phone.app.getPackageManager(), TextCleaner.getInstance());
		assertEquals("Bike Map", bike.getNote());
		assertNotNull(bike.getDate());
	}

	/** Runs a loader and returns the list it broadcasts last. */
	private static List<?> load(Phone phone, Thread loader, String action) {
		List<Object> got = new ArrayList<>();
		BroadcastReceiver receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				got.clear();
				got.addAll((List<?>) MessageBundle.unwrapObject(intent.getExtras()));
			}
		};
		LocalBroadcastManager.getInstance(phone.app).registerReceiver(receiver, new IntentFilter(action));
		loader.run();
		shadowOf(Looper.getMainLooper()).idle();
		LocalBroadcastManager.getInstance(phone.app).unregisterReceiver(receiver);
		return got;
	}

	private static HashSet<String> titles(List<?> records) {
		HashSet<String> out = new HashSet<>();
		for (Object r : records)
			out.add(((ItemRecord) r).getTitle());
		return out;
	}

	private static List<String> names(List<?> images) {
		List<String> out = new ArrayList<>();
		for (Object i : images)
			out.add(((ImageItem) i).getName());
		return out;
	}
}
