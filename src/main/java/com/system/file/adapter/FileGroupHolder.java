/*
 * Holds a group header's title and container views, package-private, with the owning expandable
 * adapter fixed at construction.
 */
package com.system.file.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

public class FileGroupHolder {
    TextView title;
    LinearLayout container;
    final ExpandableFileAdapter adapter;


    protected FileGroupHolder(ExpandableFileAdapter adapter) {
        this.adapter = adapter;
    }
}
