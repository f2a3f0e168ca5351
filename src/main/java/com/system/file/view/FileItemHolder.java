/*
 * Holds the views of one file entry together with its position, bound to the
 * FilePhoneFragment$ExplorerFileAdapter passed to its constructor.
 */
package com.system.file.view;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public class FileItemHolder {
    public TextView title;
    TextView subtitle;
    ImageView icon;
    public ImageView thumbnail;
    CheckBox checkBox;
    ImageView badge;
    ImageView overlay;
    public int position;
    final FilePhoneFragment$ExplorerFileAdapter adapter;

    protected FileItemHolder(FilePhoneFragment$ExplorerFileAdapter adapter) {
        this.adapter = adapter;
    }
}
