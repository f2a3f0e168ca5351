/*
 * Stores and reads download records through the application's ContentResolver at DLContract.URI,
 * converting between DLNode objects and rows. Records are matched either by the dlUrl column or by
 * the packName column. saveNode writes one node as an insert or an update, and the get methods
 * turn a row back into a DLNode with the same column-to-field mapping. getInstance hands out one
 * shared object that keeps no state between calls, so each method opens and closes its own cursor.
 */
package com.lanbetec.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.system.util.ApplicationIshare;
import com.jalvatro.download.DLContract;
import com.jalvatro.download.DLNode;
import com.utils.Logger;

import java.util.ArrayList;

public class DownloadDatabase {

    /**
     * Created lazily on the first getInstance call and reused afterwards.
     */
    private static DownloadDatabase instance;

    public static DownloadDatabase getInstance() {
        if (instance == null) {
            instance = new DownloadDatabase();
        }
        return instance;
    }

    /**
     * Deletes every row whose dlUrl equals url and returns true only if at least one row was
     * removed; a url with no match returns false and logs an error line.
     */
    public boolean deleteByUrl(String url) {
        ContentResolver cr = ApplicationIshare.getInstance().getContentResolver();
        StringBuilder selection = new StringBuilder();
        selection.append("dlUrl").append("=?");
        String[] selectionArgs = new String[]{url};
        int rows = cr.delete(DLContract.URI, selection.toString(), selectionArgs);
        if (rows > 0) {
            Logger.info("vi", "DatabaseManager : popNodeFormDlDb -> OK!!! url=" + url);
            return true;
        } else {
            Logger.info("vi", "DatabaseManager : popNodeFormDlDb -> ERROR!!!" + "url=" + url);
            return false;
        }
    }

