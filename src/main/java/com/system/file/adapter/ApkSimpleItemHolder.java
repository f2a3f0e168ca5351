/*
 * Plain holder for one compact row's views: title, thumbnail, size, overlay and checkbox, plus the
 * row position, with the owning adapter fixed at construction.
 */
package com.system.file.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public class ApkSimpleItemHolder {
    public TextView title;
    public ImageView thumbnail;
    public TextView size;
    public ImageView overlay;
    public CheckBox checkBox;
    public int position;
    final FileAPKListUnstallAdapter adapter;


    public ApkSimpleItemHolder(FileAPKListUnstallAdapter adapter) {
        this.adapter = adapter;
    }
}
