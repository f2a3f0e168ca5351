package com.system.file.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Main-thread handler that turns search message 801 into a list reload.
 */
class RefreshHandler extends Handler {
	final FileListFragment2 fragment;

	RefreshHandler(FileListFragment2 paramFileListFragment, Looper paramLooper) {
       super(paramLooper);
       this.fragment = paramFileListFragment;
 }

	@Override
	public void dispatchMessage(Message paramMessage) {
       // Handled before super, so it works for messages sent with no callback. The extra 10 ms
       // delay goes to scheduleRefresh.
       if (paramMessage.what == 801)
             this.fragment.scheduleRefresh(10);
       super.dispatchMessage(paramMessage);
 }
}
