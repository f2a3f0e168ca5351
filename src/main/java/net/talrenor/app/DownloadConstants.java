/*
 * Holds the database file name, schema version, table and column names, and the key and row cap
 * that DownloadDao and DownloadUtils share.
 */
package net.talrenor.app;

interface DownloadConstants {

    public static final String DATABASE_NAME = "downloads.db";

    public static final int DATABASE_VERSION = 1;

    public static final int MAX_KEYS = 256;
    /**
     * Offset 0 and row count 256, the same as MAX_KEYS; both DownloadDao queries pass it as their
     * LIMIT.
     */
    public static final String LIMIT_CLAUSE = "0,256";
    public static final String TABLE_NAME = "app_downloads";

    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_APP_ID= "app_id";

    public static final String COLUMN_APK_HASH = "apk_hash";
    public static final String COLUMN_DOWN_ID = "down_id";

}
