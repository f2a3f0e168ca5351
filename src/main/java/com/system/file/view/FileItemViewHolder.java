/*
 * Holds references to one row's views and its position, along with the
 * FileInboxFragment.ExplorerFileAdapter given at construction. It has no logic of its own.
 */
package com.system.file.view;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public class FileItemViewHolder {
    public TextView nameView;
    TextView infoView;
    ImageView arrowView;
    public ImageView iconView;
    ImageView checkedView;
    CheckBox checkBox;
    public int position;
    ImageView badgeView;

    final FileInboxFragment.ExplorerFileAdapter adapter;

    protected FileItemViewHolder(FileInboxFragment.ExplorerFileAdapter adapter) {
        this.adapter = adapter;
    }
}
