package com.umeng.fb.common;

import android.content.Context;

/**
 * Stand-in for a class of the umeng feedback SDK known only by its decompiled name. Its one caller
 * (com.umeng.fb.adapter.AudioReplyHolder) asks b.as(context).x() in an empty if-block, so nothing
 * tells what it answers, and the answer is not used; kept under its decompiled name for that
 * reason. Answers false.
 */
public class b {

	private static b instance;

	public static synchronized b as(Context context) {
		if (instance == null) {
			instance = new b();
		}
		return instance;
	}

	public boolean x() {
		return false;
	}
}
