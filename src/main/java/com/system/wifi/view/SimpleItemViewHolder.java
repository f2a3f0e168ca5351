/*
 * Simple-row view holder that also records the list position it shows.
 */
package com.system.wifi.view;

class SimpleItemViewHolder extends SimpleViewHolder {
    int position;
    final WifiListFragment owner;
    
    SimpleItemViewHolder(WifiListFragment parent) {
        super(parent);
        this.owner = parent;
    }
}
