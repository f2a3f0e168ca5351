package com.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.system.wifi.manager.socket.SocketManager;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A host session (the phone's hotspot up, nobody joined): BACK asks before leaving, and the session ends by itself
 * after five minutes with nobody in it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeSessionTest {

	/** Raises the hotspot and enters the session screen, as the hotspot popup does when it reports success. */
	static HomeActivityFragment hostSession(Phone phone) {
		SocketManager.getInstance().startHotspot(null);
		for (int i = 0; i < 100 && !SocketManager.getInstance().isClientConnected(); i++)
			phone.waitFor(100);
		assertTrue(SocketManager.getInstance().isServerMode());
		HomeActivityFragment home = (HomeActivityFragment) phone.top();
		home.enterConnectedState();
		phone.settle();
		return home;
	}

	@After
	public void endTheSession() {
		SocketManager.getInstance().reset(); // the singleton outlives the test's app
	}

	@Test
	public void backInASessionAsksAndTheButtonsDoWhatTheySay() {
		Phone phone = new Phone().start();
		HomeActivityFragment home = hostSession(phone);
		phone.step("back");
		assertEquals(phone.app.getString(R.string.exit_group), ((TextView) phone.find("dialog_title")).getText().toString());
		phone.step("text:" + phone.app.getString(R.string.cancel));
		assertNull(phone.find("dialog_title"));
		assertTrue(SocketManager.getInstance().isClientConnected());

		phone.step("back");
		phone.step("text:" + phone.app.getString(R.string.sure));
		phone.step("wait:1000");
		assertNull(phone.find("dialog_title"));
		assertFalse(SocketManager.getInstance().isClientConnected());
		assertNotNull(phone.find("layout__ready"));
		assertFalse(home.isFinishing());
	}

	@Test
	public void anEmptyHostSessionEndsAfterFiveMinutes() {
		Phone phone = new Phone().start();
		hostSession(phone);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(299));
		assertTrue(SocketManager.getInstance().isClientConnected());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		phone.settle();
		assertFalse(SocketManager.getInstance().isClientConnected());
		assertNotNull(phone.find("layout__ready"));
	}
}
