/*
 * Tracks list scroll state for the file adapter and, once scrolling stops, rebinds every visible
 * row from its holder. Touch scrolling and flinging set the adapter's scrolling flag, and going
 * idle clears it before the rebind.
 */
package com.system.file.view;

import android.view.View;
import android.widget.AbsListView;

class FilePhoneFragment$1 implements AbsListView.OnScrollListener {
	final FilePhoneFragment fragment;
	
	FilePhoneFragment$1(FilePhoneFragment owner) {
		fragment = owner;
	}

	/**
	 * Rebinds every visible row of the list.
	 */
	private void syncVisibleItems() {
		// The fragment drops its adapter when it shows the loading state, so either reference can
		// be null while a reload is pending.
		if (fragment.fileListView == null || fragment.fileAdapter == null) {
			return;
		}

		for (int i = 0; i < fragment.fileListView.getChildCount(); i++) {
			View convertView = fragment.fileListView.getChildAt(i);
			if (convertView == null) {
				continue;
			}
			
			Object tag = convertView.getTag();
			if (tag instanceof FileItemHolder) {
				FileItemHolder holder = (FileItemHolder) tag;
				// The holder keeps the position it was last bound to, so the row is rebound to
				// that same entry.
				int position = holder.position;
				fragment.fileAdapter.bindViewHolder(holder, position);
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case SCROLL_STATE_IDLE:
			if (fragment.fileAdapter != null) {
				fragment.fileAdapter.setScrolling(false);
			}
			// This runs after the flag is cleared, so rows bind with scrolling off.
			syncVisibleItems();
			break;
		case SCROLL_STATE_TOUCH_SCROLL:
			if (fragment.fileAdapter != null) {
				fragment.fileAdapter.setScrolling(true);
			}
			break;
		case SCROLL_STATE_FLING:
			if (fragment.fileAdapter != null) {
				fragment.fileAdapter.setScrolling(true);
			}
			break;
		}
	}
}
