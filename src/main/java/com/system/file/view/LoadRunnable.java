/*
 * Posted by scheduleRefresh. It starts a FileManager audio load with the fragment's context and
 * current query, and the result returns through FileLoadCallback2.
 */
package com.system.file.view;

import com.system.file.manager.FileManager;

class LoadRunnable implements Runnable {
	final FileListFragment2 fragment;

	LoadRunnable(FileListFragment2 fragment) {
       this.fragment = fragment;
 }

	@Override
	public void run() {
       FileManager.getInstance().loadAudio(this.fragment.mContext, this.fragment.query, new FileLoadCallback2(this.fragment));
 }
}
