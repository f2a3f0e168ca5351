package com.system.wifi.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.system.Phone;
import com.system.SessionPhones;
import com.system.util.ApplicationIshare;
import com.system.wifi.manager.socket.SocketManager;

/**
 * The hotspot popup's invite opens ZeroInviteActivity, which raises a hotspot
 * named by the nickname and shows its address as text and QR code; the app's HTTP server gives a
 * browser the app's own APK there; SMS and share send the invite text.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class InviteTest {

	@Test
	public void inviteShowsTheAddressAndServesTheApp() throws Exception {
		try (ServerSocket free = new ServerSocket(0)) {
			ApplicationIshare.serverPort = free.getLocalPort();
		}
		Phone phone = SessionPhones.start("Ann", true);
		for (String step : SessionPhones.SEND.split(";"))
			phone.step(step);
		assertTrue(SessionPhones.waitUntil(phone, 10000, () -> SocketManager.getInstance().isServerMode()));
		phone.step("wait:31000"); // nobody came: the popup offers the invite
		phone.step("tap:cancel_main");
		phone.step("wait:3000");
		assertEquals(ZeroInviteActivity.class, phone.top().getClass());
		assertTrue(SocketManager.getInstance().isServerMode());

		String url = "http://127.0.0.1:" + ApplicationIshare.serverPort;
		assertEquals(url, ((TextView) phone.find("invite_url_text")).getText().toString());
		assertEquals("Ann", ((TextView) phone.find("invite_image_text")).getText().toString());
		Bitmap qr = ((BitmapDrawable) ((ImageView) phone.find("invite_image")).getDrawable()).getBitmap();
		int[] pixels = new int[qr.getWidth() * qr.getHeight()];
		qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
		assertEquals(url, new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText());

		// a browser at that address gets the app's own APK
		HttpURLConnection get = (HttpURLConnection) new URL(url + "/").openConnection();
		File apk = new File(phone.app.getApplicationInfo().sourceDir);
		try (InputStream in = get.getInputStream()) {
			assertEquals(200, get.getResponseCode());
			assertEquals("application/vnd.android.package-archive", get.getContentType());
			assertEquals(apk.length(), get.getContentLengthLong());
			assertTrue(Arrays.equals(Files.readAllBytes(apk.toPath()), in.readAllBytes()));
		}

		String invite = "Join my WiFi hotspot, then open " + url + " in your browser to install the app.";
		phone.step("text:Send by SMS");
		assertEquals(invite, phone.outside.get(phone.outside.size() - 1).getStringExtra("sms_body"));
		phone.step("text:Share the invite");
		Intent chooser = phone.outside.get(phone.outside.size() - 1);
		assertEquals(invite, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
	}
}