    /**
     * Upserts one record keyed by dlUrl. A null node is ignored; otherwise the values are built
     * once and then either update the matching rows or are inserted as a new row.
     */
    public void saveNode(DLNode node) {
        if (node == null) return;
        ContentResolver contentResolver = ApplicationIshare.getInstance().getContentResolver();
        ContentValues contentValues = new ContentValues();
        // Several keys differ from the DLNode field names (startPos to sPos, endPos to ePos,
        // dlCount to dlCnt, priority to level), and the read methods below must use the same keys.
        contentValues.put("name", node.name);
        contentValues.put("sPos", node.startPos);
        contentValues.put("ePos", node.endPos);
        contentValues.put("size", node.size);
        contentValues.put("dlUrl", node.dlUrl);
        contentValues.put("state", node.state);
        contentValues.put("dlCnt", node.dlCount);
        contentValues.put("summary", node.summary);
        contentValues.put("savePath", node.savePath);
        contentValues.put("level", node.priority);
        contentValues.put("type", node.type);
        contentValues.put("iconUrl", node.iconUrl);
        // type 1 entries also carry package information
        if (1 == node.type) {
            // For other types these three columns are not written, so an update leaves their old
            // values in place and an insert leaves them to the table's defaults.
            contentValues.put("packName", node.packageName);
            contentValues.put("verName", node.versionName);
            contentValues.put("verCode", node.versionCode);
        }
        StringBuilder selection = new StringBuilder();
        selection.append("dlUrl").append("=?");
        // String.valueOf turns a null dlUrl into the text null, so such a node is matched against
        // rows holding that literal text.
        String[] selectionArgs = new String[]{String.valueOf(node.dlUrl)};
        Cursor cursor = contentResolver.query(DLContract.URI, null, selection.toString(), selectionArgs,
                null);
        // Any row with the same dlUrl means update; the cursor is closed first so it is not held
        // open across the second provider call.
        if (cursor != null && cursor.moveToNext()) {
            cursor.close();
            selection = new StringBuilder();
            selection.append("dlUrl").append("=?");
            selectionArgs = new String[]{String.valueOf(node.dlUrl)};
            contentResolver.update(DLContract.URI, contentValues, selection.toString(), selectionArgs);
        } else {
            // Reached when no row matched or the query returned a null cursor; in both cases a new
            // row is inserted.
            contentResolver.insert(DLContract.URI, contentValues);
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns every record in provider order. The result is an empty list when there are no rows,
     * and null when the query gives no cursor or when reading any row throws, such as a missing
     * column in getColumnIndexOrThrow.
     */
    public ArrayList<DLNode> getAll() {
        ArrayList<DLNode> nodeList = null;
        final ContentResolver cr = ApplicationIshare.getInstance().getContentResolver();
        final Cursor cursor = cr.query(DLContract.URI, null, null, null, null);
        if (cursor == null) {
            if (cursor != null) {
                cursor.close();
            }
            return nodeList;
        }

        try {
            nodeList = new ArrayList<DLNode>();
            while (cursor.moveToNext()) {
                final DLNode node = new DLNode();
                node.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                node.startPos = cursor.getLong(cursor.getColumnIndexOrThrow("sPos"));
                node.endPos = cursor.getLong(cursor.getColumnIndexOrThrow("ePos"));
                node.size = cursor.getLong(cursor.getColumnIndexOrThrow("size"));
                node.dlUrl = cursor.getString(cursor.getColumnIndexOrThrow("dlUrl"));
                node.state = cursor.getInt(cursor.getColumnIndexOrThrow("state"));
                node.dlCount = cursor.getInt(cursor.getColumnIndexOrThrow("dlCnt"));
                node.summary = cursor.getString(cursor.getColumnIndexOrThrow("summary"));
                node.savePath = cursor.getString(cursor.getColumnIndexOrThrow("savePath"));
                node.priority = cursor.getInt(cursor.getColumnIndexOrThrow("level"));
                node.iconUrl = cursor.getString(cursor.getColumnIndexOrThrow("iconUrl"));
                node.type = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
                // The package fields are read only for type 1, mirroring saveNode; for other types
                // they keep whatever a new DLNode holds.
                if (1 == node.type) {
                    node.packageName = cursor.getString(cursor.getColumnIndexOrThrow("packName"));
                    node.versionName = cursor.getString(cursor.getColumnIndexOrThrow("verName"));
                    node.versionCode = cursor.getInt(cursor.getColumnIndexOrThrow("verCode"));
                }
                nodeList.add(node);
            }
        } catch (Exception ex) {
            // Discards any nodes already read, so a caller sees either the full list or null; the
            // finally block still closes the cursor.
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return nodeList;
    }

    /**
     * Removes all records and returns true only if at least one row existed; an already empty
     * table returns false.
     */
    public boolean deleteAll() {
        ContentResolver contentResolver = ApplicationIshare.getInstance().getContentResolver();
        int rows = contentResolver.delete(DLContract.URI, null, null);
        Logger.info("vi", "DatabaseManager : popNodeFromDlDbByPackname -> rows =" + rows);
        return rows > 0;
    }

    /**
     * Returns true as soon as the query yields at least one row for url; a null cursor counts as
     * not found.
     */
    public boolean existsByUrl(String url) {
        ContentResolver contentResolver = ApplicationIshare.getInstance().getContentResolver();
        StringBuilder selection = new StringBuilder();
        selection.append("dlUrl").append("=?");
        String[] selectionArgs = new String[]{url};
        Cursor cursor = contentResolver.query(DLContract.URI, null, selection.toString(), selectionArgs, null);
        if (cursor != null && cursor.moveToNext()) {
            cursor.close();
            return true;
        } else {
            if (cursor != null) {
                cursor.close();
            }
            return false;
        }
    }

    /**
     * Returns the first row matching url as a DLNode, or null when nothing matches or the cursor
     * is null. A missing column throws out of the method after the finally block closes the
     * cursor.
     */
    public DLNode getByUrl(String url) {
        DLNode node = null;
        final ContentResolver cr = ApplicationIshare.getInstance().getContentResolver();
        final StringBuilder selection = new StringBuilder();
        selection.append("dlUrl").append("=?");
        final String[] selectionArgs = new String[]{url};
        final Cursor cursor = cr.query(DLContract.URI, null, selection.toString(), selectionArgs, null);
        try {
            if (null != cursor && cursor.moveToNext()) {
                node = new DLNode();
                node.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                node.startPos = cursor.getLong(cursor.getColumnIndexOrThrow("sPos"));
                node.endPos = cursor.getLong(cursor.getColumnIndexOrThrow("ePos"));
                node.size = cursor.getLong(cursor.getColumnIndexOrThrow("size"));
                node.dlUrl = cursor.getString(cursor.getColumnIndexOrThrow("dlUrl"));
                node.state = cursor.getInt(cursor.getColumnIndexOrThrow("state"));
                node.dlCount = cursor.getInt(cursor.getColumnIndexOrThrow("dlCnt"));
                node.summary = cursor.getString(cursor.getColumnIndexOrThrow("summary"));
                node.savePath = cursor.getString(cursor.getColumnIndexOrThrow("savePath"));
                node.priority = cursor.getInt(cursor.getColumnIndexOrThrow("level"));
                node.iconUrl = cursor.getString(cursor.getColumnIndexOrThrow("iconUrl"));
                node.type = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
                if (1 == node.type) {
                    node.packageName = cursor.getString(cursor.getColumnIndexOrThrow("packName"));
                    node.versionName = cursor.getString(cursor.getColumnIndexOrThrow("verName"));
                    node.versionCode = cursor.getInt(cursor.getColumnIndexOrThrow("verCode"));
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return node;
    }

    /**
     * Looks records up by the packName column, which saveNode fills only for type 1 nodes, and
     * returns the first match or null.
     */
    public DLNode getByPackName(String packName) {
        ContentResolver cr = ApplicationIshare.getInstance().getContentResolver();
        StringBuilder selection = new StringBuilder();
        selection.append("packName").append("=?");
        String[] selectionArgs = new String[]{packName};
        Cursor cursor = cr.query(DLContract.URI, null, selection.toString(), selectionArgs, null);
        try {
            if (null == cursor || !cursor.moveToNext()) {
                return null;
            }
            DLNode node = new DLNode();
            node.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
            node.startPos = cursor.getLong(cursor.getColumnIndexOrThrow("sPos"));
            node.endPos = cursor.getLong(cursor.getColumnIndexOrThrow("ePos"));
            node.size = cursor.getLong(cursor.getColumnIndexOrThrow("size"));
            node.dlUrl = cursor.getString(cursor.getColumnIndexOrThrow("dlUrl"));
            node.state = cursor.getInt(cursor.getColumnIndexOrThrow("state"));
            node.dlCount = cursor.getInt(cursor.getColumnIndexOrThrow("dlCnt"));
            node.summary = cursor.getString(cursor.getColumnIndexOrThrow("summary"));
            node.savePath = cursor.getString(cursor.getColumnIndexOrThrow("savePath"));
            node.priority = cursor.getInt(cursor.getColumnIndexOrThrow("level"));
            node.iconUrl = cursor.getString(cursor.getColumnIndexOrThrow("iconUrl"));
            node.type = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
            if (1 == node.type) {
                node.packageName = cursor.getString(cursor.getColumnIndexOrThrow("packName"));
                node.versionName = cursor.getString(cursor.getColumnIndexOrThrow("verName"));
                node.versionCode = cursor.getInt(cursor.getColumnIndexOrThrow("verCode"));
            }
            // The return value is fixed before the finally block runs, so closing the cursor does
            // not affect the node handed back.
            return node;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Deletes every row with this packName and returns true only if at least one row was removed.
     */
    public boolean deleteByPackName(String packName) {
        ContentResolver cr = ApplicationIshare.getInstance().getContentResolver();
        StringBuilder selection = new StringBuilder();
        selection.append("packName").append("=?");
        String[] selectionArgs = new String[]{packName};
        int rows = cr.delete(DLContract.URI, selection.toString(), selectionArgs);
        if (rows > 0) {
            Logger.info("vi", "DatabaseManager : popNodeFromDlDbByPackname -> OK! name=" + packName);
            return true;
        } else {
            Logger.info("vi", "DatabaseManager : popNodeFromDlDbByPackname -> ERROR! name=" + packName);
            return false;
        }
    }

}
