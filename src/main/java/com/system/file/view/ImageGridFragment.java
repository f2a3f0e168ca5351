/*
 * Shows the photos as a folder list and, once a folder is chosen, as a multi-select grid of that
 * folder's images. Loading is active only while editMode is true. setEditMode and onResume turn it
 * on by posting a delayed ReloadRunnable on a main-thread handler and registering
 * DataChangeReceiver. setEditMode(false) and onPause cancel pending posts and unregister the
 * receiver. Each load goes through FileManager.loadPhotos, and its ReloadCallback fills dirs and
 * items and chooses the visible view. The listeners, adapter and callbacks read and write this
 * fragment's package-private fields directly.
 */
package com.system.file.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.system.R;
import com.system.TabFragment;
import com.system.file.adapter.ImageFileDirAdapter;
import com.system.file.dao.FileGroup;
import com.system.file.dao.ImageItem;
import com.system.file.manager.FileManager;
import com.system.util.ApplicationIshare;
import com.system.util.AppLogger;

import java.util.ArrayList;
import java.util.List;

/**
 *相册，支持多选，带目录
 */

public class ImageGridFragment extends TabFragment {
    protected GridView imageGrid;
    LinearLayout emptyView;
    TextView emptyText;
    ListView dirListView;
    /**
     * Grid contents: slot 0 is an empty ImageItem drawn as the return-to-folders cell, and the
     * rest are the current folder's images. onTrimMemory sets it to null.
     */
    List<ImageItem> items = null;
    List<FileGroup> dirs = null;
    Context mContext;
    ImageFileDirAdapter dirAdapter;
    ImageGridAdapter gridAdapter;
    BroadcastReceiver dataChangeReceiver;
    Handler handler;
    ProgressBar progressBar;
    ImageView emptyImage;
    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLogger.logDebug2(this, "onCreateView");
        rootView = inflater.inflate(R.layout.frg_file_image_grid, container, false);
        mContext = rootView.getContext();
        items = new ArrayList<ImageItem>();
        imageGrid = (GridView) rootView.findViewById(R.id.image_grid);
        emptyText = (TextView) rootView.findViewById(R.id.tv_empty_text);
        emptyView = (LinearLayout) rootView.findViewById(R.id.ll_empty_view);
        progressBar = (ProgressBar) rootView.findViewById(R.id.pb_loading);
        emptyImage = (ImageView) rootView.findViewById(R.id.iv_empty);
        dirListView = (ListView) rootView.findViewById(R.id.file_list);
        setListeners();
        // Each new view starts in the loading state until the first ReloadCallback result arrives.
        showEmptyState();
        return rootView;
    }

    private void setListeners() {
        dirListView.setOnItemClickListener(new DirClickListener(this));
        imageGrid.setOnItemClickListener(new GridItemClickListener(this));
        imageGrid.setOnScrollListener(new GridScrollListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Leaving the screen stops loading; onResume restarts it only if FileManager.OPTION_FLAG_1
        // still marks the host page as visible.
        if (editMode) {
            editMode = false;
            releaseHandlerAndReceiver();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // Uses a 100 ms delay here, against 500 ms when loading is switched on through
        // setEditMode.
        if (FileManager.OPTION_FLAG_1 && !editMode) {
            editMode = true;
            startLoad(100);
        }
        super.onResume();
    }

    @Override
    public void onTrimMemory(int level) {
        // Cached lists are dropped only while loading is off; both fields become null, and
        // startLoad or ReloadCallback recreate them.
        if (!editMode) {
            if (items != null) {
                items.clear();
                items = null;
            }
            if (dirs != null) {
                dirs.clear();
                dirs = null;
            }
        }
    }

    /**
     * 判断条目是否属于当前选中的目录
     */
    public boolean matchesFilter(String fullpath) {
        // An empty current name or DEFAULT_DIR_NAME accepts every item; otherwise only a value
        // exactly equal to the current folder name passes.
        if (FileManager.CURRENT_DIR_NAME.equals("")) {
            return true;
        } else if (FileManager.CURRENT_DIR_NAME.equals(fullpath)) {
            return true;
        } else if (FileManager.CURRENT_DIR_NAME.equals(FileManager.DEFAULT_DIR_NAME)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The load is asynchronous through FileManager, and ReloadCallback applies the result;
     * DataChangeReceiver and ReloadRunnable both refresh the view by this route.
     */
    public void loadImages() {
        FileManager.getInstance().loadPhotos(mContext, new ReloadCallback(this));
    }

    /**
     * Builds a new list and leaves the argument unchanged; each item is tested by its getThumbnail
     * value, not by its path.
     */
    public ArrayList<ImageItem> filterFiles(List<ImageItem> items) {
        ArrayList<ImageItem> temps = new ArrayList<ImageItem>();
        for (ImageItem photoItem : items) {
            if (matchesFilter(photoItem.getThumbnail())) {
                temps.add(photoItem);
            }
        }
        return temps;
    }


    @Override
    public void setEditMode(boolean isVisible) {
        AppLogger.logDebug(this, "isVisibleToUser:" + isVisible);
        if (isVisible) {
            if (this.editMode == false) {
                this.editMode = true;
                startLoad(500);
            }
        } else {
            if (this.editMode == true) {
                this.editMode = false;
                releaseHandlerAndReceiver();
            }
        }
    }

    /**
     * Recreates items if onTrimMemory dropped it; the handler must exist before postReload, which
     * posts nothing without one.
     */
    private void startLoad(int delayMs) {
        if (items == null) {
            items = new ArrayList<ImageItem>();
        }
        ensureHandler();
        postReload(delayMs);
        registerReceiver2();
    }

    /**
     * Each call registers a new receiver instance, and releaseHandlerAndReceiver unregisters the
     * stored one; startLoad calls it only after editMode turns true.
     */
    public void registerReceiver2() {
        IntentFilter counterActionFilter = new IntentFilter();
        counterActionFilter.addAction("IMAGE_DATA_CHANGE");
        dataChangeReceiver = new DataChangeReceiver(this);
        LocalBroadcastManager.getInstance(ApplicationIshare.getInstance()).registerReceiver(dataChangeReceiver, counterActionFilter);
    }


    private void ensureHandler() {
        if (handler == null) {
            // Bound to the main looper, so the reload and the UI updates it triggers run on the UI
            // thread.
            handler = new Handler(Looper.getMainLooper());
        }
    }

    private void showEmptyState() {
        emptyView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        emptyImage.setVisibility(View.GONE);
        imageGrid.setVisibility(View.GONE);
        emptyText.setText(getString(R.string.file_loadingImages));
    }

    private void releaseHandlerAndReceiver() {
        if (handler != null) {
            // Runnables already posted are removed, and ReloadCallback discards any result that
            // arrives once this is null.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (dataChangeReceiver != null) {
            LocalBroadcastManager.getInstance(ApplicationIshare.getInstance()).unregisterReceiver(dataChangeReceiver);
            dataChangeReceiver = null;
        }
    }

    private void postReload(int delayMs) {
        // The loading state is shown when a view is missing, or when the visible grid or folder
        // list has no adapter, no laid-out children or no data; otherwise the current content
        // stays on screen while the reload runs.
        boolean needReload = imageGrid == null
                || (imageGrid.getVisibility() == View.VISIBLE
                && (gridAdapter == null || imageGrid.getChildCount() == 0 || items == null || items.size() <= 0))
                || dirListView == null
                || (dirListView.getVisibility() == View.VISIBLE
                && (dirAdapter == null || dirListView.getChildCount() == 0 || dirs == null || dirs.size() == 0));
        if (needReload) {
            showEmptyState();
        }
        if (handler != null) {
            handler.postDelayed(new ReloadRunnable(this), delayMs);
        }
    }

    @Override
    public void refreshData() {
        // Unchecks every item and the checkboxes of the visible cells, but leaves FileManager's
        // selected-file map unchanged.
        if (items != null) {
            for (ImageItem item : items) {
                item.setChecked(false);
            }
            if (imageGrid != null && imageGrid.getVisibility() == View.VISIBLE) {
                int count = imageGrid.getChildCount();
                if (count > 0) {
                    for (int i = 0; i < count; i++) {
                        View child = imageGrid.getChildAt(i);
                        Object tag = child.getTag();
                        if (tag instanceof ImageViewHolder) {
                            ImageViewHolder holder = (ImageViewHolder) tag;
                            holder.checkBox.setChecked(false);
                        }
                    }
                }
            }
        }
    }

    @Override
    public List<ImageView> getIconViews() {
        List<ImageView> views = null;
        // Collects the thumbnails of visible cells whose checkbox is ticked. Returns null when
        // nothing can be collected, and an empty list when visible cells exist but none is ticked.
        if (editMode && imageGrid != null && imageGrid.getVisibility() == View.VISIBLE) {
            int count = imageGrid.getChildCount();
            if (count > 0) {
                views = new ArrayList<ImageView>();
                for (int i = 0; i < count; i++) {
                    View child = imageGrid.getChildAt(i);
                    Object tag = child.getTag();
                    if (tag instanceof ImageViewHolder) {
                        ImageViewHolder holder = (ImageViewHolder) tag;
                        if (holder.checkBox.isChecked()) {
                            views.add(holder.thumbnail);
                        }
                    }
                }
            }
        }
        return views;
    }

    /**
     * 图片网格可见时清空并回到目录列表，返回是否已处理
     *
     */
    @Override
    public boolean isEmpty() {
        boolean bool = false;
        // Performs the same return-to-folders step as tapping slot 0, and reports whether it
        // happened.
        if (imageGrid.getVisibility() == View.VISIBLE) {
            items.clear();
            gridAdapter.notifyDataSetChanged();
            dirListView.setVisibility(View.VISIBLE);
            imageGrid.setVisibility(View.GONE);
            bool = true;
        }
        return bool;
    }
}
