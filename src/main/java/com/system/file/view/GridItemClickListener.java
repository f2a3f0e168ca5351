/*
 * Handles taps in the image grid. Position 0 leaves the grid for the folder list. Any other
 * position toggles that image's check state, mirrors it on the cell's checkbox, adds or removes a
 * FileRecord in FileManager's selected-file map, and broadcasts the new count.
 */
package com.system.file.view;

import android.view.View;
import android.widget.AdapterView;

import com.system.file.dao.ImageItem;
import com.system.file.manager.FileManager;
import com.system.util.ApplicationIshare;
import com.system.wifi.dao.FileRecord;

class GridItemClickListener implements AdapterView.OnItemClickListener {

    final ImageGridFragment owner;

    GridItemClickListener(ImageGridFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (owner.items != null && position < owner.items.size()) {
            // Slot 0 is the placeholder cell; the items are cleared and the adapter notified
            // before the grid is hidden, so the grid stays empty until a folder is chosen again.
            if (position == 0) {
                owner.items.clear();
                owner.gridAdapter.notifyDataSetChanged();
                owner.dirListView.setVisibility(View.VISIBLE);
                owner.imageGrid.setVisibility(View.GONE);
            } else {
                owner.items.get(position).setChecked(!owner.items.get(position).isChecked());
                Object tag = view.getTag();
                // Only cells built by ImageGridAdapter carry an ImageViewHolder tag; without one,
                // the checkbox waits for the next bind.
                if (tag instanceof ImageViewHolder) {
                    ImageViewHolder holder = (ImageViewHolder) tag;
                    if (owner.items.get(position).isChecked()) {
                        holder.checkBox.setChecked(true);
                    } else {
                        holder.checkBox.setChecked(false);
                    }
                }
                ImageItem item = owner.items.get(position);
                FileRecord selectedFile = new FileRecord();
                selectedFile.setOrder(2);
                selectedFile.setThumbnailPath(item.getPath());
                selectedFile.setFlags(item.getId());
                selectedFile.setFileName(item.getName());
                selectedFile.setSize(item.getSize());
                selectedFile.setCategory(2);
                // The map is keyed by the item path, so toggling the same image twice adds and
                // then removes the same entry.
                if (owner.items.get(position).isChecked()) {//加
                    FileManager.getInstance().getSelectedFiles().put(selectedFile.getThumbnailPath(), selectedFile);
                } else {//减
                    FileManager.getInstance().getSelectedFiles().remove(selectedFile.getThumbnailPath());
                }
                ApplicationIshare.getInstance().sendAllFileCountBroadcast();
            }
        }
    }
}
