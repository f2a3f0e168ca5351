package com.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.provider.Settings;

import com.system.wifi.dao.ShareTicket;
import com.system.wifi.manager.socket.SocketManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The home popups: the airplane-mode tip at the start, the count popups of the session's peers. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomePopupsTest {

	@After
	public void endTheSession() {
		SocketManager.getInstance().reset(); // the singleton outlives the test's app
	}

	private static Phone startInAirplaneMode() {
		Phone phone = new Phone();
		ContentResolver settings = phone.app.getContentResolver();
		Settings.Global.putInt(settings, Settings.Global.AIRPLANE_MODE_ON, 1);
		Settings.System.putInt(settings, Settings.System.AIRPLANE_MODE_ON, 1);
		return phone.start();
	}

	@Test
	public void theAirplaneTipOpensTheSettings() {
		Phone phone = startInAirplaneMode();
		phone.step("tap:lyt_dialog_confirm");
		assertEquals(Settings.ACTION_AIRPLANE_MODE_SETTINGS, phone.outside.get(phone.outside.size() - 1).getAction());
		assertNull(phone.find("lyt_dialog_confirm"));
	}

	@Test
	public void theAirplaneTipsOtherButtonExits() {
		Phone phone = startInAirplaneMode();
		assertTrue(HomeBackTest.exits(() -> phone.step("tap:lyt_dialog_cancel")));
		assertTrue(phone.top().isFinishing());
	}

	/** A phone joins the session, as the host's socket server lists it (its private addDevice). */
	private static void join(Phone phone, String id, String name) throws Exception {
		Field f = SocketManager.class.getDeclaredField("serverSocketManager");
		f.setAccessible(true);
		Object server = f.get(SocketManager.getInstance());
		Method add = server.getClass().getDeclaredMethod("addDevice", ShareTicket.class);
		add.setAccessible(true);
		ShareTicket peer = new ShareTicket();
		peer.setId(id);
		peer.setLabel(name);
		peer.setToken("127.0.0.9");
		add.invoke(server, peer);
		phone.settle();
	}

	@Test
	public void thePeersCountPopupsOpenAndClose() throws Exception {
		Phone phone = new Phone().start();
		HomeSessionTest.hostSession(phone);
		join(phone, "peer1", "Ann");
		phone.step("tap:layout_one_session");
		assertNotNull(phone.find("download_cancel"));
		phone.step("tap:download_cancel");
		assertNull(phone.find("download_cancel"));

		join(phone, "peer2", "Bob");
		phone.step("tap:layout_two_session");
		assertNotNull(phone.find("bottom_rank_panel"));
		phone.step("tap:first_rank");
		assertNotNull(phone.find("download_confirm"));
		phone.step("tap:download_confirm");
		assertNull(phone.find("download_confirm"));
		assertNull(phone.find("bottom_rank_panel"));
	}
}
