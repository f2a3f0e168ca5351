package com.system.file.view;

import android.view.View;

/**
 * The tag comes from tagCounter in createTabView. Tag 2 is the shared tab, which is the list
 * already shown.
 */
class SharedTabClickListener implements View.OnClickListener {

  private final View tabView;
  final FileSharedFragment fragment;

  SharedTabClickListener(FileSharedFragment owner, View tab) {
    fragment = owner;
    tabView = tab;
  }

  @Override
  public void onClick(View v) {

    // Any tab other than the second one returns to the inbox list
    if ((Integer) tabView.getTag() != 2) {
      fragment.sendInboxChanged();
    }
  }
}
