/*
 * Compares ItemRecord items by the lowercase first char of getMimeType(); "Zip" against "apk"
 * gives 'z'-'a'=25, putting apk first.
 */
package com.system.file.view;

import com.system.file.dao.ItemRecord;

import java.util.Comparator;

//按首字母排序
class FolderNameSortComparator implements Comparator<ItemRecord> {

	public int compareByName(ItemRecord lhs, ItemRecord rhs) {
		return lhs.getMimeType().toLowerCase().charAt(0) - rhs.getMimeType().toLowerCase().charAt(0);
	}

	@Override
	public int compare(ItemRecord lhs, ItemRecord rhs) {
		return compareByName(lhs, rhs);
	}

}
