/*
 * Opens the history database from a file copied out of a bundled raw resource rather than built by
 * SQL. checkOrCopyDB places that file under dirPath when it is absent, and onUpgrade deletes and
 * recopies it when the stored version is below dbVersion. onUpgrade runs on a connection to the
 * file it deletes, so it sets the reopen flag, and the overridden getters then close that
 * connection and open the fresh copy. dirPath is static and must be set before the constructor
 * runs, since the context given to the superclass is built from it.
 */
package com.system.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.system.util.AppLogger;
import com.system.util.ApplicationIshare;
import com.utils.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 数据库保存类，如果数据库不存在，则从资源复制一份，升级时先删除之前的，然后重新复制
 * 
 */
public class OpenDB extends SQLiteOpenHelper{

    /**
     * Each copy allocates a buffer of this many bytes; larger resources are still copied by
     * repeated reads.
     */
    private static final int BUFFER_SIZE = 5000000;//缓冲大小
    /**
     * Passed as the helper's version; raising it makes the next open of an existing file call
     * onUpgrade.
     */
    public static int dbVersion = 2;
    public static String dirPath;
    public String PACKAGE_NAME;
    public static final byte[] emptyBuffer = new byte[0];
    /**
     * Set by onUpgrade: the connection it ran on still holds the deleted file, so it is closed
     * and the new copy opened in its place.
     */
    private boolean reopen;
    
    public OpenDB(Context context){
        // The database name "history" is also the file name that onUpgrade builds as dirPath +
        // "/history".
        super(new DatabaseContext(context, getDirPath(context)), HistoryColumns.HISTORY_TABLE_NAME, null, dbVersion);
    }

    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        SQLiteDatabase db = super.getWritableDatabase();
        // The flag is cleared before reopening, so the second super call opens the new file
        // without repeating this step.
        if (reopen) {
            reopen = false;
            db.close();
            db = super.getWritableDatabase();
        }
        return db;
    }

    @Override
    public synchronized SQLiteDatabase getReadableDatabase() {
        SQLiteDatabase db = super.getReadableDatabase();
        // After an upgrade, getWritableDatabase closes the connection to the deleted file and opens the new copy.
        return reopen ? getWritableDatabase() : db;
    }
    
    private static String getDirPath(Context context) {
    	Logger.info("db","OpenDB : getDirPath");
    	// The context argument is not used; the result is whatever dirPath holds at the time of
    	// the call.
    	return dirPath;
	}

    private void deleteDB(String paths){
        Logger.info("db","OpenDB : deleteDB");
		File fdata = new File(paths);
		// A missing file is skipped, and a failed delete is not reported.
		if (fdata.exists()){
			fdata.delete();
		}
	}

	public static Boolean checkOrCopyDB(String path){//检测数据库是否存在，不存在则从资源复制一份；返回数据库原先是否已存在
            Logger.info("db","OpenDB : checkDBExist");
    	boolean flag = false;
        try{
            File dbfile = new File(path);
            if (!dbfile.exists()){

                InputStream is = ApplicationIshare.getInstance()
                        .getResources().openRawResource(
                                R.raw.history); 
                // Copying into a .tmp file and renaming only after every byte is written keeps a
                // half-copied file from sitting at the real path, where a later check would treat
                // it as complete.
                File tmpfile = new File(path + ".tmp");
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(tmpfile);
                    byte[] buffer = new byte[BUFFER_SIZE]; //缓冲区
                    int count = 0 ;
                    // read returns -1 at end of stream, which ends the loop.
                    while((count=is.read(buffer))>0)
                    {
                        fos.write(buffer,0,count);
                    }
                } finally {
                    try {
                        // The nested finally closes the input stream even if closing the output
                        // throws.
                        if (fos != null) fos.close();
                    } finally {
                        is.close();
                    }
                }
                if (!tmpfile.renameTo(dbfile)) {
                    throw new IOException("rename failed");
                }
            } else {
                flag = true;
            }
    	}catch(FileNotFoundException fne){
    		AppLogger.logInfo2("Database", "File not found");
    	}catch(IOException ioe){
    		AppLogger.logInfo2("Database", "IO exception");
    	}
    	
        // True only when the file already existed; a fresh copy and a failed copy both return
        // false.
        return flag;
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
            // No tables are created here; the schema arrives with the copied file.
            Logger.info("db","OpenDB : onCreate");
		
    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {//升级，删除数据库，复制新的过去
            Logger.info("db","OpenDB : onUpgrade");
    	deleteDB(dirPath + "/" +HistoryColumns.HISTORY_TABLE_NAME);//删除数据库
    	checkOrCopyDB(dirPath + "/" +HistoryColumns.HISTORY_TABLE_NAME);//复制新数据库
    	reopen = true;
    }
}
