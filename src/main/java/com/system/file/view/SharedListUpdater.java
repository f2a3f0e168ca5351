/*
 * Runs on the main thread after the ebook load. It replaces the fragment's items with
 * FileManager.getEbooks, toggles the empty and list layouts, sorts with a new FolderNameComparator
 * and binds or refreshes the adapter. The same list object is kept, so an existing adapter still
 * refers to it.
 */
package com.system.file.view;

import android.view.View;
import android.widget.ListView;

import com.system.R;
import com.system.file.adapter.FileSortAdapter;
import com.system.file.manager.FileManager;
import com.system.util.ApplicationIshare;
import com.system.util.AppLogger;

import java.util.Collections;

class SharedListUpdater implements Runnable {

  final SharedDataCallback owner;

  SharedListUpdater(SharedDataCallback featuredContainer) {
    owner = featuredContainer;
  }

  @Override
  public void run() {
    // Depends on onResume having created fileItems.
    owner.fragment.fileItems.clear();
    owner.fragment.fileItems.addAll(FileManager.getInstance().getEbooks());
    // With no items, the spinner is hidden and the no-items text and image are shown.
    if (owner.fragment.fileItems.size() <= 0) {
      owner.fragment.emptyLayout.setVisibility(View.VISIBLE);
      owner.fragment.listContainer.setVisibility(View.GONE);
      owner.fragment.emptyText.setText(ApplicationIshare.getInstance().getString(R.string.no_items));
      owner.fragment.loadingProgress.setVisibility(View.GONE);
      owner.fragment.emptyImage.setVisibility(View.VISIBLE);
    } else {
        owner.fragment.emptyLayout.setVisibility(View.GONE);
        owner.fragment.listContainer.setVisibility(View.VISIBLE);
        owner.fragment.loadingProgress.setVisibility(View.GONE);
        owner.fragment.emptyImage.setVisibility(View.GONE);
    }

    owner.fragment.sortComparator = new FolderNameComparator();
    // A sort exception is logged, and the list stays in load order.
    try {
      Collections.sort(owner.fragment.fileItems, owner.fragment.sortComparator);
    } catch (Exception e) {
      AppLogger.logError(this, e);
    }
    // There are three cases: a missing list view is looked up and bound to a new adapter, a
    // missing adapter is created and bound, and otherwise the existing adapter gets the refilled
    // list.
    if (owner.fragment.listView == null) {
      owner.fragment.listView = (ListView) owner.fragment.rootView.findViewById(R.id.list_view);
      owner.fragment.adapter = new FileSortAdapter(owner.fragment.mContext,owner.fragment.fileItems);
      ((ListView) owner.fragment.listView).setAdapter(owner.fragment.adapter);
    } else if (owner.fragment.adapter == null) {
      owner.fragment.adapter = new FileSortAdapter(owner.fragment.mContext,
              owner.fragment.fileItems);
      ((ListView) owner.fragment.listView).setAdapter(owner.fragment.adapter);
    } else {
      owner.fragment.adapter.updateData(owner.fragment.fileItems);
      owner.fragment.adapter.notifyDataSetChanged();
    }

  }
}
