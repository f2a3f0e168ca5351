package com.system.file.view;

import android.view.View;

/**
 * Attaching this makes sectionLayout clickable, so taps on it do not reach onItemClick.
 */
class ItemRowClickListener implements View.OnClickListener {
	final FileListAdapter adapter;

	ItemRowClickListener(FileListAdapter paramFileListAdapter) {
		this.adapter = paramFileListAdapter;
	}

	@Override
	public void onClick(View arg0) {
	}
}
