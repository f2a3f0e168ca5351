/*
 * Holds a simple row's views plus an action button and the list position it shows.
 */
package com.system.wifi.view;

import android.widget.Button;

class ActionItemViewHolder extends SimpleViewHolder {
    Button actionButton;
    int position;
    final WifiListFragment owner;
    
    ActionItemViewHolder(WifiListFragment parent) {
        super(parent);
        this.owner = parent;
    }
}
