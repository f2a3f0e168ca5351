/*
 * Caches the child views of a progress-style list row so the adapter looks them up once per
 * inflated view. Beyond the simple row's fields it adds action text, a progress bar and a second
 * size text, and it keeps the owning fragment fixed at construction.
 */
package com.system.wifi.view;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ProgressViewHolder {
    RelativeLayout contentLayout;
    ImageView thumbnailImage;
    TextView sizeLabel;
    ImageView typeIcon;
    ImageView badgeIcon;
    TextView nameText;
    TextView dateText;
    TextView statusText;
    RelativeLayout progressContainer;
    TextView actionText;
    ProgressBar progressBar;
    TextView sizeText;
    final WifiListFragment fragment;
    
    ProgressViewHolder(WifiListFragment parent) {
        this.fragment = parent;
    }
}
