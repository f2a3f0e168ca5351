package com.system.file.view;

import static com.system.file.PhoneContent.file;
import static com.system.file.PhoneContent.shown;
import static com.system.file.PhoneContent.showsPicture;
import static com.system.file.PhoneContent.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.system.Phone;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

/** Page 2, right: the videos with thumbnail, size and duration; the play icon opens the video in a player. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VideosPageTest {

	@Test
	public void videosShowThumbnailSizeAndDurationAndOpenInAPlayer() throws Exception {
		Phone phone = new Phone();
		File holiday = file("Movies/holiday.mp4", 200_000, 5);
		File birthday = file("Movies/birthday.3gp", 120_000, 5);
		// what the phone's decoder tells of the two videos
		Bitmap frame = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
		for (File video : new File[] { holiday, birthday }) {
			ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION,
					video == holiday ? "65000" : "3725000");
			ShadowMediaMetadataRetriever.addFrame(video.getPath(), 0, frame); // its first frame
		}
		phone.start();
		phone.step("text:Media");
		phone.step("tap:LinearLayout_Tab_Second");
		phone.step("wait:1500");
		assertEquals(Arrays.asList("birthday", "holiday"), texts(phone, "title"));
		assertEquals(Arrays.asList("117.1KB", "195.3KB"), texts(phone, "size"));
		assertEquals(Arrays.asList("62:05", "1:05"), texts(phone, "duration"));
		assertTrue(showsPicture(shown(phone, "thumbnail").get(0)));
		assertTrue(showsPicture(shown(phone, "thumbnail").get(1)));

		shown(phone, "playicon").get(1).performClick();
		phone.step("wait:100");
		Intent view = phone.outside.get(phone.outside.size() - 1);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("video/*", view.getType());
		assertEquals("content://com.system.fileprovider/external/Movies/holiday.mp4", view.getData().toString());
		assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
	}
}
