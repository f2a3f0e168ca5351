package com.system.util;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import java.io.File;

/**
 * Builds the ACTION_VIEW intents that open a file with another app: one MIME type per kind, or
 * the type of the file's extension when the kind is not known. An APK is installed through
 * com.utils.ActivityLauncher.installApk.
 */
public class IntentFactory {

	public static Intent buildImageIntent(String path) {
		return buildViewIntent(path, "image/*");
	}

	public static Intent buildAudioIntent(String path) {
		return buildViewIntent(path, "audio/*");
	}

	public static Intent buildVideoIntent(String path) {
		return buildViewIntent(path, "video/*");
	}

	/**
	 * "a.apk" gives application/vnd.android.package-archive; an unknown extension gives the
	 * wildcard type, which any viewer may take.
	 */
	public static Intent buildOpenFileIntent(String path) {
		String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(path)).toString());
		String type = extension == null ? null : MimeTypeMap.getSingleton()
				.getMimeTypeFromExtension(extension.toLowerCase());
		return buildViewIntent(path, type == null ? "*/*" : type);
	}

	private static Intent buildViewIntent(String path, String type) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// From API 24 on a file is handed to another app as a content URI that it may read.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.setDataAndType(FileProvider.getUriForFile(ApplicationIshare.getInstance(), "com.system.fileprovider", new File(path)), type);
		return intent;
	}
}
