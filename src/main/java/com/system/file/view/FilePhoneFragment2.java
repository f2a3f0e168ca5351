/*
 * Shows the phone's camera images in a grid and loads them after a delay while the tab is active.
 * The inherited editMode flag serves as that active state. Becoming visible, or resuming while
 * FileManager.OPTION_FLAG_1 is set, turns it on and posts a PhoneLoadRunnable to a main-looper
 * handler. Hiding or pausing turns it off and drops anything still pending. The files list is
 * shared with FileSectionAdapter, PhoneItemClickListener and PhoneScrollListener, which read and
 * change it directly.
 */
package com.system.file.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.system.R;
import com.system.TabFragment;
import com.system.file.dao.ImageItem;
import com.system.file.manager.FileManager;
import com.system.util.AppLogger;

import java.util.ArrayList;
import java.util.List;

public class FilePhoneFragment2 extends TabFragment {

    Context mContext;
    protected GridView gridView;
    LinearLayout emptyLayout;
    FileSectionAdapter adapter;
    ProgressBar progressBar;
    ImageView emptyImage;
    TextView emptyText;

    List<ImageItem> files = null;

    Handler handler;

    /**
     * Swaps the grid for the empty layout, with the spinner and the loading text shown and the
     * empty-state image hidden.
     */
    private void showLoading() {
        emptyLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        emptyImage.setVisibility(View.GONE);
        gridView.setVisibility(View.GONE);
        emptyText.setText(getString(R.string.loading_files));
    }

    /**
     * Passing null to removeCallbacksAndMessages drops every pending load runnable. Nulling the
     * field makes scheduleLoad post nothing until ensureHandler creates a new handler.
     */
    private void releaseHandler() {
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * The loading state appears when there is no adapter or no files, or when the grid has no
     * child views yet. Otherwise the current images stay on screen while the reload waits.
     */
    private void scheduleLoad(int delayMillis) {
        if (adapter == null || files == null || files.size() <= 0) {
            showLoading();
        } else {
            if (gridView == null || gridView.getChildCount() == 0) {
                showLoading();
            }
        }
        if (handler != null) {
            handler.postDelayed(new PhoneLoadRunnable(FilePhoneFragment2.this), delayMillis);
        }
    }

    /**
     * The handler must exist before scheduleLoad, or scheduleLoad would skip the post.
     */
    private void startLoad(int delayMillis) {
        ensureHandler();
        scheduleLoad(delayMillis);
    }

    private void setListeners() {
        gridView.setOnItemClickListener(new PhoneItemClickListener(this));
        gridView.setOnScrollListener(new PhoneScrollListener(this));
    }

    private void ensureHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
    }

    /**
     * Calls with an unchanged value do nothing. Two setEditMode(true) calls in a row therefore
     * post only one load, after 500 ms.
     */
    @Override
    public void setEditMode(boolean visible) {
        AppLogger.logDebug(this, "isVisibleToUser:" + visible);
        if (visible) {
            if (!editMode) {
                editMode = true;
                startLoad(500);
            }
        } else {
            if (editMode) {
                editMode = false;
                releaseHandler();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLogger.logWarning(this, "onCreateView");

        View view = inflater.inflate(R.layout.file_phone_fragment2, container, false);
        mContext = view.getContext();
        gridView = (GridView) view.findViewById(R.id.gridView);
        // Starting from a null adapter makes scheduleLoad treat a freshly created view as having
        // no content, so it shows the loading state.
        adapter = null;

        emptyText = (TextView) view.findViewById(R.id.empty_text);
        emptyLayout = (LinearLayout) view.findViewById(R.id.empty_layout);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        emptyImage = (ImageView) view.findViewById(R.id.empty_image);
        //先显示正在加载
        showLoading();

        //设置监听事件
        setListeners();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Clears the active flag so that a later setEditMode(true) or onResume schedules a fresh load
     * instead of being ignored.
     */
    @Override
    public void onPause() {
        if (editMode) {
            editMode = false;
            releaseHandler();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // Resume loads only when FileManager.OPTION_FLAG_1 is set, with a shorter 100 ms delay.
        if (FileManager.OPTION_FLAG_1) {
            // If setEditMode(true) already ran, this check stops a second load from being posted.
            if (!editMode) {
                editMode = true;
                startLoad(100);
            }
        }

        super.onResume();
    }

    /**
     * The list is dropped only while inactive. The next scheduleLoad then sees files as null and
     * shows the loading state again.
     */
    @Override
    public void onTrimMemory(int level) {
        if (!editMode && files != null) {
            files.clear();
            files = null;
        }
    }

    /**
     * Returns at once when nothing is loaded. Otherwise it clears the checked flag on every item,
     * then unticks the visible checkboxes directly, because bound cells keep their old tick until
     * they are rebound.
     */
    @Override
    public void refreshData() {

        if (files != null) {
            for (ImageItem file : files) {
                file.setChecked(false);
            }
        } else {
            return;
        }
        if (gridView != null && gridView.getVisibility() == View.VISIBLE) {
            int count = gridView.getChildCount();
            if (count <= 0) {
                return;
            }
            View view = null;
            for (int i = 0; i < count; i++) {
                view = gridView.getChildAt(i);
                Object data = view.getTag();
                if (data instanceof GridItemHolder) {
                    GridItemHolder holder = (GridItemHolder) data;
                    holder.checkBox.setChecked(false);
                }
            }
        }

    }

    /**
     * Returns null while inactive, when the grid is missing or hidden, or when it has no children.
     * Otherwise it returns a list that may be empty.
     */
    @Override
    public List<ImageView> getIconViews() {
        //收集可见网格项中已选中的缩略图
        if (!editMode) {
            return null;
        }

        if (gridView == null || gridView.getVisibility() != View.VISIBLE) {
            return null;
        }

        int count = gridView.getChildCount();
        if (count <= 0) {
            return null;
        }
        List<ImageView> iconViews = new ArrayList<ImageView>();
        View view = null;

        for (int i = 0; i < count; i++) {
            view = gridView.getChildAt(i);
            Object data = view.getTag();
            if (data instanceof GridItemHolder) {
                GridItemHolder holder = (GridItemHolder) data;
                if (holder.checkBox.isChecked()) {
                    iconViews.add(holder.thumbnail);
                }
            }
        }

        return iconViews;
    }

    /**
     * Always reports not empty, whatever the files list holds.
     */
    @Override
    public boolean isEmpty() {
        return false;
    }

}
