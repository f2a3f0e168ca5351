/*
 * Holds a title view, with the owning video adapter fixed at construction.
 */
package com.system.file.adapter;

import android.widget.TextView;

public class VideoTitleHolder {
    public TextView title;
    final VideoAdapter adapter;


    protected VideoTitleHolder(VideoAdapter videoAdapter) {
        this.adapter = videoAdapter;
    }
}
