package com.system.file.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvatro.ads.AdManager;
import com.system.Phone;
import com.system.R;
import com.system.util.LocalFile;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The featured pane (page 0, left) with the ad config: banner slots, the featured app and its button. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AdPaneTest {

	@Test
	public void showsTheSlotsAndTheAppWhoseButtonInstallsTheJoinedPiecesOrOpensIt() throws Exception {
		Phone phone = new Phone().start();
		for (int i = 0; i < 200 && AdManager.getInstance().dataStructure.cusAppNodes.isEmpty(); i++)
			phone.waitFor(50);
		phone.step("tap:app_file_tab_left");
		phone.step("wait:700");
		assertEquals(3, ((ViewGroup) phone.find("ad_list_container")).getChildCount());
		assertEquals("Vi", ((TextView) phone.find("title_text")).getText().toString());
		assertEquals(phone.app.getString(R.string.detail_app_btn_install_text), ((TextView) phone.find("apply_button")).getText());

		phone.step("tap:apply_button");
		Intent install = phone.outside.get(phone.outside.size() - 1);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("content://com.system.fileprovider", install.getData().toString().replaceAll("(//[^/]*)/.*", "$1"));
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		byte[] piece;
		try (InputStream in = phone.app.getAssets().open("vi/vi1.db")) {
			piece = in.readAllBytes();
		}
		assertArrayEquals(piece, Files.readAllBytes(new File(LocalFile.getSavePath(false), "vi.apk").toPath()));

		// once installed (back from the installer), the button opens the app
		PackageInfo vi = new PackageInfo();
		vi.packageName = "com.angus.vi";
		vi.applicationInfo = new ApplicationInfo();
		vi.applicationInfo.packageName = vi.packageName;
		shadowOf(phone.app.getPackageManager()).installPackage(vi);
		ResolveInfo main = new ResolveInfo();
		main.activityInfo = new ActivityInfo();
		main.activityInfo.packageName = vi.packageName;
		main.activityInfo.name = "com.angus.vi.Main";
		shadowOf(phone.app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
				.addCategory(Intent.CATEGORY_LAUNCHER).setPackage(vi.packageName), main);
		phone.stack.get(0).pause().resume();
		phone.step("wait:700");
		assertEquals(phone.app.getString(R.string.detail_app_btn_open_text), ((TextView) phone.find("apply_button")).getText());
		phone.step("tap:apply_button");
		assertEquals("com.angus.vi", phone.outside.get(phone.outside.size() - 1).getComponent().getPackageName());
	}
}
