package com.system.file.view;

import static com.system.file.PhoneContent.texts;
import static org.junit.Assert.assertEquals;

import com.system.Phone;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A phone with nothing on its storage: each content page says it has nothing to show. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EmptyStorageTest {

	@Test
	public void eachPageSaysItHasNothing() {
		Phone phone = new Phone().start();
		phone.step("text:Photos");
		phone.step("wait:1000");
		assertEquals(Arrays.asList("Nothing to show here"), texts(phone, "empty_text"));
		phone.step("tap:btn_right");
		phone.step("wait:1000");
		assertEquals(Arrays.asList("No photos found"), texts(phone, "tv_empty_text"));
		phone.step("text:Media");
		phone.step("wait:1000");
		assertEquals(Arrays.asList("Nothing here"), texts(phone, "no_data_text"));
		phone.step("tap:LinearLayout_Tab_Second");
		phone.step("wait:1000");
		assertEquals(Arrays.asList("Nothing here"), texts(phone, "empty_text_Status"));
		phone.step("text:Files");
		for (int category = 1; category <= 2; category++) { // ebooks, documents
			phone.step("item:category_list:" + category);
			phone.step("wait:1000");
			assertEquals(Arrays.asList("No files found"), texts(phone, "empty_view"));
			phone.step("back");
		}
		phone.step("item:category_list:3");
		phone.step("wait:1000");
		assertEquals(Arrays.asList("No APK files found"), texts(phone, "file_empty_text"));
	}
}
