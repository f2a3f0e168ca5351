/*
 * Sorts AppInfo items by getPriority() in descending order: priorities 3 and 7 give 7-3=4, so 7
 * comes first.
 */
package com.system.file.view;

import com.system.file.dao.AppInfo;

import java.util.Comparator;

//降序排序
class ApkSizeComparator implements Comparator<AppInfo> {

	public int compareBySize(AppInfo lhs, AppInfo rhs) {
		return rhs.getPriority() - lhs.getPriority();
	}

	@Override
	public int compare(AppInfo lhs, AppInfo rhs) {
		return compareBySize(lhs, rhs);
	}

}
