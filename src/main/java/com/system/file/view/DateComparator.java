/*
 * Orders AppInfo items by getDate, newest first; compare casts both arguments to AppInfo and
 * passes them to compareItems.
 */
package com.system.file.view;

import com.system.file.dao.AppInfo;

import java.util.Comparator;

class DateComparator implements Comparator {
	@Override
	public int compare(Object lhs, Object rhs) {
		return compareItems((AppInfo)lhs, (AppInfo)rhs);
	}
	
	public int compareItems(AppInfo lhs, AppInfo rhs) {
		long d1 = lhs.getDate().getTime();
		long d2 = rhs.getDate().getTime();
		
		long d = d1 - d2;//orderBy date DESC!

		// Only the sign of the difference is returned, as -1, 0 or 1, so lhs with the later date
		// sorts first.
		if (d > 0) {
			return -1;
		} else if (d == 0) {
			return 0;
		} else {
			return 1;
		}
	}
}
