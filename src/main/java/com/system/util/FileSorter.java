/*
 * Sorts a list of AppInfo in place with a new FileComparator. Any exception thrown while sorting
 * is logged as a warning rather than rethrown.
 */
package com.system.util;

import com.system.file.dao.AppInfo;

import java.util.Collections;
import java.util.List;

public class FileSorter {
    private static final String TAG = FileSorter.class.getSimpleName();

    public static void sortFiles(List<AppInfo> files) {
        FileComparator comparator = new FileComparator();
        try {
            Collections.sort(files, comparator);
        } catch (Exception e) {
            AppLogger.logWarning(TAG, e);
        }
    }
}
