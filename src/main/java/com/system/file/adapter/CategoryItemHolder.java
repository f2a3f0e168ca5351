/*
 * Holds one category entry's title, subtitle, icon and container views, package-private, with the
 * owning adapter fixed at construction.
 */
package com.system.file.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CategoryItemHolder {
    TextView title;
    TextView subtitle;
    ImageView icon;
    LinearLayout container;
    final FileCategoryClooseAdapter adapter;


    protected CategoryItemHolder(FileCategoryClooseAdapter adapter) {
        this.adapter = adapter;
    }
}
