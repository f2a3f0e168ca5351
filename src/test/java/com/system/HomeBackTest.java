package com.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Environment;
import android.view.ViewGroup;

import java.io.File;
import java.security.Permission;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** BACK outside a session: the page shown first, then a toast, and a second press within two seconds exits. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the exit first: it ends the singletons a later test's app would share
public class HomeBackTest {

	/** The app ends with System.exit, which would end the test's JVM: here it throws instead. */
	static final class NoExit extends SecurityManager {
		@Override
		public void checkPermission(Permission perm) {
		}

		@Override
		public void checkExit(int status) {
			throw new SecurityException("exit " + status);
		}
	}

	/** Runs what a person does and says whether the app asked to end its process. */
	@SuppressWarnings("removal")
	public static boolean exits(Runnable action) {
		System.setSecurityManager(new NoExit());
		try {
			action.run();
			return false;
		} catch (SecurityException e) {
			return true;
		} finally {
			System.setSecurityManager(null);
		}
	}

	@Test
	public void a_backLeavesTheFolderFirstThenToastsAndASecondPressExits() {
		Phone phone = new Phone();
		new File(Environment.getExternalStorageDirectory(), "Album").mkdirs();
		phone.start();
		phone.step("tap:ll_h");
		phone.step("tap:file_tab2_right_tab");
		phone.step("item:list:0");
		assertEquals(2, ((ViewGroup) phone.find("FILE_PATH_BAR")).getChildCount());
		phone.step("back");
		assertEquals(1, ((ViewGroup) phone.find("FILE_PATH_BAR")).getChildCount());
		assertEquals(0, ShadowToast.shownToastCount());

		phone.step("back");
		assertEquals(phone.app.getString(R.string.click_again_to_exit), ShadowToast.getTextOfLatestToast());
		assertFalse(phone.top().isFinishing());
		assertTrue(exits(phone::back));
		assertTrue(phone.top().isFinishing());
	}

	@Test
	public void b_aSecondPressAfterTwoSecondsOnlyToastsAgain() {
		Phone phone = new Phone().start();
		phone.step("back");
		phone.step("wait:2100");
		assertFalse(exits(phone::back));
		phone.settle();
		assertEquals(2, ShadowToast.shownToastCount());
		assertFalse(phone.top().isFinishing());
	}
}
