package com.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNotificationManager;

/** While a session runs and the app is in the background, an ongoing notification shows; it goes on return. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeNotificationTest {

	@Test
	public void aSessionInTheBackgroundShowsAnOngoingNotificationUntilTheAppReturns() {
		Phone phone = new Phone().start();
		ShadowNotificationManager notifications = shadowOf(
				(NotificationManager) phone.app.getSystemService(Context.NOTIFICATION_SERVICE));
		HomeSessionTest.hostSession(phone);
		phone.step("home");
		assertEquals(1, notifications.size());
		Notification n = notifications.getAllNotifications().get(0);
		assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
		assertEquals("session", n.getChannelId());
		assertEquals(phone.app.getString(R.string.collaborate_message2) + "(" + phone.app.getString(R.string.collaborate_message5)
				+ ")", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		phone.step("app");
		assertEquals(0, notifications.size());
	}
}
