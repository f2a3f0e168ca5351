/*
 * Progress-row view holder that also records which list position the row shows.
 */
package com.system.wifi.view;

class ProgressItemViewHolder extends ProgressViewHolder {
    int position;
    final WifiListFragment owner;
    
    ProgressItemViewHolder(WifiListFragment parent) {
        super(parent);
        this.owner = parent;
    }
}
