/*
 * Runs on the main thread after documents load. It refills the fragment's item list from
 * FileManager, switches between the empty and list layouts, sorts with a FolderNameComparator and
 * binds the list view. An existing list object and adapter are reused, so the adapter keeps
 * referring to the same list.
 */
package com.system.file.view;

import android.view.View;
import android.widget.ListView;

import com.system.R;
import com.system.file.adapter.FileSortAdapter;
import com.system.file.dao.ItemRecord;
import com.system.file.manager.FileManager;
import com.system.util.AppLogger;

import java.util.ArrayList;
import java.util.Collections;

class ExplorerListUpdater implements Runnable {

  final ExplorerDataCallback owner;

  ExplorerListUpdater(ExplorerDataCallback eContainer) {
    owner = eContainer;
  }

  @Override
  public void run() {
    // fileItems is null until the first run, so it is created here once and cleared in place on
    // later runs.
    if (this.owner.fragment.fileItems != null) {
      this.owner.fragment.fileItems.clear();
    } else {
      this.owner.fragment.fileItems = new ArrayList<ItemRecord>();
    }
    this.owner.fragment.fileItems.addAll(
            FileManager.getInstance().getDocuments());

    // An empty result hides the spinner and the list and shows the no-items text with its image.
    if (this.owner.fragment.fileItems.size() <= 0) {
      this.owner.fragment.emptyLayout.setVisibility(View.VISIBLE);
      this.owner.fragment.listContainer.setVisibility(View.GONE);
      this.owner.fragment.loadingProgress.setVisibility(View.GONE);
      this.owner.fragment.emptyImage.setVisibility(View.VISIBLE);
      this.owner.fragment.emptyText.setText(this.owner.fragment.getString(R.string.no_items));
    } else {
      this.owner.fragment.loadingProgress.setVisibility(View.GONE);
      this.owner.fragment.emptyImage.setVisibility(View.GONE);
      this.owner.fragment.emptyLayout.setVisibility(View.GONE);
      this.owner.fragment.listContainer.setVisibility(View.VISIBLE);
    }
    this.owner.fragment.sortComparator = new FolderNameComparator();
    // If sorting throws, the error is logged and the items stay in load order.
    try {
      Collections.sort(this.owner.fragment.fileItems, this.owner.fragment.sortComparator);
    } catch (Exception e) {
      AppLogger.logError(this, e);
    }
    // When the list view is missing, it is looked up again and bound to a new adapter. The check
    // below then finds that adapter and refreshes it as well.
    if (this.owner.fragment.listView == null) {
      this.owner.fragment.listView = (ListView) this.owner.fragment.rootView.findViewById(R.id.list_view);
      this.owner.fragment.adapter = new FileSortAdapter(this.owner.fragment.mContext, this.owner.fragment.fileItems);
      ((ListView) this.owner.fragment.listView).setAdapter(this.owner.fragment.adapter);
    }
    if (this.owner.fragment.adapter == null) {
      this.owner.fragment.adapter = new FileSortAdapter(this.owner.fragment.mContext, this.owner.fragment.fileItems);
      ((ListView) this.owner.fragment.listView).setAdapter(this.owner.fragment.adapter);
    } else {
      this.owner.fragment.adapter.updateData(this.owner.fragment.fileItems);
      this.owner.fragment.adapter.notifyDataSetChanged();
    }
  }
}
