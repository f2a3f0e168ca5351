/*
 * Forwards right tab button clicks to onTabClick, which picks the tab from the clicked view's id.
 */
package com.system.file.view;

import android.view.View;

class RightTabClickListener implements View.OnClickListener {

    final FileTabFragment owner;

    RightTabClickListener(FileTabFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.onTabClick(view);
    }
}
