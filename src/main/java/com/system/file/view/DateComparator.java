package com.system.file.view;

import com.system.file.dao.AppInfo;

import java.util.Comparator;

class DateComparator implements Comparator {
	@Override
	public int compare(Object object, Object object1) {
		return compareItems((AppInfo)object, (AppInfo)object1);
	}
	
	public int compareItems(AppInfo info1, AppInfo info2) {
		long d1 = info1.getDate().getTime();
		long d2 = info2.getDate().getTime();
		
		// Newest first: times 2000 and 1000 give d = 1000 and return -1, so 2000 sorts ahead.
		long d = d1 - d2;//orderBy date DESC!

		if (d > 0) {
			return -1;
		} else if (d == 0) {
			return 0;
		} else {
			return 1;
		}
	}
}
