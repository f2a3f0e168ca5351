package com.talrenix.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.system.Phone;
import com.system.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The apps page groups installed packages by DatabaseManager's filter: the games its database lists apart. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PackageFilterTest {

	@Test
	public void theAppsPageGroupsTheListedGamesApart() throws Exception {
		Phone phone = new Phone();
		PackageInfo game = new PackageInfo();
		game.packageName = "com.kiloo.subwaysurf";
		game.applicationInfo = new ApplicationInfo();
		game.applicationInfo.packageName = game.packageName;
		game.applicationInfo.nonLocalizedLabel = "Subway Surfers";
		File apk = new File(phone.app.getCacheDir(), "game.apk");
		Files.write(apk.toPath(), new byte[1000]);
		game.applicationInfo.sourceDir = game.applicationInfo.publicSourceDir = apk.getPath();
		shadowOf(phone.app.getPackageManager()).installPackage(game);
		phone.start();
		phone.step("wait:2000");
		List<String> shown = new ArrayList<>();
		collect(phone.find("list_file_locker"), shown);
		int games = shown.indexOf(phone.app.getString(R.string.item_type_userapp) + " (1)");
		assertTrue(shown.toString(), games >= 0);
		assertEquals("Subway Surfers", shown.get(games + 1));
		assertEquals(shown.indexOf("Subway Surfers"), shown.lastIndexOf("Subway Surfers"));
		assertEquals(shown.toString(), 2, shown.stream().filter(t -> t.endsWith(")")).count());
		// the names set aside as unknown come back as names
		ExtraDBHelper extra = new ExtraDBHelper(phone.app);
		List<String> unknown = Arrays.asList("org.bikemap", "io.zither");
		extra.moveToUnknown(new ArrayList<>(unknown));
		assertEquals(unknown, extra.getUnknownPackages(10));
		extra.close();
	}

	/** The group headers and app names in the list, top to bottom. */
	private static void collect(View v, List<String> out) {
		if (v.getId() == R.id.section || v.getId() == R.id.title)
			out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), out);
	}
}
