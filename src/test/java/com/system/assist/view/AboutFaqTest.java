package com.system.assist.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import com.system.HomeActivityFragment;
import com.system.Phone;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AboutFaqTest {

	/**
	 * FAQ and About from the drawer: their text, the version, the store link and the banner; and every screen's
	 * resume and pause reach the analytics stand-in.
	 */
	@Test
	public void faqAndAboutShowTheirTextAndButtonsAndReportToAnalytics() throws Exception {
		Phone phone = new Phone().start();
		phone.step("swipe:open");
		phone.step("tap:faq_layout");
		assertTrue(phone.top() instanceof FAQActivity);
		assertNotNull(phone.findText(phone.app.getString(R.string.faq_1_title)));
		phone.step("back");
		assertTrue(phone.top() instanceof HomeActivityFragment);

		phone.step("swipe:open");
		phone.step("tap:about_layout");
		assertTrue(phone.top() instanceof AboutActivity);
		assertEquals(phone.app.getString(R.string.person_about_us), PersonalInfoTest.text(phone, "title_name"));
		String version = phone.app.getPackageManager().getPackageInfo(phone.app.getPackageName(), 0).versionName;
		assertEquals(phone.app.getString(R.string.version_name) + " " + version, PersonalInfoTest.text(phone, "version_tv"));
		assertTrue(((ViewGroup) phone.find("ad_container")).getChildCount() > 0);
		phone.outside.clear();
		phone.step("text:" + phone.app.getString(R.string.about_store));
		Intent store = phone.outside.get(0);
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.funshareapp.funshare", store.getDataString());

		String log = new String(Files.readAllBytes(new File(phone.app.getFilesDir(), "analytics.log").toPath()),
				StandardCharsets.UTF_8);
		assertTrue(log.contains(" onResume " + FAQActivity.class.getName() + "\n"));
		assertTrue(log.contains(" onPause " + FAQActivity.class.getName() + "\n"));
		assertTrue(log.contains(" onResume " + AboutActivity.class.getName() + "\n"));
	}
}
