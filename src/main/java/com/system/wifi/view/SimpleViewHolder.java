/*
 * Caches a simple list row's child views, which the adapter fills once after inflation and reuses
 * when the row is recycled. The owning fragment is fixed at construction.
 */
package com.system.wifi.view;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class SimpleViewHolder {
    RelativeLayout contentLayout;
    ImageView thumbnailImage;
    TextView sizeLabel;
    ImageView typeIcon;
    ImageView badgeIcon;
    TextView nameText;
    TextView dateText;
    TextView statusText;
    RelativeLayout progressContainer;
    final WifiListFragment fragment;
    
    SimpleViewHolder(WifiListFragment parent) {
        this.fragment = parent;
    }
}
