package com.system.file.view;

import static com.system.file.PhoneContent.picture;
import static com.system.file.PhoneContent.shown;
import static com.system.file.PhoneContent.showsPicture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;

import com.system.Phone;
import com.system.file.manager.FileManager;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Page 1, left: the grid of the camera's photos, newest first, with thumbnails; pick and unpick. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CameraPageTest {

	@Test
	public void cameraPhotosShowNewestFirstWithThumbnailsAndArePicked() throws Exception {
		Phone phone = new Phone();
		picture("DCIM/Camera/IMG_1.png", 0xe53935, 30);
		File newest = picture("DCIM/Camera/IMG_3.png", 0x1e88e5, 10);
		picture("DCIM/Camera/IMG_2.png", 0xfdd835, 20);
		picture("Pictures/cat.png", 0xfb8c00, 5);
		phone.start();
		phone.step("text:Photos");
		phone.step("wait:1500");
		GridView grid = (GridView) phone.find("gridView");
		assertEquals(3, grid.getCount());
		for (View thumbnail : shown(phone, "image_thumbnail"))
			assertTrue(showsPicture(thumbnail));

		phone.step("item:gridView:0");
		assertTrue(FileManager.getInstance().getSelectedFiles().containsKey(newest.getAbsolutePath()));
		assertTrue(((CheckBox) shown(phone, "item_check").get(0)).isChecked());
		phone.step("item:gridView:0");
		assertTrue(FileManager.getInstance().getSelectedFiles().isEmpty());
		assertFalse(((CheckBox) shown(phone, "item_check").get(0)).isChecked());
	}
}
