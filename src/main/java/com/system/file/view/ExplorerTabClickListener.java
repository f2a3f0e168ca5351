package com.system.file.view;

import android.view.View;

/**
 * The tag was set from tagCounter in createTabView. Tag 2 is the download tab, which is the list
 * already shown.
 */
class ExplorerTabClickListener implements View.OnClickListener {

  private final View tabView;
  final FileExplorerFragment fragment;

  ExplorerTabClickListener(FileExplorerFragment fileExplorerFragment, View tab) {
    fragment = fileExplorerFragment;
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
