/*
 * Starts FileManager's ebook load with SharedDataCallback as the receiver. The fragment posts it
 * on resume.
 */
package com.system.file.view;

import com.system.file.manager.FileManager;

class SharedReloadTask implements Runnable {

  final FileSharedFragment fragment;

  SharedReloadTask(FileSharedFragment owner) {
    fragment = owner;
  }

  @Override
  public void run() {
    FileManager.getInstance().loadEbooks(new SharedDataCallback(fragment));
  }
}
