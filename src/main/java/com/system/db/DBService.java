/*
 * Stores transfer records in a SQLite table named history and reads them back as FileItem or
 * AppInfo objects. A lazily created singleton sets up the database path and an OpenDB helper once.
 * Each record method then locks OpenDB.emptyBuffer, opens the database, works on it and closes it
 * before releasing the lock. Writes go through addFileRecord, and cursorToTransferRecord reads the
 * same column mapping back. Reads drop rows whose stored file path no longer exists on disk.
 * Exceptions are logged and swallowed, so callers get no error signal, only an empty or shorter
 * list.
 */
package com.system.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.system.file.dao.AppInfo;
import com.system.util.ApplicationIshare;
import com.system.util.AppLogger;
import com.system.wifi.dao.FileItem;
import com.utils.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DBService {

	private static DBService sInstance;

	/**
	 * Built only after the database file check in the constructor; every record method opens and
	 * closes its connection through it.
	 */
	private OpenDB dbHelper;

	private Context mContext;

	/**
	 * Order of steps: dirPath is set from the app's data directory first, then checkOrCopyDB
	 * receives dataDir + "/history", and only then is the helper created, so the file check runs
	 * before any connection is opened.
	 */
	private DBService() {
		Logger.info("db", "DBService");
		mContext = ApplicationIshare.getInstance().getApplicationContext();
		OpenDB.dirPath = mContext.getApplicationInfo().dataDir;
		OpenDB.checkOrCopyDB(OpenDB.dirPath + "/" + "history");

		dbHelper = new OpenDB(mContext);
	}

	/**
	 * Synchronized so that concurrent first calls create only one instance, and the constructor's
	 * file check runs once.
	 */
	public static synchronized DBService getInstance() {

		Logger.info("db", "DBService : getInstance");
		if (sInstance == null) {
			sInstance = new DBService();
		}
		return sInstance;
	}

	/**
	 * 检测是否存在
	 */
	private boolean containsName(List<AppInfo> list, String name) {
		Logger.info("db", "DBService : checkExist");
		// Compares names with exact equals and returns true at the first match; an empty list
		// gives false.
		for (AppInfo appInfo : list) {
			if (appInfo.getName().equals(name)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 添加传输记录
	 */
	public void addFileRecord(FileItem file) {
		Logger.info("db", "DBService :addFileRecord");
		// All record methods lock the same OpenDB.emptyBuffer object, so an insert never overlaps
		// a query or delete made through this class.
		synchronized (OpenDB.emptyBuffer) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try {
				// Column names differ from the FileItem getters they store (fileType holds
				// getOrder, receiverNick holds getSizeText, storagePath holds getThumbnailPath).
				// cursorToTransferRecord and deleteFileRecord depend on this exact mapping, so any
				// change must be made in all three places.
				ContentValues values = new ContentValues();
				values.put("downLoadState", file.getFileType());
				values.put("apkPkgName", file.getOwnerName());
				values.put("apkState", file.getLoadState());
				values.put("fileName", file.getFileName());
				values.put("filesize", file.getSize());
				values.put("fileType", file.getOrder());
				values.put("receiverNick", file.getSizeText());
				values.put("recevierIcon", file.getThumbnailRes());
				values.put("recodeTime", file.getModifiedTime());
				values.put("isSender", file.isChecked() ? 1 : 0);
				values.put("senderIcon", file.getIconRes());
				values.put("senderNick", file.getFolderPath());
				values.put("storagePath", file.getThumbnailPath());

				// insertOrThrow raises on a failed insert; the catch only logs it, so callers
				// cannot tell whether the row was written.
				db.insertOrThrow("history", null, values);
			} catch (Exception e) {
				AppLogger.logError(this, e);
			} finally {
				if (db != null)
					db.close();
			}
		}
	}

	/**
	 * 删除一条记录
	 */
	public void deleteFileRecord(FileItem file) {
		Logger.info("db", "DBService : deleteFileRecord");
		synchronized (OpenDB.emptyBuffer) {
			SQLiteDatabase db = null;
			try {
				db = dbHelper.getReadableDatabase();
				// A row is removed only if all four columns match. recodeTime is bound as the
				// decimal text of getModifiedTime, so 1700 becomes "1700". Every matching row is
				// deleted, duplicates included.
				db.delete("history", "receiverNick = ? and senderNick = ? and fileName = ? and recodeTime = ? ", new String[] {
								file.getSizeText(), file.getFolderPath(), file.getFileName(), file.getModifiedTime() + ""
						});
			} catch (Exception e) {
				AppLogger.logError(this, e);
			} finally {
				if (db != null)
					db.close();
			}
		}
	}

	/**
	 * 获取最新的传输记录
	 */
	public List<FileItem> getFileRecordList() {
		Logger.info("db", "DBService : getFileRecordList");
		synchronized (OpenDB.emptyBuffer) {
			List<FileItem> objects = new ArrayList<FileItem>();
			SQLiteDatabase db = null;
			Cursor cursor = null;
			try {
				db = dbHelper.getReadableDatabase();
				// Newest rows come first, ordered by descending recodeTime.
				cursor = db.rawQuery(" SELECT * FROM history ORDER BY  recodeTime desc", null);
				while (cursor.moveToNext()) {
					FileItem obj = cursorToTransferRecord(cursor);
					// Rows whose storagePath file is gone are skipped. A null path makes new File
					// throw, which ends the scan, and the rows gathered so far are returned.
					if (obj != null && new File(obj.getThumbnailPath()).exists()) {
						objects.add(obj);
					}
				}

			} catch (Exception e) {
				AppLogger.logError(this, e);
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				if (db != null) {
					db.close();
				}
			}
			return objects;
		}
	}

	/**
	 * 获取已发送的APK记录（按包名去重）
	 */
	public List<AppInfo> getHistoryApkSendList() {
		Logger.info("db", "DBService : getHistoryApkSendList");
		synchronized (OpenDB.emptyBuffer) {
			List<AppInfo> objects = new ArrayList<AppInfo>();
			SQLiteDatabase db = null;
			Cursor cursor = null;
			try {
				db = dbHelper.getReadableDatabase();
				// Selects sent rows (isSender = 1) whose fileType column, which holds
				// FileItem.getOrder, equals 1, newest first.
				StringBuilder builder = new StringBuilder();
				builder.append(" SELECT * FROM ");
				builder.append("history");
				builder.append(" WHERE ");
				builder.append("isSender");
				builder.append(" =1");
				builder.append(" AND ");
				builder.append("fileType");
				builder.append(" =1");
				builder.append(" ORDER BY  ");
				builder.append("recodeTime");
				builder.append(" desc");
				cursor = db.rawQuery(builder.toString(), null);
				while (cursor.moveToNext()) {
					AppInfo obj = cursorToApkRecord(cursor);
					// The name check runs before the file check, so the newest row for a package
					// wins only if its file exists. Rows A(t=3, file missing), B(t=2), A(t=1) give
					// [B, A(t=1)].
					if (obj != null && !containsName(objects, obj.getName()) && (new File(obj.getDescription())).exists())
						objects.add(obj);
				}

			} catch (Exception e) {
				AppLogger.logError(this, e);
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				if (db != null) {
					db.close();
				}
			}

			return objects;
		}
	}

	/**
	 * Reverses the column mapping of addFileRecord field by field. isSender becomes checked only
	 * when it equals 1, and every restored item is marked selected.
	 */
	private FileItem cursorToTransferRecord(Cursor cursor) {
		Logger.info("db", "DBService : getFileRecord");
		FileItem file = new FileItem();
		file.setFileType(cursor.getInt(cursor.getColumnIndex("downLoadState")));
		file.setOwnerName(cursor.getString(cursor.getColumnIndex("apkPkgName")));
		file.setLoadState(cursor.getInt(cursor.getColumnIndex("apkState")));
		file.setFileName(cursor.getString(cursor.getColumnIndex("fileName")));
		file.setSize(cursor.getLong(cursor.getColumnIndex("filesize")));
		file.setOrder(cursor.getInt(cursor.getColumnIndex("fileType")));
		file.setSizeText(cursor.getString(cursor.getColumnIndex("receiverNick")));
		file.setThumbnailRes(cursor.getInt(cursor.getColumnIndex("recevierIcon")));
		file.setModifiedTime(cursor.getLong(cursor.getColumnIndex("recodeTime")));
		file.setChecked(cursor.getInt(cursor.getColumnIndex("isSender")) == 1);
		file.setIconRes(cursor.getInt(cursor.getColumnIndex("senderIcon")));
		file.setFolderPath(cursor.getString(cursor.getColumnIndex("senderNick")));
		file.setThumbnailPath(cursor.getString(cursor.getColumnIndex("storagePath")));
		file.setSelected(true);

		return file;
	}

	/**
	 * Builds an AppInfo from a subset of columns: package name as name, fileName as note, and
	 * storagePath as description, which is the path getHistoryApkSendList checks on disk.
	 * recodeTime is taken as milliseconds for the Date.
	 */
	private AppInfo cursorToApkRecord(Cursor c) {
		Logger.info("db", "DBService : getAPKMsg");
		AppInfo appInfo = new AppInfo();
		appInfo.setName(c.getString(c.getColumnIndex("apkPkgName")));
		appInfo.setNote(c.getString(c.getColumnIndex("fileName")));
		appInfo.setSize(c.getLong(c.getColumnIndex("filesize")));
		appInfo.setDescription(c.getString(c.getColumnIndex("storagePath")));
		long time = c.getLong(c.getColumnIndex("recodeTime"));
		appInfo.setLastAccessed(new Date(time));

		return appInfo;
	}
}
