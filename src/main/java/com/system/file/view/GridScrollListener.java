/*
 * Records the grid's scroll state on the adapter. Once scrolling stops, it rebinds every visible
 * cell from the position stored in its holder, so images and check marks catch up with the data.
 */
package com.system.file.view;

import android.view.View;
import android.widget.AbsListView;

class GridScrollListener implements AbsListView.OnScrollListener {

    final ImageGridFragment owner;

    GridScrollListener(ImageGridFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            // Only the idle state triggers a rebind; touch scrolling and flinging just set the
            // flag.
            case SCROLL_STATE_IDLE:
                if (owner.gridAdapter != null) {
                    owner.gridAdapter.setScrolling(false);
                }
                syncVisibleChecks();
                break;
            case SCROLL_STATE_TOUCH_SCROLL:
                if (owner.gridAdapter != null) {
                    owner.gridAdapter.setScrolling(true);
                }
                break;
            case SCROLL_STATE_FLING:
                if (owner.gridAdapter != null) {
                    owner.gridAdapter.setScrolling(true);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Scrolling state changes are handled in onScrollStateChanged.
    }

    /**
     * Returns early until both the grid and its adapter exist; a child without an ImageViewHolder
     * tag is skipped.
     */
    private void syncVisibleChecks() {
            if (owner.imageGrid == null || owner.gridAdapter == null) {
                return;
            }
            int count = owner.imageGrid.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = owner.imageGrid.getChildAt(i);
                if (child == null) {
                    continue;
                }
                Object tag = child.getTag();
                if (tag instanceof ImageViewHolder) {
                    ImageViewHolder holder = (ImageViewHolder) tag;
                    // holder.position is the slot last bound, so each cell is redrawn for the item
                    // it already shows.
                    owner.gridAdapter.bindView(holder, holder.position);
                }
            }
    }
}
