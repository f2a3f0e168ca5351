/*
 * Static helpers for the app's file browsing: storage paths read once at class load, an app
 * directory built from the external storage path plus WifiConfig.ROOT_DIR_NAME, readable size
 * strings, name and extension parsing, and file-type codes. getFileTypeCode turns a MIME type into
 * a code (1 to 5, or 7), and that code is the input to getFileIconRes, getSmallIconRes and
 * getBadgeIconRes, which pick drawable resources. The only shared state is the static path fields,
 * and the last three of them are not final.
 */
package com.system.util;

import android.os.Environment;

import com.system.wifi.manager.WifiConfig;

import java.io.File;

public class FileUtil {

	public static final String externalStoragePath = Environment.getExternalStorageDirectory()
	        .getAbsolutePath();
	public static final String rootDirectoryPath = Environment.getRootDirectory()
	        .getAbsolutePath();

	public static boolean isExternalStorageMounted() {
		return Environment.getExternalStorageState().equals(
		        Environment.MEDIA_MOUNTED);
	}

	public static String buildAppDirectory() {
		return new StringBuilder().append(externalStoragePath)
		        .append(File.separator).append(WifiConfig.ROOT_DIR_NAME).toString();
	}

	/**
	 * Must stay below externalStoragePath: static fields initialize in textual order, and
	 * buildAppDirectory reads that field, which would still be null if this line came first.
	 */
	public final static String appDirPath = buildAppDirectory();
	public static String cachePath = appDirPath;
	public static String downloadPath = appDirPath;
	public static String storageRoot = externalStoragePath;

	/**
	 * Scales in steps of 1024 and keeps the first four characters of the float quotient, so the
	 * value is truncated, not rounded. For example, 1536 gives 1.5, padded to "1.5000", cut to
	 * "1.50", giving "1.50KB". Likewise, 125952 gives "123.0000", cut to "123.", trimmed to
	 * "123KB".
	 */
	public static String formatFileSize(long fileS) {
		String fileSizeString = "";
		if (fileS >= 1048576 * 1024) {
			// The "000" padding keeps substring(0, 4) in range when the quotient prints short, as
			// "2.0" does.
			fileSizeString = new StringBuilder().append(
			        trimTrailingDot(new StringBuilder().append((float) fileS
			                / (1048576 * 1024f)).append("000").toString()
			                .substring(0, 4))).append("GB").toString();
		} else if (fileS >= 1048576) {
			fileSizeString = new StringBuilder().append(
			        trimTrailingDot(new StringBuilder().append((float) fileS
			                / 1048576f).append("000").toString().substring(0, 4)))
			        .append("MB").toString();
		} else if (fileS >= 1024) {
			fileSizeString = new StringBuilder().append(
			        trimTrailingDot(new StringBuilder().append((float) fileS
			                / 1024f).append("000").toString().substring(0, 4)))
			        .append("KB").toString();
		} else if (fileS < 1024) {
			fileSizeString = new StringBuilder().append(Long.toString(fileS))
			        .append("B").toString();
		}
		return fileSizeString;
	}

	/**
	 * Returns the text after the last dot. With no dot, lastIndexOf gives -1 and the whole name
	 * comes back, so "readme" stays "readme" and "a.tar.gz" gives "gz".
	 */
	public static String getFileSuffix(String fileName) {
		return fileName.substring(fileName.lastIndexOf(".") + 1);
	}

	public static String getFileNameFromPath(String string) {
		int slashPos = string.lastIndexOf('/');
		// A slash at index 0 counts as no match, so "/a.txt" and "a.txt" both give an empty
		// string, while "/sdcard/a.txt" gives "a.txt".
		if ((slashPos != -1) && (slashPos > 0)) {
			return string.substring(slashPos + 1);
		} else {
			return "";
		}
	}

	public static String getLowerCaseExtension(String filePath) {
		int dotPos = filePath.lastIndexOf('.');
		String ext = "";
		// A dot at index 0, or no dot, leaves the extension empty, so ".nomedia" gives nothing and
		// "Photo.JPG" gives "jpg".
		if (dotPos > 0)
			ext = filePath.substring(dotPos + 1);
		ext = ext.toLowerCase();
		return ext;
	}

	public static boolean isDocumentFile(String ext) {
		return ext.equalsIgnoreCase("doc") || ext.equalsIgnoreCase("ppt")
		        || ext.equalsIgnoreCase("xls") || ext.equalsIgnoreCase("wps")
		        || ext.equalsIgnoreCase("pdf") || ext.equalsIgnoreCase("rtf");
	}

	public static boolean isTextFile(String ext) {
		return ext.equalsIgnoreCase("txt") || ext.equalsIgnoreCase("umd")
		        || ext.equalsIgnoreCase("chm");
	}

