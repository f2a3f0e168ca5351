package com.utils;

import android.os.Environment;
import android.os.StatFs;
import android.support.v4.content.ContextCompat;
import android.support.v4.os.EnvironmentCompat;

import com.system.util.ApplicationIshare;
import com.system.util.StorageUtils;
import com.system.wifi.manager.WifiConfig;

import java.io.File;
import java.io.IOException;

/**
 * Storage sizes and paths, and the small file helpers of the save-folder screens and the download
 * engine. "External" is the phone's shared storage; the "SD card" is a second, removable volume.
 * A size is -1 when its volume is absent.
 */
public class FileUtils {

	/**
	 * Folder that downloaded APKs are saved in.
	 */
	public static String apkDir = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + File.separator + WifiConfig.ROOT_DIR_NAME
			+ File.separator + "apk";

	private static boolean isExternalMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
	}

	private static long totalSize(String path) {
		StatFs stat = new StatFs(path);
		return stat.getBlockCountLong() * stat.getBlockSizeLong();
	}

	private static long availableSize(String path) {
		StatFs stat = new StatFs(path);
		return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
	}

	public static long getExternalTotalSize() {
		if (!isExternalMounted()) {
			return -1;
		}
		return totalSize(Environment.getExternalStorageDirectory().getPath());
	}

	public static long getAvailableExternalMemorySize() {
		if (!isExternalMounted()) {
			return -1;
		}
		return availableSize(Environment.getExternalStorageDirectory()
				.getPath());
	}

	public static long getAvailableInternalMemorySize() {
		return StorageUtils.getAvailableStorage();
	}

	/**
	 * Root of the mounted removable volume (the part before /Android/data of the app's folder on
	 * it), or null when there is none.
	 */
	public static String getSdCardPath() {
		File[] dirs = ContextCompat.getExternalFilesDirs(
				ApplicationIshare.getInstance(), null);
		for (int i = 1; i < dirs.length; i++) {
			if (dirs[i] != null
					&& Environment.MEDIA_MOUNTED.equals(EnvironmentCompat
							.getStorageState(dirs[i]))) {
				String path = dirs[i].getAbsolutePath();
				int end = path.indexOf("/Android/data");
				return end > 0 ? path.substring(0, end) : path;
			}
		}
		return null;
	}

	public static long getSdCardTotalSize() {
		String path = getSdCardPath();
		return path == null ? -1 : totalSize(path);
	}

	public static long getSdCardAvailableSize() {
		String path = getSdCardPath();
		return path == null ? -1 : availableSize(path);
	}

	public static boolean createDir(String path) {
		File dir = new File(path);
		return dir.isDirectory() || dir.mkdirs();
	}

	/**
	 * Creates the empty file and its folders. Returns null when it can't be created.
	 */
	public static File createFile(String path) {
		File file = new File(path);
		File parent = file.getParentFile();
		if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
			return null;
		}
		try {
			if (file.exists() || file.createNewFile()) {
				return file;
			}
		} catch (IOException e) {
			Logger.error("FileUtils", e);
		}
		return null;
	}

	/**
	 * dir/name + suffix, with dir created when missing.
	 */
	public static String buildFilePathWithDirs(String dir, String name,
			String suffix) {
		createDir(dir);
		return dir + File.separator + name + suffix;
	}

	public static boolean deleteFile(String path) {
		if (path == null) {
			return false;
		}
		File file = new File(path);
		return file.exists() && file.delete();
	}
}
