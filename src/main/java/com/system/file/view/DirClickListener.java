/*
 * Handles a tap on the folder list. It records the chosen folder name and rebuilds the grid items
 * from the photo list filtered by that folder, then hides the folder list and shows the grid
 * scrolled to the top.
 */
package com.system.file.view;

import android.view.View;
import android.widget.AdapterView;

import com.system.file.dao.FileGroup;
import com.system.file.dao.ImageItem;
import com.system.file.manager.FileManager;

import java.util.List;

class DirClickListener implements AdapterView.OnItemClickListener {

    final ImageGridFragment owner;

    DirClickListener(ImageGridFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        List<FileGroup> dirs = FileManager.getInstance().getInboxItemsCopy();
        if (dirs != null && position < dirs.size()) {
            // Must be set before filtering, since filterFiles reads this static name.
            FileManager.CURRENT_DIR_NAME = dirs.get(position).getLabel();
            owner.items.clear();
            // An empty ImageItem always occupies slot 0; the adapter draws it as the "all" icon,
            // and tapping it returns to the folder list.
            owner.items.add(new ImageItem());
            owner.items.addAll(owner.filterFiles(FileManager.getInstance().getPhotoImages()));
            // An unchanged item count only needs a notify; a different count gets a fresh adapter
            // set on the grid.
            if (owner.gridAdapter != null && owner.items.size() == owner.gridAdapter.getCount()) {
                owner.gridAdapter.notifyDataSetChanged();
            } else {
                owner.gridAdapter = new ImageGridAdapter(owner);
                owner.imageGrid.setAdapter(owner.gridAdapter);
            }
            owner.dirListView.setVisibility(View.GONE);
            owner.imageGrid.post(new ScrollToTopRunnable(this));
            owner.imageGrid.setVisibility(View.VISIBLE);
        }
    }
}
