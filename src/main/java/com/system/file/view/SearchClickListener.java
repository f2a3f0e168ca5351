/*
 * Set on the empty layout by bindListeners; its onClick is empty.
 */
package com.system.file.view;

import android.view.View;

class SearchClickListener implements View.OnClickListener {
	final FileListFragment2 fragment;

	SearchClickListener(FileListFragment2 fragment) {
       this.fragment = fragment;
 }

	@Override
	public void onClick(View v) {
 }
}
