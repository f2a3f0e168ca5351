package com.system.file.view;

import com.system.file.dao.AppInfo;

import java.util.Comparator;

class ModifiedTimeComparator implements Comparator {
	@Override
	public int compare(Object object, Object object1) {
		return compareItems((AppInfo)object, (AppInfo)object1);
	}
	
	public int compareItems(AppInfo info1, AppInfo info2) {
		long d1 = info1.getLastAccessed().getTime();
		long d2 = info2.getLastAccessed().getTime();
		
		// Only the sign is returned, so the long difference is never narrowed to int. Accessed
		// times 1000 and 2000 give 1, placing the newer item first.
		long d = d2 - d1;//from latest to oldest
		
		if (d > 0) {
			return 1;
		} else if (d == 0) {
			return 0;
		} else {
			return -1;
		}
	}
}
