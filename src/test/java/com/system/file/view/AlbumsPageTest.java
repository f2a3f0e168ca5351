package com.system.file.view;

import static com.system.file.PhoneContent.picture;
import static com.system.file.PhoneContent.shown;
import static com.system.file.PhoneContent.showsPicture;
import static com.system.file.PhoneContent.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;

import com.system.Phone;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Page 1, right: the albums with cover and count; an album's photos; the first cell and BACK return. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AlbumsPageTest {

	@Test
	public void albumsShowCoverAndCountAndOpenToTheirPhotos() throws Exception {
		Phone phone = new Phone();
		picture("DCIM/Camera/IMG_1.png", 0xe53935, 30);
		picture("DCIM/Camera/IMG_2.png", 0xfdd835, 20);
		for (int i = 1; i <= 3; i++)
			picture("Pictures/Trips/trip" + i + ".png", 0x43a047, i);
		phone.start();
		phone.step("text:Photos");
		phone.step("tap:btn_right");
		phone.step("wait:1500");
		assertEquals(Arrays.asList("All photos", "Camera", "Trips"), texts(phone, "title"));
		assertEquals(Arrays.asList("5 photos", "2 photos", "3 photos"), texts(phone, "size"));
		for (View cover : shown(phone, "thumbnail"))
			assertTrue(showsPicture(cover));

		phone.step("item:file_list:2");
		assertEquals(4, ((GridView) phone.find("image_grid")).getCount()); // the way back, then the photos
		assertTrue(showsPicture(shown(phone, "image").get(1)));
		phone.step("item:image_grid:0");
		assertNull(phone.find("image_grid"));
		assertEquals(3, texts(phone, "title").size());
		phone.step("item:file_list:1");
		assertEquals(3, ((GridView) phone.find("image_grid")).getCount());
		phone.step("back");
		assertNull(phone.find("image_grid"));
		assertEquals(3, texts(phone, "title").size());
	}
}
