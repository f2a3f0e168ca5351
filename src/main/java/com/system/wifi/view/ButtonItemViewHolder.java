/*
 * Extends the progress-row view holder with an action button and the list position the row shows.
 */
package com.system.wifi.view;

import android.widget.Button;

class ButtonItemViewHolder extends ProgressViewHolder {
    Button actionButton;
    int position;
    final WifiListFragment owner;
    
    ButtonItemViewHolder(WifiListFragment parent) {
        super(parent);
        this.owner = parent;
    }
}
