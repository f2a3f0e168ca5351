/*
 * Cached views of one avatar grid cell, stored as that cell's tag.
 */
package com.system.assist.view;

import android.widget.ImageView;

class AvatarViewHolder {
    ImageView thumbnail;
    ImageView selectedMark;
}
