package com.system.file.view;

import static com.system.file.PhoneContent.apk;
import static com.system.file.PhoneContent.file;
import static com.system.file.PhoneContent.picture;
import static com.system.file.PhoneContent.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.system.Phone;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Page 3, left: the inbox of received files (folders, breadcrumbs, BACK), ebooks, documents and APK files. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CategoriesPageTest {

	@Test
	public void eachCategoryListsWhatIsOnThePhone() throws Exception {
		Phone phone = new Phone();
		picture("bShare/image/sunset.png", 0xff7043, 9);
		file("bShare/file/notes.pdf", 20_000, 8);
		file("bShare/file/2024/deep.pdf", 30_000, 7);
		file("Books/novel.txt", 26_000, 6);
		file("Books/short.txt", 100, 6);
		file("Documents/report.pdf", 40_000, 5);
		file("Documents/budget.xls", 16_000, 4);
		file("Documents/tiny.pdf", 1_000, 3);
		apk("Download/snake.apk");
		phone.start();
		phone.step("text:Files");

		phone.step("item:category_list:0");
		phone.step("wait:1000");
		assertEquals(Arrays.asList("Hotspot Share", "Received files"), texts(phone, "crumb_text_view"));
		open(phone, "file (2)");
		open(phone, "2024 (1)");
		assertEquals(Arrays.asList("Hotspot Share", "Received files", "file", "2024"), texts(phone, "crumb_text_view"));
		assertEquals(Arrays.asList("deep.pdf"), texts(phone, "file_name"));
		phone.step("back");
		phone.step("wait:500");
		assertEquals(Arrays.asList("Hotspot Share", "Received files", "file"), texts(phone, "crumb_text_view"));
		assertEquals(Arrays.asList("2024 (1)", "notes.pdf"), texts(phone, "file_name"));
		phone.step("back");
		phone.step("wait:500");
		assertEquals(2, texts(phone, "crumb_text_view").size());
		phone.step("back");
		assertNotNull(phone.find("category_list"));

		phone.step("item:category_list:1");
		phone.step("wait:1000");
		assertEquals(Arrays.asList("novel.txt"), texts(phone, "title"));
		phone.step("back");
		phone.step("item:category_list:2");
		phone.step("wait:1000");
		assertEquals(new HashSet<>(Arrays.asList("budget.xls", "report.pdf", "notes.pdf", "deep.pdf")), new HashSet<>(texts(phone, "title")));
		phone.step("back");
		phone.step("item:category_list:3");
		phone.step("wait:1500");
		assertEquals(Arrays.asList("Snake Game"), texts(phone, "title"));
	}

	/** Opens the inbox's row with this title. */
	static void open(Phone phone, String title) {
		phone.step("item:list:" + texts(phone, "file_name").indexOf(title));
		phone.step("wait:500");
	}
}
