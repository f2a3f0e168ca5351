/*
 * Holds one grid cell's views as that cell's tag; position is the slot last bound, which scroll
 * sync uses to redraw it.
 */
package com.system.file.view;

import android.widget.CheckBox;
import android.widget.ImageView;

class ImageViewHolder {

    final ImageGridFragment owner;
    public ImageView thumbnail;
    public ImageView allIcon;
    public CheckBox checkBox;
    public int position;

    ImageViewHolder(ImageGridFragment owner) {
        this.owner = owner;
    }
}
