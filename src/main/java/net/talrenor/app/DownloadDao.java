/*
 * Stores and looks up download records in one SQLite table, with each record holding an apk hash
 * and a download id. init builds the helper and opens the database once. After that, each method
 * gets a database from the helper, runs one delete, insert or query, and closes it in finally.
 * Query rows are copied into ContentValues under the keys local_id, hash and down_id, so callers
 * read those names rather than the column names. SQL exceptions are logged and become 0 rows, -1
 * or a null result instead of being thrown. init must succeed before any data method, and again
 * after exit.
 */
package net.talrenor.app;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import java.util.ArrayList;

public class DownloadDao {
    private final static String TAG = DownloadDao.class.getSimpleName();
    /**
     * Reads all four columns, but cursorToValues does not copy app_id into its result.
     */
    String[] projection = {
        DownloadConstants.COLUMN_ID,
        DownloadConstants.COLUMN_APP_ID,
        DownloadConstants.COLUMN_APK_HASH,
        DownloadConstants.COLUMN_DOWN_ID
    };

    /**
     * Null until init succeeds and null again after exit; every data method dereferences it
     * without a check.
     */
    private DownloadDbHelper dbHelper;

    DownloadDao() {
    }

    public void init(Context context) {
        if (context == null) {
            Log.e(TAG, "context is null");
            return;
        }

        dbHelper = new DownloadDbHelper(context);
        // Opening once here makes the helper run onCreate now, so the table exists before the
        // first real call; the returned database is not kept.
        dbHelper.getWritableDatabase();
    }

    public void exit() {
        if (dbHelper != null) {
            dbHelper.close();
            dbHelper = null;
        }
    }

    public int deleteAll() {
        // A null where clause removes every row; the return value is the number deleted.
        return deleteRows(null, null);
    }

    public int deleteByDownId(long downId) {
        String whereClause = "(" + DownloadConstants.COLUMN_DOWN_ID + "=?)";
        String[] selectionArgs = {Long.toString(downId)};

        return deleteRows(whereClause, selectionArgs);
    }

    // Deletes every row whose down_id is not among the given ids; with no ids, deletes all rows.
    public int deleteByDownIds(long[] downIds) {
        if (downIds != null && downIds.length > 0) {
            // For ids {3, 7} the clause is "(down_id != ? AND down_id != ? )" with args {"3",
            // "7"}, so a row is kept only when its down_id is 3 or 7.
            String whereClause = buildDownIdClause(downIds);
            return deleteRows(whereClause, toStringArray(downIds));
        } else {
            return deleteRows(null, null);
        }
    }

