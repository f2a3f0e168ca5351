package com.system;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import com.system.file.manager.DeviceProfile;

/**
 * The phones of the session tests. This JVM's phone gets the air (the setting wifi.air), a folder
 * of files holding a.txt, a nickname and its mobile data; the other phone is a second JVM running
 * AppRunner's test with its own steps on the same air and files, its HTTP server on port 3457.
 */
public class SessionPhones {

	/** Picks a.txt on the phone storage page and taps Send. */
	public static final String SEND = "tap:ll_h;tap:file_tab2_right_tab;item:list:1;tap:ready_lay";

	public static File air;
	static File files;

	public static Phone start(String nick, boolean mobileData) throws IOException {
		return phone(nick, mobileData).start();
	}

	/** This phone, with its files on its storage, not started yet. */
	public static Phone phone(String nick, boolean mobileData) throws IOException {
		air = Files.createTempDirectory("air").toFile();
		files = Files.createTempDirectory("files").toFile();
		Files.write(new File(files, "a.txt").toPath(), "hello".getBytes(StandardCharsets.UTF_8));
		System.setProperty("wifi.air", air.getPath());
		System.setProperty("phone.files", files.getPath());
		System.setProperty("phone.mobiledata", String.valueOf(mobileData));
		DeviceProfile.getInstance().getIconConfig().setNick(nick);
		return new Phone();
	}

	/** Lets this phone run until the condition holds or the time is up. */
	public static boolean waitUntil(Phone phone, long ms, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + ms;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				return false;
			phone.waitFor(200);
		}
		return true;
	}

	/** The other phone: a JVM of its own, with mobile data off, running these steps. */
	static class Other {
		final Process process;
		final File log;

		Other(String steps) throws IOException {
			log = File.createTempFile("other", ".log");
			log.deleteOnExit();
			List<String> cmd = new ArrayList<String>();
			cmd.add(System.getProperty("java.home") + "/bin/java");
			cmd.add("-Drobolectric.usePreinstrumentedJars=false");
			cmd.add("--add-opens=java.base/java.io=ALL-UNNAMED");
			if (System.getProperty("maven.repo.local") != null)
				cmd.add("-Dmaven.repo.local=" + System.getProperty("maven.repo.local"));
			cmd.add("-Dwifi.air=" + air);
			cmd.add("-Dphone.files=" + files);
			cmd.add("-Dhttp.port=3457");
			cmd.add("-Dsteps=" + steps);
			cmd.add("-cp");
			cmd.add(System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")));
			// AppRunner's test without its main: the screens are printed, with no native graphics
			cmd.add("org.junit.runner.JUnitCore");
			cmd.add(AppRunner.class.getName());
			process = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(log).start();
		}

		boolean running() {
			return process.isAlive();
		}

		/** Waits for the other phone's steps to end (at most ms), and gives what it printed. */
		String finish(Phone phone, long ms) throws IOException, InterruptedException {
			waitUntil(phone, ms, () -> !process.isAlive());
			if (!process.waitFor(1, TimeUnit.SECONDS))
				process.destroyForcibly().waitFor();
			return new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
		}
	}
}
