/*
 * Opens the blitz.db SQLite file and builds or rebuilds its tables from SQL text and table names
 * handed in by callers. Every constructor call appends to two static lists shared by all
 * instances. As a result, onCreate runs each create statement gathered so far, and onUpgrade drops
 * each gathered table name before calling onCreate again.
 */
package com.lanbetec.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.utils.Logger;
import com.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * When the file on disk carries a lower version than this, SQLiteOpenHelper calls onUpgrade on
     * open.
     */
    public static final int DB_VERSION = 113;
    public static final String DROP_TABLE_IF_EXISTS = "DROP TABLE IF EXISTS ";
    public static final String CONCAT_PLACEHOLDER = "%s%s";
    public static final String DB_NAME = "blitz.db";
    /**
     * These lists are shared by every instance and never cleared, so the order of constructor
     * calls is the order the statements run in.
     */
    private static ArrayList<String> createStatements = new ArrayList<String>();
    private static ArrayList<String> dropTableNames = new ArrayList<String>();

    /**
     * Either argument may be blank; blank entries are skipped later in onCreate and onUpgrade.
     */
    public DatabaseHelper(Context context, String param, String dropTables) {
        super(context, DB_NAME, null, DB_VERSION);
        Logger.info("vi", "DatabaseHelper: param=" + param);
        createStatements.add(param);
        dropTableNames.add(dropTables);
    }

    public static synchronized void deleteDatabase(Context context) {
        Logger.info("vi", "DatabaseHelper: deleteDB");
        String dbPath = "/data/data/" + context.getPackageName() + "/databases/" + DB_NAME;
        Logger.info("vi", "DatabaseHelper: deleteDB: path=" + dbPath);

        File file = new File(dbPath);

        // A missing file or a failed delete is only logged; the method returns no result to the
        // caller.
        if (file.exists()) {
            boolean success = file.delete();
            if (!success) {
                Logger.info("vi", "DatabaseHelper: deleteDB: error!!! ");
            } else {
                Logger.info("vi", "DatabaseHelper: deleteDB: ok!!! ");
            }
        } else {
            Logger.info("vi", "DatabaseHelper: deleteDB: not exists!!! ");
        }
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        Logger.info("vi", "DatabaseHelper: onCreate=");
        for (String createSqlStr : createStatements) {
            if (!StringUtils.isBlank(createSqlStr)) {
                sqLiteDatabase.execSQL(createSqlStr);
                Logger.info("vi", "DatabaseHelper: CREATE SECESS: param=" + createSqlStr);
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        Logger.info("vi", "DatabaseHelper : onUpgrade oldVersion=" + oldVersion + "  newVersion=" + newVersion);
        for (String dropTable : dropTableNames) {
            if (StringUtils.isBlank(dropTable)) {
                continue;
            }
            // For example, a name of nodes becomes the statement DROP TABLE IF EXISTS nodes.
            String sql = String.format(CONCAT_PLACEHOLDER, DROP_TABLE_IF_EXISTS, dropTable);
            sqLiteDatabase.execSQL(sql);
        }
        // Recreating after the drops means an upgrade discards all rows in the dropped tables.
        onCreate(sqLiteDatabase);
    }
}
