/*
 * Tells the adapter whether the list is moving, and when scrolling stops rebinds every visible
 * row, so rows bound during scrolling are bound again at rest. Rows are found through their view
 * tags, which hold either holder type along with its stored position.
 */
package com.system.file.view;

import android.view.View;
import android.widget.AbsListView;

import com.system.file.adapter.ApkItemHolder;
import com.system.file.adapter.ApkSimpleItemHolder;

class ScrollListener implements android.widget.AbsListView.OnScrollListener {

	private final ApkListFragment outer;

	ScrollListener(ApkListFragment outer) {
		this.outer = outer;
	}

	/**
	 * Skips null children and rows whose tag is neither holder type. Each rebind uses the position
	 * stored in the holder, not the child index.
	 */
	private void refreshVisibleRows() {
		if (outer.listView == null || outer.adapter == null) {
			return;
		}

		int childCount = outer.listView.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View v = outer.listView.getChildAt(i);
			if (v == null) {
				continue;
			}

			Object tag = v.getTag();
			if (tag instanceof ApkItemHolder) {
				ApkItemHolder item = (ApkItemHolder) tag;
				outer.adapter.bindView(item, item.position);
			} else if (tag instanceof ApkSimpleItemHolder) {
				ApkSimpleItemHolder item = (ApkSimpleItemHolder) tag;
				outer.adapter.bindView(item, item.position);
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
						 int visibleItemCount, int totalItemCount) {
		// Flag that the list has been scrolled
		outer.scrolled = true;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// TOUCH_SCROLL and FLING both put the adapter in scrolling mode; only IDLE clears it and
		// triggers the rebind.
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: {
			if (outer.adapter != null) {
				outer.adapter.setScrolling(false);
			}
		    refreshVisibleRows();
			break;
		}
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: {
			if (outer.adapter != null) {
				outer.adapter.setScrolling(true);
			}
		    break;
		}
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING: {
			if (outer.adapter != null) {
				outer.adapter.setScrolling(true);
			}
		    break;
		}
		}
	}
}
