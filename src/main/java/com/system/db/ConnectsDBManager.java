/*
 * Runs the connection-count helper's work off the calling thread. Each public method posts to a
 * Handler bound to the thread that first called getInstance, and that posted task hands the
 * database work to a background thread. Table creation and inserts share one single-thread
 * executor, while the log dump and the totals query each start a new Thread. createTable must be
 * called first because it supplies the SQLiteDatabase that later tasks pass to
 * ConnectsDBHelper.getInstance; results return through ResultCallback on the handler's thread.
 */
package com.system.db;

import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.system.util.ApplicationIshare;
import com.system.util.ResultCallback;
import com.utils.Logger;

/**
 * 允许异步处理数据库的操作
 * 
 */
public class ConnectsDBManager {
    private static ConnectsDBManager instance = null;
    /**
     * Assigned by the first createTable call and read by every background task.
     */
    SQLiteDatabase database;
    Handler handler;
    /**
     * A single worker thread, so queued creates and inserts run one after another in submission
     * order.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private ConnectsDBManager() {
        Logger.info("db","ConnectsDBManager");
        // new Handler() takes the current thread's Looper, so the first getInstance call must come
        // from a thread that has one; posted callbacks later run on that thread.
        handler = new Handler();
    }

    public static ConnectsDBManager getInstance() {
        Logger.info("db","ConnectsDBManager : getInstance");
        if (instance == null) {
            instance = new ConnectsDBManager();
        }
        return instance;
    }

    public void createTable(SQLiteDatabase db) {
        Logger.info("db","ConnectsDBManager : createTable");
        // Only the first database passed is kept; later calls still queue another create on it.
        if (null == database) {
            this.database = db;
        }

        // Table creation and inserts run in posting order on one worker thread; the other calls
        // start a fresh thread, so their work can run in any order and at the same time.
        handler.post(new Runnable() {
            @Override
            public void run() {

                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // 获取数据库帮助实例
                        ConnectsDBHelper dbHelper = ConnectsDBHelper
                                .getInstance(database);
                        // 建表操作
                        dbHelper.createTable();
                    }
                });

            }
        });

    }

    public void insertData(final String androidId) {
        Logger.info("db","ConnectsDBManager : insertData androidId=" + androidId);
        handler.post(new Runnable() {
            @Override
            public void run() {

                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        ConnectsDBHelper dbHelper = ConnectsDBHelper
                                .getInstance(database);
                        dbHelper.insertData(androidId);
                    }
                });

            }
        });
    }

    public void logShowTableData() {
        Logger.info("db","ConnectsDBManager : logShowTableData");
        handler.post(new Runnable() {
            @Override
            public void run() {

                new Thread() {
                    @Override
                    public void run() {
                        ConnectsDBHelper dbHelper = ConnectsDBHelper
                                .getInstance(database);
                        dbHelper.logShowTableData();
                    }
                }.start();

            }
        });
    }

    public void getConnectsAndDevices(final ResultCallback listener) {
        Logger.info("db","ConnectsDBManager : getConnectsAndDevices");
        handler.post(new Runnable() {
            @Override
            public void run() {
                new Thread() {
                    @Override
                    public void run() {
                        ConnectsDBHelper dbHelper = ConnectsDBHelper
                                .getInstance(database);
                        // The two totals come from separate queries, so an insert finishing
                        // between them can leave them out of step.
                        int conncets = dbHelper.getConnects();
                        int devices = dbHelper.getConnectDevices();
                        // The format string receives the device total first and the connection
                        // total second.
                        final String text = String.format(
                                        ApplicationIshare.getInstance()
                                                        .getResources()
                                                        .getString(
                                                                        R.string.connects_and_devices_desc),
                                        devices, conncets);
                        // Posting back runs the callback on the handler's thread rather than on
                        // this worker.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onResult(text);
                            }
                        });
                    }
                }.start();

            }
        });
    }
}
