/*
 * Orders AppInfo items by size, largest first, casting both arguments to AppInfo before comparing.
 */
package com.system.file.view;

import com.system.file.dao.AppInfo;

import java.util.Comparator;

class SizeComparator implements Comparator {
	@Override
	public int compare(Object lhs, Object rhs) {
		return compareItems((AppInfo)lhs, (AppInfo)rhs);
	}
	
	public int compareItems(AppInfo lhs, AppInfo rhs) {
		long s1 = lhs.getSize();
		long s2 = rhs.getSize();
		
		long s = s2 - s1;//orderBy size desc!
		
		// Example: sizes 300 and 500 give s = 200, so 1 puts the larger rhs first.
		if (s > 0) {
			return 1;
		} else if (s == 0) {
			return 0;
		} else {
			return -1;
		}
	}
}
