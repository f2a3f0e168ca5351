/*
 * Static helpers that read download records stored in ContentValues, falling back to defaults, and
 * that check URLs, normalize string keys and guess a MIME type. Status reads default to
 * DownloadManager.STATUS_FAILED, so a record with no status counts as failed. Key normalization
 * caps input at MAX_KEYS, the same count as the DAO's query limit.
 */
package net.talrenor.app;

import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.net.FileNameMap;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Iterator;

public class DownloadUtils {
	private static final String TAG = DownloadUtils.class.toString();

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public static Uri getFileUri(ContentValues download) {
		// Only a successful download yields a URI. A "local_file" path is tried first as a file
		// URI, then COLUMN_LOCAL_URI is parsed as given; otherwise the result is null.
		if (getInt(download, DownloadManager.COLUMN_STATUS, DownloadManager.STATUS_FAILED)
			== DownloadManager.STATUS_SUCCESSFUL) {

			String s = DownloadUtils.getString(download,
					"local_file");

			if (!TextUtils.isEmpty(s)) {
				return Uri.fromFile(new File(s));
			}

			s = DownloadUtils.getString(download,
					DownloadManager.COLUMN_LOCAL_URI);

			if (!TextUtils.isEmpty(s)) {
				return Uri.parse(s);
			}
		}
		return null;
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public static boolean isFailed(ContentValues download) {
		int status = getInt(download, DownloadManager.COLUMN_STATUS,
				DownloadManager.STATUS_FAILED);
		return (status == DownloadManager.STATUS_FAILED);
	}

	/**
	 * Returns the default when values is null, the column is absent, or the stored value is null
	 * or not convertible. In those cases getAsInteger gives null, and unboxing it throws inside
	 * the try, so the catch falls through to the default.
	 */
	public static int getInt(ContentValues values, String col, int defaultValue) {
		if (values != null && values.containsKey(col)) {
			try {
				return values.getAsInteger(col);
			} catch (Exception e) {
			}
		}
		return defaultValue;
	}

	public static long getLong(ContentValues values, String col,
			long defaultValue) {
		if (values != null && values.containsKey(col)) {
			try {
				return values.getAsLong(col);
			} catch (Exception e) {
			}
		}
		return defaultValue;
	}

	/**
	 * Returns null for a null map or an absent column, just as for a stored null.
	 */
	public static String getString(ContentValues values, String col) {
		if (values != null && values.containsKey(col)) {
			try {
				return values.getAsString(col);
			} catch (Exception e) {
			}
		}
		return null;
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public static int getStatus(ContentValues values) {
		return getInt(values, DownloadManager.COLUMN_STATUS,
				DownloadManager.STATUS_FAILED);
	}

	public static boolean isValidUrl(String url) {
		if (url != null && url.length() > 0) {
			try {
				new URL(url);
			} catch (MalformedURLException e) {
				return false;
			}
			return true;
		} else {
			return false;
		}
	}

	public static String normalizeKey(String key) {
		if (TextUtils.isEmpty(key)) {
			return "";
		}

		// For example, "  AbC12 " becomes "abc12"; toLowerCase uses the default locale.
		return key.trim().toLowerCase();
	}

	/**
	 * keys must be non-null. Only the first 256 entries are read, and blanks among them are
	 * dropped, so 300 keys with 10 blanks in the first 256 yield 246. Duplicates are kept.
	 */
	public static String[] normalizeKeys(String[] keys) {
		int totalKeys = keys.length;
		if (totalKeys > DownloadConstants.MAX_KEYS) {
			Log.w(TAG, "keys len > " + DownloadConstants.MAX_KEYS);
			totalKeys = DownloadConstants.MAX_KEYS;
		}

		ArrayList<String> outputList = new ArrayList<String>(totalKeys);
		for (int i = 0; i < totalKeys; i++) {
			String s = normalizeKey(keys[i]);
			if (!TextUtils.isEmpty(s)) {
				outputList.add(s);
			}
		}

		return outputList.toArray(new String[outputList.size()]);
	}

	/**
	 * The list must not contain null elements, since each one is unboxed; the output keeps
	 * iteration order.
	 */
	public static long[] toLongArray(ArrayList<Long> list) {
		long[] ret = new long[list.size()];
		Iterator<Long> iterator = list.iterator();
		for (int i = 0; i < ret.length; i++) {
			ret[i] = iterator.next().longValue();
		}
		return ret;
	}

	/**
	 * The APK type is used only when fileName or the map is null. An unknown extension returns
	 * whatever the map gives, which can be null.
	 */
	public static String getMimeType(String fileName){
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        String type;

        if(fileName != null && fileNameMap != null){
            type = fileNameMap.getContentTypeFor(fileName);
        } else {
            Log.e(TAG, "getMimeType: fileName=" + fileName + ", mimeMap="+(fileNameMap != null));
            type = "application/vnd.android.package-archive";
        }

        return type;
    }
}
