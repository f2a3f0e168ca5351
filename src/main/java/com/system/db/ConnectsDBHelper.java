/*
 * Keeps one row per android_id string in connects_table with a running connect_count, and answers
 * totals over that table. One shared instance wraps the SQLiteDatabase given on the first
 * getInstance call, and createTable must have run on that database before the other queries can
 * find the table. insertData asks isAndroidIdExists whether to insert or to call
 * updateConnectCount, and updateConnectCount builds the new value from getCount, so each call
 * moves a count by one. Each query catches its own exceptions, logs them and falls back to a
 * default value instead of throwing.
 */
package com.system.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.utils.Logger;

/**
 * 用户连接数量计数的数据库处理类
 * 
 */
public class ConnectsDBHelper {
	private static final String TAG = ConnectsDBHelper.class.getSimpleName();
	private final String tableName = "connects_table";
	private final String ANDROID_ID = "android_id";
	private final String connectCountColumn = "connect_count";
	
	/**
	 * Set only through the one-argument constructor, so it stays null for an instance built by the
	 * no-argument one.
	 */
	private SQLiteDatabase mDB = null;//本地数据库实例
    private static ConnectsDBHelper instance = null;
	
	private ConnectsDBHelper(){
            Logger.info("db","ConnectsDBHelper");
	}
	
	private ConnectsDBHelper(SQLiteDatabase mDB){
            this.mDB = mDB;
            Logger.info("db","ConnectsDBHelper mDB=" + mDB);
	}
    
    public static ConnectsDBHelper getInstance(SQLiteDatabase db) {
            Logger.info("db","ConnectsDBHelper : getInstance");
        // Later calls return the first instance and ignore their argument, so a database passed
        // afterwards is never used.
        if (instance == null) {
            instance = new ConnectsDBHelper(db);
        }
        return instance;
    }
    
        /**
         * 查询是否存在该ANDROID ID
         */
	public boolean isAndroidIdExists(final String androidId) {
            // Stays false for a null id, and also when the query fails, because count then stays
            // 0.
            boolean result = false;
            if (null != androidId) {
                // COUNT(*) always yields exactly one row: 0 when the id is absent, 1 when present,
                // since android_id is the primary key.
                String SELECT_CONNECTS = "select COUNT(*) as acount from " + tableName
                                + " where " + ANDROID_ID + "=?;";

                int count = 0;
                Logger.info("db","ConnectsDBHelper : isExistsAndroidId SELECT_CONNECTS=" + SELECT_CONNECTS);
                Cursor cursor = null;
                try {
                    cursor = mDB.rawQuery(SELECT_CONNECTS, new String[] { androidId });
                    if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    count = cursor.getInt(cursor.getColumnIndex("acount"));
                    } 
                } catch (Exception e) {
                        Log.e(TAG, e.toString());
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                if (count > 0) {
                    result = true;
                }
            }
            return result;
    }
	
    /**
     * 插入数据操作，已存在则连接次数加一
     */
	public synchronized void insertData(String androidId) {
		// Synchronized with updateConnectCount on this instance, so the existence check and the
		// write are not interleaved with another insert or update through the same helper.
		Logger.info("db","ConnectsDBHelper : insertData androidId=" + androidId);
            if (null != androidId) {
                // A known id goes through updateConnectCount and a new one starts at 1; for
                // example, the first call for id A inserts (A, 1) and the second finds it and
                // stores 2.
                if (isAndroidIdExists(androidId)) {
                    updateConnectCount(androidId);
                } else {
                    // The values list is positional, so it relies on the column order from
                    // createTable: android_id first, connect_count second.
                    String DB_INSERT_CONNECTS = "insert into " + tableName + " values( ?,"
                                    + 1 + " );";
                    try {
                            mDB.execSQL(DB_INSERT_CONNECTS, new Object[] { androidId });
                    } catch (Exception e) {
                            Log.e(TAG, e.toString());
                    }
                }
            }
	}
	
        /**
         * 更新连接次数
         */
	public synchronized void updateConnectCount(String androidId) {
		Logger.info("db","ConnectsDBHelper : updateConnectCount androidId=" + androidId);
                // getCount returns 1 when no row exists, so a direct call for an unknown id
                // computes 2 and the update then matches no row.
                int count = getCount(androidId);
                count++;
                // The new count goes into the SQL text while the id is bound as a parameter; for
                // example, a stored 3 is read, becomes 4, and 4 is written.
                String DB_UPDATE_CONNECTS ="update " + tableName +
                                " set " + connectCountColumn + "=" + count + 
                                " where " + ANDROID_ID + "=?;";
                try {
                        mDB.execSQL(DB_UPDATE_CONNECTS, new Object[] { androidId });
                } catch (Exception e) {
                        Log.e(TAG, e.toString());
                }
	}

