/*
 * Posted by FileLoadCallback2 so that refreshList rebuilds the audio list on the handler's
 * main-looper thread.
 */
package com.system.file.view;

class AudioReloadRunnable implements Runnable {
	final FileLoadCallback2 callback;

	AudioReloadRunnable(FileLoadCallback2 callback) {
       this.callback = callback;
 }

	@Override
	public void run() {
       this.callback.fragment.refreshList();
 }
}
