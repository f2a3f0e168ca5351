/*
 * Set on each row's letter header by FileListAdapter; its onClick is empty.
 */
package com.system.file.view;

import android.view.View;

class ItemRowClickListener implements View.OnClickListener {
	final FileListAdapter adapter;

	ItemRowClickListener(FileListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
	}
}
