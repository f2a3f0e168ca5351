/*
 * Orders AppInfo items by the first letter of getMimeType(), case ignored, via a char difference;
 * values must be non-empty.
 */
package com.system.file.view;

import com.system.file.dao.AppInfo;

import java.util.Comparator;

//按首字母排序
class ApkNameSortComparator implements Comparator<AppInfo> {

	public int compareByName(AppInfo lhs, AppInfo rhs) {
		return lhs.getMimeType().toLowerCase().charAt(0) - rhs.getMimeType().toLowerCase().charAt(0);
	}

	@Override
	public int compare(AppInfo lhs, AppInfo rhs) {
		return compareByName(lhs, rhs);
	}

}
