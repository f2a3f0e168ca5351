package com.system.file.view;

import static com.system.file.PhoneContent.file;
import static com.system.file.PhoneContent.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.system.Phone;
import com.system.file.manager.FileManager;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Page 3, right: the phone's storage, folder by folder, with breadcrumbs; BACK goes up. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ExplorerPageTest {

	@Test
	public void foldersOpenWithBreadcrumbsAndBackGoesUp() throws Exception {
		Phone phone = new Phone();
		file("Documents/report.pdf", 40_000, 5);
		File letter = file("Documents/Old/letter.pdf", 3_000, 5);
		file("Music/song.wav", 20_000, 5);
		phone.start();
		phone.step("text:Files");
		phone.step("tap:file_tab2_right_tab");
		phone.step("wait:1000");
		assertEquals(Arrays.asList("Storage"), texts(phone, "BREADCRUMB_TEXT"));
		assertTrue(texts(phone, "RESULT_FILE_ITEM_TITLE").containsAll(Arrays.asList("Documents (2)", "Music (1)")));
		open(phone, "Documents (2)");
		assertEquals(Arrays.asList("Storage", "Documents"), texts(phone, "BREADCRUMB_TEXT"));
		assertEquals(Arrays.asList("Old (1)", "report.pdf"), texts(phone, "RESULT_FILE_ITEM_TITLE"));
		open(phone, "Old (1)");
		assertEquals(Arrays.asList("Storage", "Documents", "Old"), texts(phone, "BREADCRUMB_TEXT"));
		open(phone, "letter.pdf");
		assertTrue(FileManager.getInstance().getSelectedFiles().containsKey(letter.getAbsolutePath()));

		phone.step("back");
		phone.step("wait:500");
		assertEquals(Arrays.asList("Storage", "Documents"), texts(phone, "BREADCRUMB_TEXT"));
		assertEquals(Arrays.asList("Old (1)", "report.pdf"), texts(phone, "RESULT_FILE_ITEM_TITLE"));
		phone.step("back");
		phone.step("wait:500");
		assertEquals(Arrays.asList("Storage"), texts(phone, "BREADCRUMB_TEXT"));
		assertTrue(texts(phone, "RESULT_FILE_ITEM_TITLE").contains("Documents (2)"));
	}

	static void open(Phone phone, String title) {
		phone.step("item:list:" + texts(phone, "RESULT_FILE_ITEM_TITLE").indexOf(title));
		phone.step("wait:500");
	}
}
