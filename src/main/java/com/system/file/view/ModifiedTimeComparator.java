/*
 * Orders AppInfo items by last-accessed time, most recent first, casting both arguments to AppInfo
 * before comparing.
 */
package com.system.file.view;

import com.system.file.dao.AppInfo;

import java.util.Comparator;

class ModifiedTimeComparator implements Comparator {
	@Override
	public int compare(Object lhs, Object rhs) {
		return compareItems((AppInfo)lhs, (AppInfo)rhs);
	}
	
	public int compareItems(AppInfo lhs, AppInfo rhs) {
		long d1 = lhs.getLastAccessed().getTime();
		long d2 = rhs.getLastAccessed().getTime();
		
		long d = d2 - d1;//from latest to oldest
		
		// Example: lhs 2000 and rhs 1000 give d = -1000, so -1 and lhs sorts first.
		if (d > 0) {
			return 1;
		} else if (d == 0) {
			return 0;
		} else {
			return -1;
		}
	}
}
