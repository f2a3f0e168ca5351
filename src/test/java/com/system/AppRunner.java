package com.system;

import java.io.File;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The program's start: Robolectric creates the app, a {@link Phone} launches it, then the steps of the system property
 * "steps" (separated by ';') run one by one. After each, the views on screen are printed and, where native graphics run
 * (Linux x86_64), a PNG of the screen is written to the folder of the system property "screens".
 * Not named *Test, so the test run skips it; README says how to start it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppRunner {

	private static final boolean NATIVE = System.getProperty("os.name").startsWith("Linux")
			&& System.getProperty("os.arch").matches("amd64|x86_64");

	public static void main(String[] args) {
		if (NATIVE)
			System.setProperty("robolectric.graphicsMode", "NATIVE");
		Result result = JUnitCore.runClasses(AppRunner.class);
		for (Failure f : result.getFailures())
			System.out.println(f.getTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws Exception {
		File screens = new File(System.getProperty("screens", "target/screens"));
		Phone phone = new Phone().start();
		show(phone, screens, 0);
		String[] steps = System.getProperty("steps", "").trim().split("\\s*;\\s*");
		int n = 0;
		for (String step : steps) {
			if (step.isEmpty())
				continue;
			System.out.println("> " + step);
			phone.step(step);
			show(phone, screens, ++n);
		}
	}

	private static void show(Phone phone, File screens, int n) throws Exception {
		phone.print(System.out);
		if (NATIVE && System.getProperty("robolectric.graphicsMode") != null) {
			File png = new File(screens, String.format("step%02d.png", n));
			phone.screenshot(png);
			System.out.println("PNG " + png.getAbsolutePath());
		}
	}
}
