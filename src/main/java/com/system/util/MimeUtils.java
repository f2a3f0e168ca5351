package com.system.util;

import android.webkit.MimeTypeMap;

/**
 * Maps a lower-case file extension to its MIME type, for FileUtil.getFileTypeCode.
 */
public class MimeUtils {

	/**
	 * Returns null for an unknown or empty extension, which getFileTypeCode counts as "other".
	 */
	public static String getMimeType(String extension) {
		return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
	}
}
