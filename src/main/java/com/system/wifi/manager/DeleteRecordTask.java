/*
 * Removes one file record from the database on a background thread started by
 * WifiRecordManager.deleteRecord. When deleteFile is true and the item is not checked, it also
 * deletes the file at the item's thumbnail path.
 */
package com.system.wifi.manager;

import com.system.db.DBService;
import com.system.wifi.dao.FileItem;

import java.io.File;

class DeleteRecordTask extends Thread {

    final WifiRecordManager manager;
    FileItem item;
    boolean deleteFile;

    public DeleteRecordTask(WifiRecordManager manager, FileItem item, boolean deleteFile) {
        super();
        this.manager = manager;
        this.item = item;
        this.deleteFile = deleteFile;

    }

    @Override
    public void run() {

        DBService.getInstance().deleteFileRecord(item);
        if (!item.isChecked() && deleteFile) {
            File file = new File(item.getThumbnailPath());
            file.delete();
        }
    }
}
