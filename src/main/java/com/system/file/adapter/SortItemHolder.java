/*
 * Plain holder for one sortable row's views: title, date, thumbnail, size, overlay, checkbox and
 * container, with the owning adapter fixed at construction.
 */
package com.system.file.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SortItemHolder {
    public TextView title;
    public TextView date;
    public ImageView thumbnail;
    public TextView size;
    public ImageView overlay;
    public CheckBox checkBox;
    public LinearLayout container;
    final FileSortAdapter adapter;


    public SortItemHolder(FileSortAdapter adapter) {
        this.adapter = adapter;
    }
}
