package com.system;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.system.file.manager.FileManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The five pages: switched by tab, swipe and bottom bar; the page shown runs, the page left stops. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomePagesTest {

	/** Each page keeps whether it is on screen in a flag of its own (apps, photos, media, files, transfers). */
	private static void assertOnlyRunning(int page) {
		boolean[] on = { FileManager.OPTION_FLAG_4, FileManager.OPTION_FLAG_1, FileManager.OPTION_FLAG_2,
				FileManager.FILE_TAB_VISIBLE, FileManager.OPTION_FLAG_5 };
		for (int i = 0; i < on.length; i++)
			assertEquals("page " + i + " running", i == page, on[i]);
	}

	@Before
	public void newProcess() {
		// the flags are static: a new process starts them off, the previous test's app does not
		FileManager.OPTION_FLAG_1 = FileManager.OPTION_FLAG_2 = FileManager.FILE_TAB_VISIBLE = FileManager.OPTION_FLAG_4 = FileManager.OPTION_FLAG_5 = false;
	}

	@Test
	public void tabsSwipesAndTheBottomBarSwitchPagesAndOnlyTheShownOneRuns() {
		Phone phone = new Phone().start();
		ViewPager pager = (ViewPager) phone.find("pager");
		assertOnlyRunning(0);
		ViewGroup tabs = (ViewGroup) ((ViewGroup) phone.find("indicator")).getChildAt(0);
		tabs.getChildAt(3).performClick();
		phone.settle();
		assertEquals(3, pager.getCurrentItem());
		assertOnlyRunning(3);
		phone.step("swipe:right");
		assertEquals(2, pager.getCurrentItem());
		assertOnlyRunning(2);
		phone.step("tap:ll_v");
		assertEquals(4, pager.getCurrentItem());
		assertOnlyRunning(4);
		phone.step("tap:ll_ph");
		assertEquals(1, pager.getCurrentItem());
		assertOnlyRunning(1);
		phone.step("tap:rl_contact");
		assertEquals(0, pager.getCurrentItem());
		assertOnlyRunning(0);
	}

	@Test
	public void aReloadOfTheShownPageKeepsItRunning() {
		Phone phone = new Phone().start();
		phone.step("tap:ll_m");
		// a network change reloads the page on screen (refreshPage(current, false))
		phone.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		phone.settle();
		assertOnlyRunning(2);
	}
}
