package com.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {

	@Test
	public void startsToTheHomeScreenWithItsFivePages() {
		Phone phone = new Phone().start();
		assertTrue(phone.top() instanceof HomeActivityFragment);
		ViewPager pager = (ViewPager) phone.find("pager");
		assertNotNull(pager);
		assertEquals(5, pager.getAdapter().getCount());
		assertNotNull(phone.find("indicator"));
	}
}
