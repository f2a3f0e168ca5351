package com.system.file.view;

import static com.system.file.PhoneContent.shown;
import static com.system.file.PhoneContent.showsPicture;
import static com.system.file.PhoneContent.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;

import com.system.Phone;
import com.system.file.manager.FileManager;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Page 0, right: the installed apps, grouped, with their icons; picking one; the sort popup. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppsPageTest {

	@Test
	public void installedAppsShowGroupedWithIconsArePickedAndSorted() {
		Phone phone = new Phone().start();
		phone.step("wait:1000");
		assertEquals(Arrays.asList("Apps (5)"), texts(phone, "section"));
		assertEquals(Arrays.asList("Alarm Clock", "Bike Map", "Chess Club", "Hotspot Share", "Zither Tuner"), texts(phone, "title"));
		for (View icon : shown(phone, "thumbnail"))
			assertTrue(showsPicture(icon));

		phone.step("text:Bike Map");
		assertTrue(FileManager.getInstance().getSelectedFiles().containsKey("org.bikemap"));
		assertTrue(((CheckBox) shown(phone, "checkbox").get(1)).isChecked());
		assertEquals("To be sent 1", texts(phone, "ready_title").get(0));
		phone.step("text:Bike Map");
		assertTrue(FileManager.getInstance().getSelectedFiles().isEmpty());
		assertFalse(((CheckBox) shown(phone, "checkbox").get(1)).isChecked());

		phone.step("tap:app_file_title");
		phone.step("tap:btn_name");
		assertEquals(Arrays.asList("A (1)", "B (1)"), texts(phone, "section").subList(0, 2));
		phone.step("tap:app_file_title");
		phone.step("tap:btn_size");
		assertEquals(Arrays.asList("Over 50MB (1)", "10MB-25MB (1)"), texts(phone, "section").subList(0, 2));
		phone.step("tap:app_file_title");
		phone.step("tap:btn_time");
		assertEquals(Arrays.asList("Today (1)", "Within a week (1)"), texts(phone, "section").subList(0, 2));
		phone.step("tap:app_file_tab_right");
		assertEquals(Arrays.asList("Apps (5)"), texts(phone, "section"));
	}
}
