package com.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.pm.PackageInfo;
import android.os.Build;

import com.system.HomeBackTest;
import com.system.Phone;
import com.system.assist.view.SetSavepathActivity;
import com.system.util.AppLogger;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CrashHandlerTest {

	/**
	 * The start installs CrashReporter's handler; the save folder screen installs this one in front of it, and an
	 * uncaught exception then leaves a report of time, device, versions and stack in the log folder, and ends the process.
	 */
	@Test
	public void aCrashAfterTheSaveFolderScreenIsReportedInTheLogFolder() throws Exception {
		Phone phone = new Phone().start();
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof com.system.util.CrashHandler);
		phone.step("swipe:open");
		phone.step("tap:set_savepath_layout");
		assertTrue(phone.top() instanceof SetSavepathActivity);
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);

		Thread worker = new Thread(new Runnable() {
			@Override
			public void run() {
				throw new IllegalStateException("no folder to open");
			}
		}, "worker");
		HomeBackTest.exits(() -> {
			worker.start();
			try {
				worker.join();
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		});
		assertTrue("the crash ends the process", ShadowProcess.wasKilled(android.os.Process.myPid()));
		File[] reports = null;
		for (int i = 0; i < 50 && (reports == null || reports.length == 0); i++) {
			phone.waitFor(100);
			reports = new File(AppLogger.getExternalLogDir()).listFiles((d, name) -> name.startsWith("crash_"));
		}
		assertEquals(1, reports.length);
		String report = new String(Files.readAllBytes(reports[0].toPath()), StandardCharsets.UTF_8);
		PackageInfo info = phone.app.getPackageManager().getPackageInfo(phone.app.getPackageName(), 0);
		assertTrue(report, report.matches("##TIME##\nTime: \\d{4}-\\d\\d-\\d\\d  \\d\\d:\\d\\d:\\d\\d\n##END##\n\n"
				+ "##Device##\nVersion Code: " + info.versionCode + "\nVersion Name: " + info.versionName
				+ "\nProduct Model: " + Build.MODEL + "\nAndroid Version: " + Build.VERSION.RELEASE + "\n##END##\n\n"
				+ "##EXEC##\njava.lang.IllegalStateException: no folder to open\n\tat com.utils.CrashHandlerTest\\$1.run"
				+ "(?s).*##END##\n\n"));
	}
}