	public static boolean isStorageRoot(String pathBuf) {
		return pathBuf.endsWith(rootDirectoryPath)
		        || pathBuf.endsWith(externalStoragePath)
		        || pathBuf.endsWith(appDirPath);
	}

	public static boolean isHiddenName(String pathBuf) {
		return pathBuf.substring(0, 1).equals(".");
	}

	/**
	 * Input without a slash comes back whole, and a lone slash at index 0 yields "system". So
	 * "/data" gives "system", "/data/app" gives "app", and a trailing slash gives an empty string.
	 */
	public static String getLastSegmentOrSystem(String pathBuf) {
		int slashPos = pathBuf.lastIndexOf('/');
		if (slashPos == -1)
			return pathBuf;
		String fName = null;
		if (slashPos > 0)
			fName = pathBuf.substring(slashPos + 1);
		if (fName == null)
			fName = "system";
		return fName;
	}

	public static String getSuffixAfterColon(String fileName) {
		int pos = fileName.lastIndexOf(':');
		if ((pos == -1) || (pos <= 0)) {
			return "";
		} else {
			return fileName.substring(pos + 1);
		}
	}

	// mimeType 为 null 或未识别 7 其他类型
	// apk 1 安装包
	// image/xxx 2 图片
	// audio/xxx 3 音频
	// video/xxx 4 视频
	// text/xxx 5 文本
	public static int getFileTypeCode(String mimeType) {
		int fileType = 7;
		if (mimeType != null) {
			// Checked before splitting because the package MIME type has the head "application",
			// which would otherwise map to 7.
			if (mimeType.equalsIgnoreCase("application/vnd.android.package-archive"))
				fileType = 1;
			else {
				int slashPos = mimeType.indexOf("/");
				if (slashPos > 0) {
					String head = mimeType.substring(0, slashPos);
					if (head.equalsIgnoreCase("image"))
						fileType = 2;
					else if (head.equalsIgnoreCase("video"))
						fileType = 4;
					else if (head.equalsIgnoreCase("text"))
						fileType = 5;
					else if (head.equalsIgnoreCase("audio"))
						fileType = 3;
				}
			}
		}
		return fileType;
	}

	private static String trimTrailingDot(String content) {
		if (content.endsWith(".")) {
			return content.substring(0, content.length() - 1);
		}
		return content;
	}

	/**
	 * Codes 7 and any unlisted code get the default icon; code 6 has an icon here although
	 * getFileTypeCode never returns it.
	 */
	public static int getFileIconRes(int fileType) {
		int iconRes = R.drawable.file_icon;
		if (fileType == 1)
			iconRes = R.drawable.file_icon_apk;
		else if (fileType == 2)
			iconRes = R.drawable.file_icon_pic;
		else if (fileType == 4)
			iconRes = R.drawable.file_icon_video;
		else if (fileType == 5)
			iconRes = R.drawable.file_icon_txt;
		else if (fileType == 3)
			iconRes = R.drawable.file_icon_audio;
		else if (fileType == 6)
			iconRes = R.drawable.file_icon_cert;
		return iconRes;
	}

	/**
	 * Codes 5 and 6 fall to the default small icon, while 7 maps to the large default file_icon.
	 */
	public static int getSmallIconRes(int fileType) {
		int iconRes = R.drawable.file_small_icon;
		switch (fileType) {
		case 1:
			iconRes = R.drawable.file_small_apk;
			break;
		case 2:
			iconRes = R.drawable.file_small_pic;
			break;
		case 3:
			iconRes = R.drawable.file_small_music;
			break;
		case 4:
			iconRes = R.drawable.file_small_video;
			break;
		case 7:
			iconRes = R.drawable.file_icon;
			break;
		}
		return iconRes;
	}

	/**
	 * Only codes 1, 2 and 4 get a badge; every other code returns 0.
	 */
	public static int getBadgeIconRes(int fileType) {
		int iconRes = 0;
		switch (fileType) {
		case 1:
			iconRes = R.drawable.file_badge_apk;
			break;
		case 2:
			iconRes = R.drawable.file_badge_pic;
			break;
		case 4:
			iconRes = R.drawable.file_badge_video;
			break;
		}
		return iconRes;
	}

	public static boolean isVisibleFile(File file) {
		// Uppercasing makes the LOST.DIR and .ODEX checks case-insensitive; the file must also be
		// readable and not hidden per File.isHidden.
		String filename = file.getName().toUpperCase();
		return file.canRead() && (!file.isHidden())
		        && (!filename.startsWith("."))
		        && (!filename.startsWith("..")) && (!filename.startsWith("LOST.DIR"))
		        && (!filename.endsWith(".ODEX"));
	}
}
