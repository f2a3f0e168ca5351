/*
 * Toggles a tapped row's checked state and mirrors it into FileManager's shared selected-files
 * map, keyed by the item's URL. It flips the visible checkbox directly instead of refreshing the
 * list, then sends two broadcasts so selection counts shown elsewhere update.
 */
package com.system.file.view;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.AdapterView;

import com.system.file.adapter.SortItemHolder;
import com.system.file.dao.ItemRecord;
import com.system.file.manager.FileManager;
import com.system.util.ApplicationIshare;
import com.system.wifi.dao.FileRecord;

class ExplorerItemClickListener implements AdapterView.OnItemClickListener {

  final FileExplorerFragment fragment;

  ExplorerItemClickListener(FileExplorerFragment fileExplorerFragment) {
    fragment = fileExplorerFragment;
  }

  @SuppressLint("NewApi")
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Taps before the first load, or at positions past the end of fileItems, are ignored.
    if (fragment.fileItems != null && position < fragment.fileItems.size()) {
      fragment.fileItems.get(position).setChecked(!fragment.fileItems.get(position).isChecked());
      if (view != null) {
        Object tag = view.getTag();
        if (tag instanceof SortItemHolder) {
          SortItemHolder holder = (SortItemHolder) tag;
          holder.checkBox.setChecked(fragment.fileItems.get(position).isChecked());
        }
      }

      // The item is copied into a FileRecord with order and category fixed at 5. Its URL is both
      // the thumbnail path and the map key, so rows sharing a URL share one selection entry.
      ItemRecord record = fragment.fileItems.get(position);
      FileRecord fLink = new FileRecord();
      fLink.setOrder(5);
      fLink.setThumbnailPath(record.getUrl());
      fLink.setFlags(record.getId());
      fLink.setFileName(record.getTitle());
      fLink.setSize(record.getSize());
      fLink.setCategory(5);

      if (fragment.fileItems.get(position).isChecked()) {
        FileManager.getInstance().getSelectedFiles().put(fLink.getThumbnailPath(), fLink);
      } else {
        FileManager.getInstance().getSelectedFiles().remove(fLink.getThumbnailPath());
      }
      fragment.sendSelectCountChanged();
      ApplicationIshare.getInstance().sendAllFileCountBroadcast();
    }
  }
}
