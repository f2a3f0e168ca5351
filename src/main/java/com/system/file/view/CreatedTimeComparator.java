/*
 * Orders AppInfo items by last-modified time, newest first; compare casts both arguments to
 * AppInfo and passes them to compareItems.
 */
package com.system.file.view;

import com.system.file.dao.AppInfo;

import java.util.Comparator;

class CreatedTimeComparator implements Comparator {
	@Override
	public int compare(Object lhs, Object rhs) {
		return compareItems((AppInfo)lhs, (AppInfo)rhs);
	}
	
	public int compareItems(AppInfo lhs, AppInfo rhs) {
		long d1 = lhs.getLastModified().getTime();
		long d2 = rhs.getLastModified().getTime();
		
		// Example: lhs 2000 and rhs 1000 give d = 1000, so -1 puts lhs first.
		long d = d1 - d2;
		
		if (d > 0) {
			return -1;
		} else if (d == 0) {
			return 0;
		} else {
			return 1;
		}
	}
}
