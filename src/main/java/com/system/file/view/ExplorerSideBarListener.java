/*
 * Scrolls the documents list to the first item for a letter picked on the side bar.
 */
package com.system.file.view;

import android.annotation.SuppressLint;
import android.os.Build;

class ExplorerSideBarListener implements PathSelectListener {

  final FileExplorerFragment fragment;

  ExplorerSideBarListener(FileExplorerFragment fileExplorerFragment) {
    fragment = fileExplorerFragment;
  }

  @SuppressLint("NewApi")
  @Override
  public void onPathSelected(String path) {
    if (path != null && path.length() != 0) {
      if (fragment.adapter == null || fragment.listView == null) {
        return;
      }

      // Only the first character is used, lower-cased, so "Music" looks up 'm'. A result of -1
      // means there is no match, and nothing scrolls.
      int position = fragment.adapter.getPositionForSection(path.toLowerCase().charAt(0));
      if (position != -1) {
        // smoothScrollToPositionFromTop needs API 11, so older devices jump there with
        // setSelection.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
          fragment.listView.smoothScrollToPositionFromTop(position, 0);
        } else {
          fragment.listView.setSelection(position);
        }
      }
    }
  }
}
