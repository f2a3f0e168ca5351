/*
 * Posts ExplorerListUpdater to the fragment's main-thread handler when a document load finishes,
 * and drops the result while the fragment is paused.
 */
package com.system.file.view;

import com.system.util.ResultCallback;

class ExplorerDataCallback implements ResultCallback {

  final FileExplorerFragment fragment;

  ExplorerDataCallback(FileExplorerFragment eContainer) {
    fragment = eContainer;
  }

  @Override
  public void onResult(Object result) {
    if (fragment.handler != null) {
      fragment.handler.post(new ExplorerListUpdater(this));
    }
  }
}