        /**
         * 获取ANDROID ID对应的次数
         */
	public int getCount(String androidId) {
                // 1 is returned for a null id, a missing row or a failed query, matching the
                // column default set in createTable.
                int count = 1;
            if (null != androidId) {
        	Logger.info("db","ConnectsDBHelper : getCount androidId=" + androidId);
                String GET_SINGLE_CONNECTS = "select " + connectCountColumn + " from "
                                + tableName + " where " + ANDROID_ID + "=?;";
                Cursor cursor = null;
                try {
                    cursor = mDB.rawQuery(GET_SINGLE_CONNECTS, new String[] { androidId });
                    // moveToFirst is false on an empty result, which keeps the default.
                    if (cursor != null && cursor.moveToFirst()) {
                        count = cursor
                                        .getInt(cursor.getColumnIndexOrThrow(connectCountColumn));
                    }
                } catch (Exception e) {
                        Log.e(TAG, e.toString());
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
            return count;
        }
    
    /**
     * 新建表操作
     */
	public void createTable() {
                // "if not exists" lets this run on every start without error; the primary key
                // makes a second plain insert of the same id fail, which is why insertData checks
                // first.
                String DB_CREATE_TABLE_CONNECTS = "create table if not exists " + tableName + "("
                                + ANDROID_ID + " text primary key," + connectCountColumn
                                + " integer not null default 1" + ");";
                mDB.execSQL(DB_CREATE_TABLE_CONNECTS);
        	Logger.info("db","ConnectsDBHelper : createTable DB_CREATE_TABLE_CONNECTS=" + DB_CREATE_TABLE_CONNECTS);
	}
	
        /**
         * 获取设备数总数
         */
	public int getConnectDevices() {
                Logger.info("db","ConnectsDBHelper : getConnectDevices");
                // android_id is the primary key, so this equals the number of rows, one per
                // distinct device id.
                String SUM_CONNECT_DEVICES = "select COUNT(" + ANDROID_ID + ") as acount from "
                                + tableName;

                int count = 0;
                Cursor cursor = null;
                try {
                    cursor = mDB.rawQuery(SUM_CONNECT_DEVICES, null);
                    if (cursor != null && cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        count = cursor.getInt(cursor.getColumnIndex("acount"));
                    }
                } catch (Exception e) {
                        Log.e(TAG, e.toString());
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                return count;
    }
	
        /**
         * 获取连接次数总数
         */
	public int getConnects() {
                Logger.info("db", "ConnectsDBHelper : getConnects");
                // Unlike COUNT, SUM over an empty table gives NULL rather than 0, though the query
                // still returns one row.
                String SUM_CONNECTS = "select SUM(" + connectCountColumn + ") " + "as asum"
                                + " from " + tableName + ";";
                int count = 0;
                Cursor cursor = null;
                try {
                    cursor = mDB.rawQuery(SUM_CONNECTS, null);
                    if (cursor != null && cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        count = cursor.getInt(cursor.getColumnIndex("asum"));
                    }
                } catch (Exception e) {
                        Log.e(TAG, e.toString());
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                return count;
    }
	
        /**
         * 当前数据库数据列表显示
         */
	public void logShowTableData() {
        Logger.info("db", "ConnectsDBHelper : logShowTableData");
                String SELECT_CONNECTS = "select *from " + tableName + ";";
                Cursor cursor = null;
                try {
                    cursor = mDB.rawQuery(SELECT_CONNECTS, null);
                    // A fresh cursor sits before the first row, so moveToNext visits every row
                    // starting with the first.
                    if (cursor != null && cursor.getCount() > 0) {
                        while (cursor.moveToNext()) {
                            Log.d(TAG,
                                            "android_id="
                                                            + cursor
                                                                            .getString(cursor
                                                                                            .getColumnIndexOrThrow(ANDROID_ID))
                                                            + ",connect_count="
                                                            + cursor.getInt(cursor
                                                                            .getColumnIndexOrThrow(connectCountColumn)));

                        }
                    }
                } catch (Exception e) {
                        Log.e(TAG, e.toString());
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
        }
}
