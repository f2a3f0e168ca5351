package com.system.file.view;

import static com.system.file.PhoneContent.file;
import static com.system.file.PhoneContent.shown;
import static com.system.file.PhoneContent.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.system.Phone;
import com.system.file.service.LoadAudioThread;
import com.system.util.PlaybackManager;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Page 2, left: the music with letter headers and the side index; play and pause in the app; search by title. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MusicPageTest {

	@Test
	public void musicShowsByLetterPlaysAndIsSearched() throws Exception {
		Phone phone = new Phone();
		for (String title : new String[] { "Yellow Submarine", "Autumn Leaves", "Cheek to Cheek", "Dream", "Fly Me" })
			file("Music/" + title + ".wav", 20_000, 1);
		File blueMoon = file("Music/Blue Moon.wav", 20_000, 1);
		file("Ringtones/Ring Ring.wav", 20_000, 1);
		phone.start();
		phone.step("text:Media");
		phone.step("wait:1500");
		ListView list = (ListView) phone.find("asset_grid");
		assertEquals(6, list.getCount());
		assertEquals(Arrays.asList("A", "B", "C"), texts(phone, "head_text").subList(0, 3));
		assertEquals(Arrays.asList("Autumn Leaves", "Blue Moon"), texts(phone, "apkname").subList(0, 2));

		View index = phone.find("sidrbar"); // touching Y on the side index scrolls to Yellow Submarine
		float y = index.getHeight() * 24.5f / 27;
		long t = SystemClock.uptimeMillis();
		index.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
		index.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 5, y, 0));
		phone.step("wait:1000");
		assertEquals("Y", texts(phone, "head_text").get(texts(phone, "head_text").size() - 1));
		assertTrue(list.getFirstVisiblePosition() > 0);

		phone.step("type:search_src_text=moon");
		phone.step("wait:1200");
		assertEquals(1, list.getCount());
		assertEquals(Arrays.asList("Blue Moon"), texts(phone, "apkname"));
		new LoadAudioThread("").run(); // the load from before the search ends last
		phone.step("wait:500");
		assertEquals(1, list.getCount());
		phone.step("tap:music_play_state");
		assertTrue(PlaybackManager.getInstance().isPlaying());
		assertEquals(blueMoon.getAbsolutePath(), PlaybackManager.currentUrl);
		assertEquals(1, shown(phone, "progressBar").size());
		phone.step("tap:music_play_state");
		assertFalse(PlaybackManager.getInstance().isPlaying());
	}
}
