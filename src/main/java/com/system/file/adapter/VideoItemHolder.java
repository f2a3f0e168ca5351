package com.system.file.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds one video row's views: title, thumbnail, size, duration, overlay, checkbox and the play
 * icon that opens the video. It also keeps the position bindView last wrote and the owning
 * adapter.
 */
public class VideoItemHolder {
    public TextView title;
    public ImageView thumbnail;
    public TextView size;
    public TextView duration;
    public ImageView overlay;
    public CheckBox checkBox;
    public ImageView actionArea;
    public int position;
    final VideoAdapter adapter;

    public VideoItemHolder(VideoAdapter videoAdapter) {
        this.adapter = videoAdapter;
    }
}
