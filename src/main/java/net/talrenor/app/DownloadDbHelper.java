/*
 * Creates and versions the downloads SQLite database that DownloadDao uses. On first open, and on
 * any upgrade or downgrade, it drops and rebuilds its one table, so a version change erases every
 * stored row.
 */
package net.talrenor.app;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

class DownloadDbHelper extends SQLiteOpenHelper {
    private final static String TAG = DownloadDbHelper.class.getSimpleName();

    public DownloadDbHelper(Context context) {
        super(context, DownloadConstants.DATABASE_NAME, null,
                DownloadConstants.DATABASE_VERSION);
    }

    /**
     * The drop runs first so the same steps can reset an existing table. The UNIQUE constraint on
     * apk_hash is what lets DownloadDao's replace-on-conflict insert key on the hash.
     */
    private void createTable(SQLiteDatabase db) {

        try {
            db.execSQL("DROP TABLE IF EXISTS " + DownloadConstants.TABLE_NAME);
            db.execSQL("CREATE TABLE " + DownloadConstants.TABLE_NAME + "("
                    + DownloadConstants.COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + DownloadConstants.COLUMN_APP_ID + " INTEGER, "
                    + DownloadConstants.COLUMN_APK_HASH + " TEXT UNIQUE, "
                    + DownloadConstants.COLUMN_DOWN_ID + " INTEGER );");

        } catch (SQLException ex) {
            Log.e(TAG, "couldn't create table in downloads database");
            // Rethrown after logging, so opening the database fails instead of handing back one
            // without the table.
            throw ex;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.v(TAG, "populating new database");
        createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldV, int newV) {
        Log.i(TAG, "upgrade for debug");
        createTable(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldV, int newV) {
        Log.i(TAG, "downgrade for debug");
        createTable(db);
    }
}
