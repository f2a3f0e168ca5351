/*
 * Holds the title, thumbnail and checkbox of one of the four slots in a row, with the owning
 * expandable adapter fixed at construction.
 */
package com.system.file.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public class FileItemHolder {
    public TextView title;
    public ImageView thumbnail;
    public CheckBox checkBox;
    final ExpandableFileAdapter adapter;


    public FileItemHolder(ExpandableFileAdapter adapter) {
        this.adapter = adapter;
    }
}
