package com.jalvatro.download;

import java.util.Comparator;
import java.util.Map;

/**
 * Both arguments must be Map.Entry<String, DLNode>.
 */
class PriorityComparator implements Comparator<Object> {
	final DLManager manager;

	PriorityComparator(DLManager manager) {
		this.manager = manager;
	}

	@Override
	@SuppressWarnings("unchecked")
	public int compare(Object obj1, Object obj2) {
		return comparePriority((Map.Entry<String, DLNode>) obj1, (Map.Entry<String, DLNode>) obj2);
	}

	// Higher priority sorts first.
	public int comparePriority(Map.Entry<String, DLNode> e1, Map.Entry<String, DLNode> e2) {
		int p1 = 0;
		int p2 = 0;

		try {
			DLNode n1, n2;
			n1 = e1.getValue();
			n2 = e2.getValue();
			p1 = n1.priority;
			p2 = n2.priority;
		} catch (NumberFormatException ne) {
		}

		// Priorities 5 and 2 give -3, so 5 sorts first.
		return p2 - p1;
	}
}
