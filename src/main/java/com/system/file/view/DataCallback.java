/*
 * Moves the load result onto the fragment's handler; if onPause has already dropped the handler,
 * the result is discarded.
 */
package com.system.file.view;

import com.system.util.ResultCallback;

class DataCallback implements ResultCallback {

	final ApkListFragment fragment;

	DataCallback(ApkListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResult(Object object) {

		if (fragment.handler != null) {
			fragment.handler.post(new RefreshRunnable(this));
		}
	}
}
