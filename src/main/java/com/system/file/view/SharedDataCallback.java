/*
 * Called when the ebook load completes; it posts SharedListUpdater to the main-thread handler, or
 * does nothing while the fragment is paused.
 */
package com.system.file.view;

import com.system.util.ResultCallback;

class SharedDataCallback implements ResultCallback {

  final FileSharedFragment fragment;

  SharedDataCallback(FileSharedFragment owner) {
    fragment = owner;
  }

  @Override
  public void onResult(Object result) {
    if (fragment.handler != null) {
      fragment.handler.post(new SharedListUpdater(this));
    }
  }
}
