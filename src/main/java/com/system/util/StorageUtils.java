/*
 * Static helpers that read storage and memory figures from the platform and format byte counts as
 * short B, KB, MB or GB strings.
 */
package com.system.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.MemoryInfo;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class StorageUtils {
	public static long getAvailableStorage() {
		final File path = Environment.getDataDirectory();
		final StatFs stat = new StatFs(path.getPath());
		final long blockSize = stat.getBlockSize();
		final long availableBlocks = stat.getAvailableBlocks();
		// StatFs on the data partition: available blocks times block size, computed in long.
		return availableBlocks * blockSize;
	}

	public static long getTotalStorage() {
		final File path = Environment.getDataDirectory();
		final StatFs stat = new StatFs(path.getPath());
		final long blockSize = stat.getBlockSize();
		final long totalBlocks = stat.getBlockCount();
		return totalBlocks * blockSize;
	}

	public static long getTotalMemory() {
		long initial_memory = 0;

		try {
			FileReader reader = new FileReader("/proc/meminfo");
			BufferedReader bufferedReader = new BufferedReader(
					reader, 8192);
			final String responseText = bufferedReader.readLine();
			if (responseText != null) {
				AppLogger.logInfo("meminfo", responseText);
			}

			// The first /proc/meminfo line reads like MemTotal: 2048000 kB, so field 1 is the size
			// in KB. Multiplying by 1024L as a long gives 2,097,152,000 bytes, and an IOException
			// leaves 0.
			final String[] fields = responseText.split("\\s+");
			for (final String field : fields) {
				AppLogger.logInfo(responseText, field + "/t");
			}

			// 获得系统总内存，单位是KB，乘以1024转换为Byte
			initial_memory = Integer.valueOf(fields[1]) * 1024L;

			bufferedReader.close();

		} catch (final IOException e) {
			e.printStackTrace();
		}
		return initial_memory;
	}

	public static String formatSize(long size) {
		String finalSize = "";

		// Thresholds use 1024 per step, and anything under 1024 prints as whole bytes.
		if (size >= 1024 * 1024 * 1024) {
			// Keeps one decimal place by truncation: the code finds the point in the float string,
			// pads it with zeros, and cuts one digit past the point. 1,610,612,736 bytes becomes
			// 1.5, then 1.5000, then 1.5GB, and 1.99 GB would show as 1.9GB.
			final int index = String.valueOf(size / (1024.0f * 1024 * 1024))
					.indexOf(".");
			final String result = String.valueOf(size
					/ (1024.0f * 1024 * 1024)).concat("000");
			finalSize = result.substring(0, index + 2).concat("GB");
		} else if (size >= 1024 * 1024) {
			final int index = String.valueOf(size / (1024.0f * 1024)).indexOf(
					".");
			final String result = String.valueOf(size / (1024.0f * 1024))
					.concat("000");
			finalSize = result.substring(0, index + 2).concat("MB");
		} else if (size >= 1024) {
			final int index = String.valueOf(size / 1024.0f).indexOf(".");
			final String result = String.valueOf(size / 1024.0f)
					.concat("000");
			finalSize = result.substring(0, index + 2).concat("KB");
		} else if (size < 1024)
			finalSize = Long.toString(size).concat("B");
		return finalSize;
	}

	public static String formatSizeShort(long size) {
		int index;
		String finalSize = "";
		// Keeps the first four characters wherever the point falls: 1.5 MB becomes 1.50MB and
		// 12.25 MB becomes 12.2MB.
		if (size >= 1024 * 1024 * 1024) {
			final String result = String.valueOf(size / (1024.0f * 1024 * 1024)).concat(
					"000");
			index = 4;
			finalSize = result
					.substring(0, index).concat("GB");
		} else if (size >= 1024 * 1024) {
			final String result = String.valueOf(size / (1024.0f * 1024)).concat(
					"000");
			index = 4;
			finalSize = result
					.substring(0, index).concat("MB");
		} else if (size >= 1024) {
			final String result = String.valueOf(size / 1024.0f).concat(
					"000");
			index = 4;
			finalSize = result
					.substring(0, index).concat("KB");
		} else if (size < 1024)
			finalSize = Long.toString(size).concat("B");
		return finalSize;

	}

	public static long getAvailableMemory(Activity activity) {
		final ActivityManager am = (ActivityManager) activity
				.getSystemService(Context.ACTIVITY_SERVICE);
		final MemoryInfo mi = new MemoryInfo();
		am.getMemoryInfo(mi);
		// Memory the system reports as available right now, in bytes, taken from ActivityManager.
		return mi.availMem;
	}
}
