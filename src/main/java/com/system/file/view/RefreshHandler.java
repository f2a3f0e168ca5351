/*
 * Main-looper handler for the fragment. Message 801, queued by search input, calls
 * scheduleRefresh(10) before normal dispatch, and everything else dispatches as usual.
 */
package com.system.file.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class RefreshHandler extends Handler {
	final FileListFragment2 fragment;

	RefreshHandler(FileListFragment2 fragment, Looper looper) {
       super(looper);
       this.fragment = fragment;
 }

	@Override
	public void dispatchMessage(Message msg) {
       if (msg.what == 801)
             this.fragment.scheduleRefresh(10);
       super.dispatchMessage(msg);
 }
}
