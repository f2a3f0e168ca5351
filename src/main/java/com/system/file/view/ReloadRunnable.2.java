package com.system.file.view;

/**
 * Runs on the main thread through the fragment's handler.
 */
class ReloadRunnable implements Runnable {
	final FileLoadCallback2 callback;

	ReloadRunnable(FileLoadCallback2 paramFileLoadCallback) {
       this.callback = paramFileLoadCallback;
 }

	@Override
	public void run() {
       this.callback.fragment.refreshList();
 }
}
