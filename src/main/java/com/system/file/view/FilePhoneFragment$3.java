/*
 * Main-looper handler that resets the fragment's path bar whenever message 701 arrives, before
 * normal handling runs.
 */
package com.system.file.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class FilePhoneFragment$3 extends Handler {
	final FilePhoneFragment fragment;
	
	FilePhoneFragment$3(FilePhoneFragment owner, Looper looper) {
		super(looper);
		fragment = owner;
	}

	// ------------------------------------------------------------------------

	@Override
	public void dispatchMessage(Message msg) {
		// 701 is the fragment's refresh message
		if (msg.what == 701) {
			fragment.resetPathBar();
		}
		// Posted runnables also pass through here, so skipping this call would stop scheduled
		// loads from running.
		super.dispatchMessage(msg);
	}
}
