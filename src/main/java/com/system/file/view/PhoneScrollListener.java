/*
 * Tracks grid scrolling for the adapter. Touch scrolling and flinging set the adapter's scrolling
 * flag. Going idle clears the flag and rebinds every visible cell through bindView. onScroll does
 * nothing. Each step checks the adapter for null, since it may not exist yet.
 */
package com.system.file.view;

import android.view.View;
import android.widget.AbsListView;

class PhoneScrollListener implements AbsListView.OnScrollListener {
    final FilePhoneFragment2 fragment;

    PhoneScrollListener(FilePhoneFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            // On idle, the flag is cleared first and then every visible cell is rebound.
            case SCROLL_STATE_IDLE:
                if (fragment.adapter != null) {
                    fragment.adapter.setScrolling(false);
                }
                updateVisibleHolders();
                break;
            case SCROLL_STATE_FLING:
                if (fragment.adapter != null) {
                    fragment.adapter.setScrolling(true);
                }
                break;
            case SCROLL_STATE_TOUCH_SCROLL:
                if (fragment.adapter != null) {
                    fragment.adapter.setScrolling(true);
                }
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    /**
     * Rebinds by the position stored in each holder, not by child index. A holder whose position
     * lies past the end of the list is left alone by bindView's bounds check. Nothing happens
     * until both the grid and the adapter exist.
     */
    private void updateVisibleHolders() {
        if (fragment.gridView == null || fragment.adapter == null) {
            return;
        }
        View child = null;
        GridItemHolder holder = null;

        int n = fragment.gridView.getChildCount();
        for (int i = 0; i < n; ++i) {
            child = fragment.gridView.getChildAt(i);
            if (child != null) {
                Object obj = child.getTag();
                if (obj instanceof GridItemHolder) {
                    holder = (GridItemHolder) obj;
                    fragment.adapter.bindView(holder, holder.position);
                }
            }
        }
    }
}
