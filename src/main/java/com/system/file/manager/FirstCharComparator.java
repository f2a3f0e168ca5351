/*
 * Orders FileEntry objects by the first char of getMimeType, returning the difference of the two
 * char codes, which cannot overflow an int.
 */
package com.system.file.manager;

import com.system.file.dao.FileEntry;

import java.util.Comparator;

class FirstCharComparator implements Comparator {

    public int compareFirstChar(FileEntry file1, FileEntry file2) {
        char first = file1.getMimeType().charAt(0);
        char second = file2.getMimeType().charAt(0);
        return (first - second);
    }

    @Override
    public int compare(Object lhs, Object rhs) {

        return compareFirstChar((FileEntry) lhs, (FileEntry) rhs);
    }

}
