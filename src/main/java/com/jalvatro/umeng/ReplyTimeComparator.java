/*
 * Raw Comparator ordering EventRecord objects by ascending time. Any other element type fails the
 * cast.
 */
package com.jalvatro.umeng;

import com.jalvatro.ads.node.EventRecord;

import java.util.Comparator;

class ReplyTimeComparator implements Comparator {
	final FeedbackReplyLoader ftLoader;

	ReplyTimeComparator(FeedbackReplyLoader ftLoader) {
		this.ftLoader = ftLoader;
	}

	public int compareTime(EventRecord o1, EventRecord o2) {
		// Compares rather than subtracts, so a huge gap cannot overflow into the wrong sign.
		return o1.time < o2.time ? -1 : (o1.time == o2.time ? 0 : 1);
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareTime((EventRecord) lhs, (EventRecord) rhs);
	}
}
