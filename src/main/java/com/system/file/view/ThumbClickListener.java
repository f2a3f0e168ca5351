/*
 * Set on the thumbnail of section headers by FileListAdapter; its onClick is empty.
 */
package com.system.file.view;

import android.view.View;

class ThumbClickListener implements View.OnClickListener {
	final FileListAdapter adapter;

	ThumbClickListener(FileListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
	}
}
