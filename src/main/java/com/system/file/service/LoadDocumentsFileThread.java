/*
 * Collects document files listed in the external MediaStore files table and broadcasts them as
 * ItemRecord objects. run calls loadDocuments, which queries six document MIME types and keeps
 * rows whose file exists and passes the size check. For each kept row it fills title, url,
 * timestamp, size and a lowercase sort key, then sends the list under
 * LOAD_SYSTEM_DOCUMENTS_FILE_FINISH. Failures along the way shrink the list but do not stop the
 * broadcast.
 */
package com.system.file.service;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;

import com.system.file.dao.ItemRecord;
import com.system.util.ApplicationIshare;
import com.system.util.AppLogger;
import com.system.util.FileUtil;
import com.system.util.MessageBundle;
import com.system.util.TextCleaner;

import java.io.File;
import java.util.ArrayList;

public class LoadDocumentsFileThread extends Thread {

	TextCleaner pinyinConverter = null;

	@SuppressLint("NewApi")
	public synchronized void loadDocuments() {
		ContentResolver resolver = ApplicationIshare.getInstance()
				.getContentResolver();
		Uri uri = MediaStore.Files.getContentUri("external");
		pinyinConverter = TextCleaner.getInstance();
		// The six placeholders are bound, in order, to the six MIME types in params.
		String where = "mime_type in (?,?,?,?,?,?)";
		String[] params = new String[] { "application/msword",
				"application/vnd.ms-powerpoint", "application/vnd.ms-excel",
				"application/pdf", "text/rtf", "application/vnd.ms-works" };

		Cursor cursor = null;
		try {
			// A failed query is logged and leaves cursor null, so an empty list is still broadcast
			// below.
			cursor = resolver.query(uri, null, where, params, null);
		} catch (Exception e) {
			AppLogger.logError(this, e);
		}
		ArrayList<ItemRecord> items = new ArrayList<ItemRecord>();
		try {
			if (cursor != null) {
				// getColumnIndexOrThrow throws if any column is missing; the outer catch then ends
				// reading, and the empty list is sent.
				int idIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID);
				int titleIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.TITLE);
				int displayNameIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME);
				int dataIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
				int dateAddedIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATE_ADDED);
				int sizeIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE);
				while (cursor.moveToNext()) {
					try {
						int id = cursor.getInt(idIndex);
						cursor.getString(titleIndex);
						String displayName = cursor.getString(displayNameIndex);
						String data = cursor.getString(dataIndex);
						long dateAdded = cursor.getLong(dateAddedIndex);
						long size = cursor.getLong(sizeIndex);
						File path = new File(data);
						// Rows whose file no longer exists on disk are skipped.
						if (path.exists()) {
							if (size == 0) {
								// A stored size of 0 falls back to the file length before the size
								// check.
								size = path.length();
							}
							// NOTE: Only files larger than 15000 bytes will be shown.
							if (size > 15000L) {

								ItemRecord item = new ItemRecord();

								/* fulfill all data for Item object */
								item.setId(id);

								String title = "";
								if (displayName != null
										&& displayName.trim().length() > 0) {
									title = displayName;
								} else {
									// A null or blank display name falls back to the file name
									// taken from the path.
									title = FileUtil.getFileNameFromPath(data);
								}
								item.setTitle(title);

								item.setUrl(data);
								item.setTimestamp(dateAdded);
								item.setSize(size);
								// sort key from the title; "~" when it does not start with a-z
								if (title != null
										&& title.trim().length() > 0) {
									// The sort key is kept in the mimeType field. If
									// pinyinConverter.copyChars returns text starting with a digit
									// such as 3, that character is below a and the key becomes ~;
									// text starting with r keeps its lowercase form.
									item.setMimeType(pinyinConverter
											.copyChars(title.trim())
											.toLowerCase());
									if (item.getMimeType() != null
											&& item.getMimeType().length() > 0) {
										if (item.getMimeType().charAt(0) < 'a'
												|| item.getMimeType().charAt(0) > 'z') {
											item.setMimeType("~");
										}
									} else {
										// An empty converted key is also replaced by ~.
										item.setMimeType("~");
									}
								}

								items.add(item);

							}
						}
					} catch (Exception e) {
						// A row that throws is logged and left out, and reading continues.
						AppLogger.logError(this, e);

					}

				} // end while cursor next
			} // end if cursor
		} catch (Exception e) {
			// stop reading and send what was collected so far
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// Update data browser
		Bundle bundle = MessageBundle.wrapObject(items);
		Intent intent = new Intent();
		intent.setAction("LOAD_SYSTEM_DOCUMENTS_FILE_FINISH");
		intent.putExtras(bundle);
		LocalBroadcastManager.getInstance(
				ApplicationIshare.getInstance()).sendBroadcast(
				intent);
	}

	@Override
	public void run() {
		loadDocuments();
	}
}
