package com.system.file;

import android.os.Environment;

import com.system.Phone;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class ScratchFileTest {
	@Test
	public void scratch() throws Exception {
		Phone phone = new Phone();
		File root = Environment.getExternalStorageDirectory();
		File cam = new File(root, "DCIM/Camera");
		cam.mkdirs();
		Files.copy(new File("/work/build/file/phone/DCIM/Camera/IMG_20240101_101010.png").toPath(), new File(cam, "a.png").toPath());
		android.database.Cursor c = phone.app.getContentResolver().query(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
		System.out.println(android.database.DatabaseUtils.dumpCursorToString(c));
		try (java.io.InputStream in = phone.app.getContentResolver().openInputStream(android.net.Uri.parse("content://media/external/images/thumbnails/1"))) {
			android.graphics.Bitmap b = android.graphics.BitmapFactory.decodeStream(in);
			System.out.println("THUMB " + b + " " + (b == null ? "" : b.getWidth() + "x" + b.getHeight() + " " + Integer.toHexString(b.getPixel(5, 5))));
		} catch (Throwable t) { t.printStackTrace(System.out); }
		try {
			android.graphics.Bitmap b = android.provider.MediaStore.Images.Thumbnails.getThumbnail(phone.app.getContentResolver(), 1, 1, null);
			System.out.println("GETTHUMB " + b);
		} catch (Throwable t) { t.printStackTrace(System.out); }
		phone.start();
		ShadowLog.stream = System.out;
		phone.step("text:Photos");
		phone.step("wait:1500");
		System.out.println(phone.screen());
	}
}
