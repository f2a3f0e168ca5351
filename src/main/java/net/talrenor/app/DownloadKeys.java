package net.talrenor.app;

/**
 * Keys shared by broadcast extras and query results. Local and DownloadManager values are merged
 * under these names, so the later value wins.
 */
public interface DownloadKeys {
	// hash指唯一的key
	public static final String KEY_HASH = "hash";
	public static final String KEY_LOCAL_ID = "local_id";
	/**
	 * Holds the DownloadManager id; KEY_LOCAL_ID holds the local store row id.
	 */
	public static final String KEY_DOWN_ID = "down_id";

	public static final String KEY_STATUS = "status";
	public static final String KEY_TOTAL_BYTES = "total_bytes";
	public static final String KEY_CUR_BYTES = "cur_bytes";

	/**
	 * COLUMN_LOCAL_URI - String: Local URI to the downloaded file.
	 * 对应 Request#setDestinationUri(Uri)
	 */
	public static final String KEY_LOCAL_URI = "local_uri";

	/**
	 * COLUMN_LOCAL_FILENAME - String: This column is deprecated, use COLUMN_LOCAL_URI instead.
	 */
	public static final String KEY_LOCAL_FILE = "local_file";
}
