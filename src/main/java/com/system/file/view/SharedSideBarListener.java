/*
 * Jumps the shared list to the first entry for the letter picked on the side bar.
 */
package com.system.file.view;

import android.annotation.SuppressLint;
import android.os.Build;

class SharedSideBarListener implements PathSelectListener {

  final FileSharedFragment fragment;

  SharedSideBarListener(FileSharedFragment fileSharedFragment) {
    fragment = fileSharedFragment;

  }

  @SuppressLint("NewApi")
  @Override
  public void onPathSelected(String path) {
    if (path != null && path.length() != 0) {
      if (fragment.adapter == null || fragment.listView == null) {
        return;
      }

      // Looks up only the lower-cased first character, so "Books" uses 'b'. A position of -1 means
      // no entry matches, and the list is left where it is.
      int position = fragment.adapter.getPositionForSection(path.toLowerCase().charAt(0));
      if (position != -1) {
        // Smooth scrolling to a position from the top needs API 11; below that, setSelection jumps
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
          fragment.listView.smoothScrollToPositionFromTop(position, 0);
        } else {
          fragment.listView.setSelection(position);
        }
      }
    }
  }
}
