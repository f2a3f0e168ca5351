/*
 * Callback that receives the loader's reply records, sorted by time.
 */
package com.jalvatro.umeng;

import com.jalvatro.ads.node.EventRecord;

import java.util.ArrayList;

public interface ReplyListener {
	public void onRepliesLoaded(ArrayList<EventRecord> replies);
}