    /**
     * Returns the deleted row count, or 0 when delete throws, because rows keeps its initial
     * value.
     */
    private int deleteRows(String whereClause, String[] whereArgs) {
        int rows = 0;

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            rows = db.delete(DownloadConstants.TABLE_NAME, whereClause, whereArgs);
            Log.d(TAG, "delete " + rows + " item(s) from " + DownloadConstants.TABLE_NAME);
        } catch (SQLException e) {
            Log.e(TAG, "delete exception: " + e.getMessage());
            e.printStackTrace();
        } finally {
            // The database is closed after each call; the next call reopens it through the helper.
            if (db != null)
                db.close();
        }
        return rows;
    }

    /**
     * apk_hash is UNIQUE and the insert uses CONFLICT_REPLACE, so inserting ("abc", 5) and then
     * ("abc", 9) leaves a single row with down_id 9 under a new _id. app_id is never set here.
     * Returns the new row id, or -1 on failure.
     */
    public long insertDownload(String key, long downId) {
        ContentValues values = new ContentValues();
        values.put(DownloadConstants.COLUMN_DOWN_ID, downId);
        values.put(DownloadConstants.COLUMN_APK_HASH, key);

        long rowId = -1;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            rowId = db.insertWithOnConflict(DownloadConstants.TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            Log.i(TAG, "insert row " + rowId);
        } catch (SQLiteException e) {
            Log.e(TAG, "exception when insert: " + e.getMessage());
            e.printStackTrace();
        } finally {
            if (db != null)
                db.close();
        }
        return rowId;
    }

    /**
     * Returns at most one entry, the first matching row. It returns null when nothing matches or
     * the query throws.
     */
    public ContentValues queryByDownId(long down_id) {
        ContentValues values = null;
        String whereClause = DownloadConstants.COLUMN_DOWN_ID + "=?";
        String[] selectionArgs = {Long.toString(down_id)};
        String sortOrder = null;

        Cursor result = null;

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        try {
            result = db.query(DownloadConstants.TABLE_NAME, projection,
                    "(" + whereClause + ")", selectionArgs, null, null, sortOrder,
                    DownloadConstants.LIMIT_CLAUSE);

            if (result != null && result.getCount() > 0) {
                if (result.moveToFirst()) {
                    values = cursorToValues(result);
                }
            }

        } catch (SQLException e) {
            Log.e(TAG, "query exception: " + e.getMessage());
            e.printStackTrace();
        } finally {
            if (result != null)
                result.close();
            if (db != null)
                db.close();
        }

        return values;
    }

    /**
     * hashes must be non-null, because buildApkHashClause reads its length. Each hash is a bound
     * argument joined by OR, and at most 256 rows come back. The method returns null rather than
     * an empty list when nothing matches.
     */
    public ArrayList<ContentValues> queryByApkHashes(String[] hashes) {
        ArrayList<ContentValues> entries = null;
        String whereClause = buildApkHashClause(hashes);
        String[] selectionArgs = hashes;
        String sortOrder = null;

        Cursor result = null;

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        try {
            result = db.query(DownloadConstants.TABLE_NAME, projection,
                    whereClause, selectionArgs, null, null, sortOrder,
                    DownloadConstants.LIMIT_CLAUSE);

            if (result != null && result.getCount() > 0) {
                entries = new ArrayList<ContentValues>(result.getCount());
                // The cursor starts before the first row, so moveToNext visits each row once,
                // starting with the first.
                while (result.moveToNext()) {
                    entries.add(cursorToValues(result));
                }
            }

        } catch (SQLException e) {
            Log.e(TAG, "query exception: " + e.getMessage());
            e.printStackTrace();
        } finally {
            if (result != null)
                result.close();
            if (db != null)
                db.close();
        }

        return entries;
    }

    /**
     * Renames the columns for callers: _id becomes local_id, apk_hash becomes hash, and down_id
     * keeps its name.
     */
    private ContentValues cursorToValues(Cursor cursor) {
        ContentValues values = new ContentValues();
        DatabaseUtils.cursorLongToContentValues(cursor, DownloadConstants.COLUMN_ID,
                values, "local_id");
        DatabaseUtils.cursorStringToContentValues(cursor, DownloadConstants.COLUMN_APK_HASH,
                values, "hash");
        DatabaseUtils.cursorLongToContentValues(cursor, DownloadConstants.COLUMN_DOWN_ID,
                values, "down_id");
        return values;
    }

    /**
     * The trailing space after each "?" keeps "AND" apart from the placeholder. For two ids the
     * result is "(down_id != ? AND down_id != ? )".
     */
    private String buildDownIdClause(long[] keys) {
        StringBuilder selection = new StringBuilder();
        selection.append("(");
        for (int i = 0; i < keys.length; i++) {
            if (i > 0) {
                selection.append("AND ");
            }
            selection.append(DownloadConstants.COLUMN_DOWN_ID);
            selection.append(" != ? ");
        }
        selection.append(")");
        return selection.toString();
    }

    /**
     * For keys {"a", "b"} the result is "(apk_hash = ? OR apk_hash = ? )". The caller passes the
     * same array as arguments, so the placeholders and values line up in order.
     */
    private String buildApkHashClause(String[] keys) {
        StringBuilder selection = new StringBuilder();
        selection.append("(");
        for (int i = 0; i < keys.length; i++) {
            if (i > 0) {
                selection.append("OR ");
            }
            selection.append(DownloadConstants.COLUMN_APK_HASH);
            selection.append(" = ? ");
        }
        selection.append(")");
        return selection.toString();
    }

    /**
     * Order is kept, so element i binds to the i-th placeholder built by buildDownIdClause.
     */
    private String[] toStringArray(long[] keys) {
        String[] values = new String[keys.length];
        for (int i = 0; i < keys.length; i++) {
            values[i] = Long.toString(keys[i]);
        }

        return values;
    }

}
