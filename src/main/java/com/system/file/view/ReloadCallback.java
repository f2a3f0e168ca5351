/*
 * Applies a finished photo load to the image grid fragment. It refills dirs from FileManager's
 * folder copy and items from its photos filtered by the current folder, updates or replaces each
 * adapter, then chooses between the empty message, the folder list and the grid. The result
 * argument is not read; all data comes from FileManager.
 */
package com.system.file.view;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.system.R;
import com.system.file.adapter.ImageFileDirAdapter;
import com.system.file.dao.FileGroup;
import com.system.file.dao.ImageItem;
import com.system.file.manager.FileManager;
import com.system.util.ResultCallback;

import java.util.ArrayList;

class ReloadCallback implements ResultCallback {

    final ImageGridFragment owner;

    ReloadCallback(ImageGridFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(Object result) {
            // Checked before any field is touched, so a released fragment's lists and views are
            // left as they are.
            if (owner.handler == null) {
                return;
            }
            if (owner.dirs != null) {
                owner.dirs.clear();
            } else {
                owner.dirs = new ArrayList<FileGroup>();
            }
            owner.dirs.addAll(FileManager.getInstance().getInboxItemsCopy());
            if (owner.dirListView == null) {
                owner.dirListView = (ListView) owner.rootView.findViewById(R.id.file_list);
                owner.dirAdapter = new ImageFileDirAdapter(owner.mContext, owner.dirs);
                owner.dirListView.setAdapter(owner.dirAdapter);
            } else if (owner.dirAdapter != null && owner.dirs.size() == owner.dirAdapter.getCount()) {
                owner.dirAdapter.setItems(owner.dirs);
                owner.dirAdapter.notifyDataSetChanged();
            } else {
                owner.dirAdapter = new ImageFileDirAdapter(owner.mContext, owner.dirs);
                owner.dirListView.setAdapter(owner.dirAdapter);
            }
            if (owner.items != null) {
                // Cleared in place because ImageGridAdapter reads owner.items directly on every
                // bind.
                owner.items.clear();
            } else {
                owner.items = new ArrayList<ImageItem>();
            }
            owner.items.add(new ImageItem());
            owner.items.addAll(owner.filterFiles(FileManager.getInstance().getPhotoImages()));
            if (owner.imageGrid == null) {
                owner.imageGrid = (GridView) owner.rootView.findViewById(R.id.image_grid);
                owner.gridAdapter = new ImageGridAdapter(owner);
                owner.imageGrid.setAdapter(owner.gridAdapter);
            } else if (owner.gridAdapter != null && owner.items.size() == owner.gridAdapter.getCount()) {
                owner.gridAdapter.notifyDataSetChanged();
            } else {
                owner.gridAdapter = new ImageGridAdapter(owner);
                owner.imageGrid.setAdapter(owner.gridAdapter);
            }
            // With no folders at all, the empty icon and the no-data text replace both lists.
            if (owner.dirs.size() <= 0) {
                owner.emptyView.setVisibility(View.VISIBLE);
                owner.imageGrid.setVisibility(View.GONE);
                owner.dirListView.setVisibility(View.GONE);
                owner.emptyText.setText(owner.getString(R.string.no_data));
                owner.progressBar.setVisibility(View.GONE);
                owner.emptyImage.setVisibility(View.VISIBLE);
            } else {
                owner.progressBar.setVisibility(View.GONE);
                owner.emptyImage.setVisibility(View.GONE);
                owner.emptyView.setVisibility(View.GONE);
                // When folders exist, whichever of the folder list or the grid is already visible
                // stays shown; if neither is, the folder list is shown.
                if (owner.dirListView.getVisibility() == View.VISIBLE) {
                    owner.imageGrid.setVisibility(View.GONE);
                } else {
                    if (owner.imageGrid.getVisibility() == View.VISIBLE) {
                        owner.dirListView.setVisibility(View.GONE);
                    } else {
                        owner.imageGrid.setVisibility(View.GONE);
                        owner.dirListView.setVisibility(View.VISIBLE);
                    }
                }
            }
    }
}
