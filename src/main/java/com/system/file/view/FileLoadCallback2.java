/*
 * Receives the completion of FileManager.loadAudio, ignores the result object, and posts an
 * AudioReloadRunnable if the fragment's handler still exists.
 */
package com.system.file.view;

import com.system.util.ResultCallback;

class FileLoadCallback2 implements ResultCallback {
	final FileListFragment2 fragment;

	FileLoadCallback2(FileListFragment2 fragment) {
       this.fragment = fragment;
 }

	@Override
	public void onResult(Object result) {
       if (this.fragment.handler != null)
             this.fragment.handler.post(new AudioReloadRunnable(this));
 }
}
