/*
 * Creates a new empty file in a folder on primary or SD-card storage and writes bytes into it. The
 * constructor creates the folder on both storages, picks the one with room for the expected length
 * based on a stored preference, checks that the paths stay under the chosen base, and creates the
 * file. If the name is taken, a (n) suffix is added. The write methods replace the file's contents
 * each time.
 */
package com.system.util;

import android.os.Environment;

import com.system.wifi.manager.WifiConfig;
import com.utils.FileUtils;
import com.utils.PreferencesUtil;
import com.utils.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class LocalFile {

	File file;
	String folderName = "";
	String fileName = "";
	String filePath;
	FileOutputStream outputStream = null;
	String version, info;

	public static boolean isExternalStorageMounted() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	public static String getSavePath(boolean isOnSDCard) {
		String savePath = "";
		// The SD-card location is <sdcard>/Android/data/<package>/ROOT_DIR_NAME, and it is null
		// when no SD-card path is found. The other location is ROOT_DIR_NAME under the primary
		// external storage root.
		if (isOnSDCard) {
			final String sdcardPath = FileUtils.getSdCardPath();
			if (StringUtils.isBlank(sdcardPath)) {
				savePath = null;
			} else {
				final String packageName = ApplicationIshare.getInstance()
						.getPackageName();
				savePath = new StringBuffer().append(sdcardPath)
						.append("/Android/data/").append(packageName)
						.append(File.separator).append(WifiConfig.ROOT_DIR_NAME)
						.toString();
			}
		} else {
			savePath = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + File.separator
					+ WifiConfig.ROOT_DIR_NAME;
		}

		return savePath;
	}

	private static boolean isWithin(String basePath, File target) {
		try {
			final String base = new File(basePath).getCanonicalPath();
			final String path = target.getCanonicalPath();
			// Compares canonical paths, so .. segments and links are resolved first. Appending the
			// separator keeps /base from matching /base2, and any IOException counts as outside.
			return path.equals(base) || path.startsWith(base + File.separator);
		} catch (final IOException e) {
			return false;
		}
	}

	/**
	 * Runs for primary storage, then for the SD card only if it reports a nonzero size. A
	 * subfolder is created only when it is absent and resolves under its base, so a name like ../x
	 * is refused.
	 */
	public static void createDirs(String packageName) {
		String savePath = LocalFile.getSavePath(false);
		if (!StringUtils.isBlank(savePath)) {
			final String basePath = savePath;
			if (!StringUtils.isBlank(packageName)) {
				savePath = savePath + "/" + packageName;
			}

			final File saveFolder = new File(savePath);
			if (!saveFolder.exists() && isWithin(basePath, saveFolder)) {
				FileUtils.createDir(savePath);
			}
		}

		// External SDcard
		final long totalsize = FileUtils.getSdCardTotalSize();
		if (totalsize > 0) {
			savePath = LocalFile.getSavePath(true);
			if (!StringUtils.isBlank(savePath)) {
				final String basePath = savePath;
				if (!StringUtils.isBlank(packageName)) {
					savePath = savePath + "/" + packageName;
				}
				final File saveFolder = new File(savePath);
				if (!saveFolder.exists() && isWithin(basePath, saveFolder)) {
					FileUtils.createDir(savePath);
				}
			}
		}
	}

	public LocalFile(String dirs, String fileName, long fileLength) {
		folderName = dirs;
		this.fileName = fileName;
		createDirs(dirs);
		String savePath = getSavePath(false);
		// Free space is counted only when the base folder exists; otherwise it stays 0 and that
		// location cannot be chosen.
		long freeInternalSize = 0;
		if (!StringUtils.isBlank(savePath)) {
			final File file = new File(savePath);
			if (file.exists()) {
				freeInternalSize = FileUtils.getAvailableExternalMemorySize();
			}
		}
		long freeExternalSize = 0;
		final String externalPath = getSavePath(true);
		if (!StringUtils.isBlank(externalPath)) {
			final File file = new File(externalPath);
			if (file.exists()) {
				freeExternalSize = FileUtils.getSdCardAvailableSize();
			}
		}
		final int setSavePath = PreferencesUtil.getInstance().getInt(
				"KEY_SET_SAVEPATH_POST");
		// A stored value of 0 prefers primary storage, and any other value prefers the SD card.
		// The location actually used is stored back, so a fallback becomes the next preference.
		// Free space must exceed fileLength strictly; if neither storage has enough, savePath is
		// null and no file is created, leaving file and filePath null.
		if (setSavePath == 0) {
			if (freeInternalSize > fileLength) {
				PreferencesUtil.getInstance().putInt(
						"KEY_SET_SAVEPATH_POST", 0);
			} else if (freeExternalSize > fileLength) {
				savePath = externalPath;
				PreferencesUtil.getInstance().putInt(
						"KEY_SET_SAVEPATH_POST", 1);
			} else {
				savePath = null;
			}
		} else {
			if (freeExternalSize > fileLength) {
				savePath = externalPath;
				PreferencesUtil.getInstance().putInt(
						"KEY_SET_SAVEPATH_POST", 1);
			} else if (freeInternalSize > fileLength) {
				PreferencesUtil.getInstance().putInt(
						"KEY_SET_SAVEPATH_POST", 0);
			} else {
				savePath = null;
			}
		}

		if (!StringUtils.isBlank(savePath)) {
			final String folderPath = savePath + "/" + folderName;
			if (isWithin(savePath, new File(folderPath))
					&& isWithin(folderPath, new File(folderPath, this.fileName))) {
				createFile(folderPath, this.fileName);
			}
		}

	}

	public boolean ensureDirectory() {
		final String internalPath = LocalFile.getSavePath(false);

		final File direction = new File(internalPath);
		if (!direction.exists()) {
			// mkdir creates only the last level, so this returns false when a parent folder is
			// missing.
			return direction.mkdir();
		} else {
			return true;
		}
	}

	public String getPublicPath() {
		// Built from the storage root and folderName without ROOT_DIR_NAME, so it differs from
		// where the constructor puts the file.
		return Environment.getExternalStorageDirectory().getAbsolutePath()
				+ File.separator + folderName;
	}

	public String getFilePath() {
		return filePath;
	}

	private void createFile(String path, String fileName) {

		filePath = path + File.separator + fileName;
		file = new File(filePath);
		// A taken name is swapped for getUniqueFileName's numbered variant. If createNewFile then
		// fails, the error is logged and file still points to the intended path.
		if (file.exists()) {
			filePath = path + File.separator + getUniqueFileName(path, fileName);
			file = new File(filePath);
		}
		try {
			file.createNewFile();
		} catch (final IOException e) {
			AppLogger.logError(this, e);
		}
	}

	public void delete() {
		if (file != null && file.exists()) {
			file.delete();
		}
	}

	public void writeVersionInfo() {
		try {
			// Opening without append truncates the file; the stream is closed and cleared in
			// finally.
			outputStream = new FileOutputStream(file);
			String versionInfo = "";
			versionInfo += version;
			versionInfo += ",";
			versionInfo += info;
			outputStream.write(versionInfo.getBytes("utf-8"));
		} catch (final Exception e) {
			AppLogger.logError(this, e);
		} finally {
			closeOutputStream();
		}
	}

	public void writeBytes(byte[] b) {
		try {
			outputStream = new FileOutputStream(file);
			outputStream.write(b);
		} catch (final Exception e) {
			AppLogger.logError(this, e);
		} finally {
			closeOutputStream();
		}
	}

	private void closeOutputStream() {
		if (outputStream != null) {
			try {
				outputStream.close();
			} catch (final IOException e) {
				AppLogger.logError(this, e);
			}
			outputStream = null;
		}
	}

	public File getFile() {
		return file;
	}

	public String getUniqueFileName(String folderPath, String filename) {

		final ArrayList<String> fileNames = new ArrayList<String>();
		int versionNum = 0;

		String suffix = "";
		int dotind = filename.lastIndexOf(".");
		// The extension starts at the last dot after index 0, so a name like .nomedia stays whole
		// with no suffix.
		if (dotind > 0) {
			suffix = filename.substring(dotind);
			filename = (String) filename.subSequence(0, dotind);
		}

		final File file = new File(folderPath);

		// folderPath must be an existing directory, because the listFiles result is iterated
		// directly.
		for (final File childFile : file.listFiles()) {
			if (childFile.isDirectory()) {
				continue;
			} else {
				final String oldFilename = childFile.getName();
				if (oldFilename.equals(filename + suffix)
						|| (oldFilename.startsWith(filename + "(")
								&& oldFilename.endsWith(")" + suffix))) {
					fileNames.add(oldFilename);
				}
			}
		}
		for (final String oldFilename : fileNames) {
			final int lftBrk = oldFilename.lastIndexOf("(");
			final int rhtBrk = oldFilename.lastIndexOf(")");

			try {
				final String tVal = (String) oldFilename.subSequence(
						lftBrk + 1, rhtBrk);
				final int currVerNum = Integer.parseInt(tVal);

				if (versionNum < currVerNum) {
					versionNum = currVerNum;
				}
			} catch (final Exception e) {
				// A name without a numeric "(n)" counts as number zero.
			}
		}
		// Highest existing number plus one: with report.txt, report(1).txt and report(3).txt
		// present, the plain name counts as 0, the maximum is 3, and the result is report(4).txt.
		versionNum += 1;

		if (dotind > 0)
			return filename + "(" + versionNum + ")" + suffix;
		else
			return filename + "(" + versionNum + ")";

	}

}
