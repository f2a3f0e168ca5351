/*
 * Holds a thumbnail, title, subtitle and checkbox for one file entry.
 */
package com.system.file.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class FileInfoHolder {

    ImageView thumbnail;
    TextView title;
    TextView subtitle;
    CheckBox checkBox;
}
