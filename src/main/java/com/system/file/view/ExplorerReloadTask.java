/*
 * Starts FileManager's document load and hands the result to ExplorerDataCallback. The fragment
 * posts it from onResume.
 */
package com.system.file.view;

import com.system.file.manager.FileManager;

class ExplorerReloadTask implements Runnable {

  final FileExplorerFragment fragment;

  ExplorerReloadTask(FileExplorerFragment owner) {
    fragment = owner;
  }

  @Override
  public void run() {
    FileManager.getInstance().loadDocuments(new ExplorerDataCallback(fragment));
  }
}
