package com.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;

import com.system.assist.view.AboutActivity;
import com.system.assist.view.FAQActivity;
import com.system.assist.view.FeedbackActivity;
import com.system.assist.view.PersonalInfoActivity;
import com.system.assist.view.SetSavepathActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** The drawer opens by its control and by a swipe from the edge; each item does its job. The update check. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeDrawerTest {

	@Test
	public void theDrawerOpensAndEachItemOpensItsScreen() {
		Phone phone = new Phone().start();
		HomeActivityFragment home = (HomeActivityFragment) phone.top();
		DrawerLayout drawer = (DrawerLayout) phone.find("drawer_layout");
		phone.step("swipe:open");
		assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
		String[] items = { "person_layout", "feedback_layout", "faq_layout", "about_layout", "set_savepath_layout" };
		Class<?>[] screens = { PersonalInfoActivity.class, FeedbackActivity.class, FAQActivity.class, AboutActivity.class,
				SetSavepathActivity.class };
		for (int i = 0; i < items.length; i++) {
			if (i > 0)
				phone.step("tap:top_img");
			assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
			phone.step("tap:" + items[i]);
			assertSame(items[i], screens[i], phone.top().getClass());
			phone.step("back");
			assertSame(home, phone.top());
			assertFalse(drawer.isDrawerOpen(Gravity.LEFT));
		}
		phone.step("tap:top_img");
		phone.step("tap:refresh_layout");
		assertSame(home, phone.top());
		assertFalse(drawer.isDrawerOpen(Gravity.LEFT));
	}

	@Test
	public void theUpdateCheckRunsFromTheDrawerAndTheBottomBar() {
		Phone phone = new Phone().start();
		int checks = ShadowLog.getLogsForTag("UmengUpdateAgent").size(); // one at the start
		phone.step("tap:ll_f");
		phone.step("tap:top_img");
		phone.step("tap:check_version_layout");
		assertEquals(checks + 2, ShadowLog.getLogsForTag("UmengUpdateAgent").size());
		assertEquals("update check: no update", ShadowLog.getLogsForTag("UmengUpdateAgent").get(checks + 1).msg);
		assertSame(HomeActivityFragment.class, phone.top().getClass());
	}
}
