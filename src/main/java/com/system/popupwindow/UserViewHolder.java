/*
 * Caches the three views of one user grid item, stored in the item's tag by UserGridAdapter,
 * together with the owning popup.
 */
package com.system.popupwindow;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.system.util.CircleImageView;

class UserViewHolder {

    public LinearLayout layout;
    public CircleImageView avatar;
    public TextView name;
    final UserPopup popup;

    UserViewHolder(UserPopup popup) {
        this.popup = popup;
    }

}
