package com.system;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.provider.MediaStore;

import com.android.providers.media.MediaProvider;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Installs what the phone has for the content pages: its media provider and scanner (stubs/), a few installed apps
 * with labels, icons, APK files of their own sizes and install times, and a player that plays any file on the phone
 * for as long as the phone's decoder says (three minutes when it can't tell).
 */
public class MediaProviderInstall {

	private static final Object[][] APPS = {
			// package, label, APK size, days since install, icon colour
			{ "org.bikemap", "Bike Map", 3_000_000L, 30, 0xff2e7d32 },
			{ "net.chessclub", "Chess Club", 12_000_000L, 2, 0xff5d4037 },
			{ "com.alarmclock", "Alarm Clock", 700_000L, 400, 0xffc62828 },
			{ "io.zither", "Zither Tuner", 60_000_000L, 9, 0xff1565c0 } };

	public static void install(Application app) {
		Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
		IntentFilter scan = new IntentFilter(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		scan.addDataScheme("file");
		app.registerReceiver(new MediaProvider.ScanReceiver(), scan);
		// Outside the app's own data folder, which it never serves: a phone keeps installed apps elsewhere.
		File dir;
		try {
			dir = Files.createTempDirectory("installed-apks").toFile();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		for (Object[] a : APPS) {
			PackageInfo pi = new PackageInfo();
			pi.packageName = (String) a[0];
			pi.versionCode = 1;
			pi.firstInstallTime = pi.lastUpdateTime = System.currentTimeMillis() - (Integer) a[3] * 86_400_000L;
			pi.applicationInfo = new ApplicationInfo();
			pi.applicationInfo.packageName = pi.packageName;
			pi.applicationInfo.nonLocalizedLabel = (String) a[1];
			File apk = new File(dir, pi.packageName + ".apk");
			try (RandomAccessFile f = new RandomAccessFile(apk, "rw")) {
				f.setLength((Long) a[2]);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			pi.applicationInfo.sourceDir = pi.applicationInfo.publicSourceDir = apk.getPath();
			shadowOf(app.getPackageManager()).installPackage(pi);
			Bitmap icon = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
			icon.eraseColor((Integer) a[4]);
			shadowOf(app.getPackageManager()).setUnbadgedApplicationIcon(pi.packageName, new BitmapDrawable(app.getResources(), icon));
		}
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			MediaMetadataRetriever retriever = new MediaMetadataRetriever();
			retriever.setDataSource(source.toString());
			String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			return new ShadowMediaPlayer.MediaInfo(duration == null ? 180_000 : Integer.parseInt(duration), 0);
		});
	}
}
