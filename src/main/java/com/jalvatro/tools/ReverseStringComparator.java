package com.jalvatro.tools;

import java.util.Comparator;

class ReverseStringComparator implements Comparator<String>{
	
	@Override
	public int compare(String lhs, String rhs) {
		// Descending piece order: a longer name (a number with more digits) first, then descending
		// character order, so "x10" comes before "x9" and "x2" before "x1".
		if (lhs.length() != rhs.length()) {
			return rhs.length() - lhs.length();
		}
		return rhs.compareTo(lhs);
	}
}
