/*
 * Exposes the download table as a ContentProvider for two URI shapes: the table URI for the whole
 * list and table/<id> for one row. A static UriMatcher maps these shapes to LIST_CODE and
 * ITEM_CODE. Each operation switches on that code, passing the caller's selection for the list
 * form or building an Id= clause from the path segment for the item form, and then notifies
 * observers. The database helper is created in onCreate, and every operation relies on it.
 */
package com.jalvatro.download;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.lanbetec.db.DatabaseHelper;
import com.utils.FormatUtil;
import com.utils.Logger;

import java.util.List;

public class DLProvider extends ContentProvider {

	private SQLiteOpenHelper  dbHelper;
	private static final int LIST_CODE = 1;
	private static final int ITEM_CODE = LIST_CODE + 1;
	private static UriMatcher uriMatcher;
	static {
		Logger.info("vi", "DownLoadPauseInfoProvider: static");
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		// In UriMatcher, # matches a single segment of digits only, so an ITEM_CODE URI always
		// carries a numeric id; the isAllDigits checks below test that again.
		uriMatcher.addURI(DLContract.AUTHORITY, DLContract.TABLE_NAME, LIST_CODE);
		uriMatcher.addURI(DLContract.AUTHORITY,DLContract.TABLE_NAME + "/#", ITEM_CODE);
	}
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int count = 0;
		switch (uriMatcher.match(uri)) {
		case LIST_CODE:
			count = db.delete(DLContract.TABLE_NAME, selection, selectionArgs);
			break;
		case ITEM_CODE:
			// Segment 0 is the table name, so segment 1 is the row id.
			String messageId = uri.getPathSegments().get(1);
			// A non-digit id deletes nothing, leaves count at 0 and still falls through to the
			// notification.
			if (!FormatUtil.isAllDigits(messageId)) {
				break;
			}
			count = db.delete(DLContract.TABLE_NAME, DLContract.ID +"="+ messageId, null);
			break;
		default:
			throw new IllegalArgumentException("Unknown Uri");
		}
		
		// Observers are notified even when count is 0.
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}
	@Override
	public String getType(Uri uri) {
		String contentType = null;
		switch (uriMatcher.match(uri)) {
		case LIST_CODE:
			contentType = DLContract.CONTENT_TYPE;
			break;
		case ITEM_CODE:
			contentType = DLContract.CONTENT_ITEM_TYPE;
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return contentType;
	}
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// insert does not use the matcher: it accepts only a URI with exactly one segment equal to
		// the table name.
		List<String> paths = uri.getPathSegments();
		int count = paths.size();
		long rowId = -1;
		Uri uriInsert = null;
		// For example, a URI ending in db_dl_list/4 has two segments, so rowId stays -1 and the
		// check below throws.
		if (count < 1) {
			throw new IllegalArgumentException("Unknown Uri");
		} 
		else if (paths.get(0).equals(DLContract.TABLE_NAME) && count == 1) {
			rowId = db.insert(DLContract.TABLE_NAME, "message", values);
			if (rowId > 0) {
				uriInsert = Uri.withAppendedPath(DLContract.URI, String.valueOf(rowId));
			}
		}
		// Also reached when db.insert itself fails, because it returns -1 then.
		if (rowId < 0) {
			throw new IllegalArgumentException("Unknown Uri");
		}
		// Observers are notified on the new row's URI, not on the table URI the caller passed.
		getContext().getContentResolver().notifyChange(uriInsert, null);
		return uriInsert;
	}
	@Override
	public boolean onCreate() {
		Logger.info("vi", "DownLoadPauseInfoProvider: onCreate");
		dbHelper = new DatabaseHelper(getContext(), DLContract.CREATE_TABLE_SQL, DLContract.TABLE_NAME);		
		return true;
	}
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		Cursor resultCursor = null;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// Unlike the other operations, an unmatched URI returns null instead of throwing. Both
		// branches ignore projection and return every column.
		if (uriMatcher.match(uri) == LIST_CODE) {
			resultCursor = db.query(DLContract.TABLE_NAME, null, selection, selectionArgs, null, null, sortOrder, null);
			// Ties the cursor to notifyChange calls on this URI, so insert, update and delete
			// refresh it.
			resultCursor.setNotificationUri(getContext().getContentResolver(), uri);
		} else if (uriMatcher.match(uri) == ITEM_CODE) {
			String messageId = uri.getPathSegments().get(1);
			if (FormatUtil.isAllDigits(messageId)) {
				// The item form ignores the caller's selection, arguments and sort order.
				resultCursor = db.query(DLContract.TABLE_NAME, null, DLContract.ID +"="+ messageId, null, null, null, null, null);
				resultCursor.setNotificationUri(getContext().getContentResolver(), uri);
			}
		}
		
		return resultCursor;
	}
	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		int count = 0;
		// Follows the same pattern as delete: the list form uses the caller's selection, the item
		// form builds Id=<digits>, and any other URI throws.
		switch (uriMatcher.match(uri)) {
		case LIST_CODE:
			count = db.update(DLContract.TABLE_NAME, values, selection, selectionArgs);
			break;
		case ITEM_CODE:
			String id = uri.getPathSegments().get(1);
			if (!FormatUtil.isAllDigits(id)) {
				break;
			}
			count = db.update(DLContract.TABLE_NAME, values, DLContract.ID + "=" + id, null);
			break;
		default:
			throw new IllegalArgumentException("Unknown Uri");
		}
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

}
