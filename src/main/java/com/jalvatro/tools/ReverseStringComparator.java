package com.jalvatro.tools;

import java.util.Comparator;

class ReverseStringComparator implements Comparator<String>{
	
	@Override
	public int compare(String lhs, String rhs) {
		// Descending character order: "b" before "a", and "x9" before "x10".
		return rhs.compareTo(lhs);
	}
}
