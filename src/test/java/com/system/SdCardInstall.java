package com.system;

import android.app.Application;
import android.os.Environment;

import java.io.File;
import java.util.Arrays;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The phone's SD card, which Robolectric lacks: a second, removable volume of 8 GB with 3 GB free. Once installed,
 * getExternalFilesDirs lists the app's folder on the card after the one on the phone's storage, as a phone with a
 * card does; the card is mounted and StatFs gives its sizes. A shadow of ContextImpl (robolectric.properties).
 */
@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class SdCardInstall extends ShadowContextImpl {

	/** The card's root, null while no card is in. */
	public static File card;

	public static void install(Application app) {
		card = RuntimeEnvironment.getTempDirectory().create("sdcard").toFile();
		ShadowEnvironment.setExternalStorageState(card, Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(card, 2_000_000, 750_000, 750_000);
	}

	@Implementation
	@Override
	protected File[] getExternalFilesDirs(String type) {
		File[] dirs = super.getExternalFilesDirs(type);
		if (card == null)
			return dirs;
		File onCard = new File(card, "Android/data/" + RuntimeEnvironment.getApplication().getPackageName() + "/files"
				+ (type == null ? "" : "/" + type));
		onCard.mkdirs();
		dirs = Arrays.copyOf(dirs, dirs.length + 1);
		dirs[dirs.length - 1] = onCard;
		return dirs;
	}

	@Resetter
	public static void reset() {
		card = null;
		ShadowContextImpl.reset();
	}
}
