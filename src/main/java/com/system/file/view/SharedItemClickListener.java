/*
 * Flips the checked flag of a tapped row in the shared list and syncs FileManager's selected-files
 * map, which is keyed by item URL. The visible checkbox is updated in place, then selection and
 * file-count broadcasts go out.
 */
package com.system.file.view;

import android.view.View;
import android.widget.AdapterView;

import com.system.file.adapter.SortItemHolder;
import com.system.file.dao.ItemRecord;
import com.system.file.manager.FileManager;
import com.system.util.ApplicationIshare;
import com.system.wifi.dao.FileRecord;

class SharedItemClickListener implements AdapterView.OnItemClickListener {

  final FileSharedFragment fragment;

  SharedItemClickListener(FileSharedFragment fileSharedFragment) {
    fragment = fileSharedFragment;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    // Does nothing before the first load or for a position outside fileItems.
    if (fragment.fileItems != null && position < fragment.fileItems.size()) {
      fragment.fileItems.get(position).setChecked(!fragment.fileItems.get(position).isChecked());
      if (view != null) {
        Object tag = view.getTag();
        if (tag instanceof SortItemHolder) {
          SortItemHolder holder = (SortItemHolder) tag;
          holder.checkBox.setChecked(fragment.fileItems.get(position).isChecked());
        }
      }

      // The FileRecord gets order and category fixed at 5. The item URL serves as both thumbnail
      // path and map key, so items with the same URL collapse into one selection.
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
