package com.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.support.v4.view.ViewPager;

import com.system.util.DataSwitchManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The banner shows as DataSwitchManager says (on the first start only); its close button hides it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeBannerTest {

	@Test
	public void theBannerShowsOnTheFirstStartAndItsCloseButtonHidesIt() {
		Phone phone = new Phone().start();
		assertNotNull(phone.find("banner_layout"));
		assertFalse(DataSwitchManager.getInstance().isBannerEnabled()); // the next start shows none
		phone.step("tap:banner_close_text");
		assertNull(phone.find("banner_layout"));
		// and it goes to the page that shares (the transfers page while no hotspot is up)
		assertEquals(4, ((ViewPager) phone.find("pager")).getCurrentItem());
	}
}
