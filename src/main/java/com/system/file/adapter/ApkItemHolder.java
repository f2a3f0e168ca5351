/*
 * Plain holder for one row's views: title, date, thumbnail, size, overlay and checkbox, plus the
 * row position, with the owning adapter fixed when the holder is constructed.
 */
package com.system.file.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public class ApkItemHolder {
    public TextView title;
    public TextView date;
    public ImageView thumbnail;
    public TextView size;
    public ImageView overlay;
    public CheckBox checkBox;
    public int position;
    final FileAPKListUnstallAdapter adapter;


    public ApkItemHolder(FileAPKListUnstallAdapter adapter) {
        this.adapter = adapter;
    }
}
