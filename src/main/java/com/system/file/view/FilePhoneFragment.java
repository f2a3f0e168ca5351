/*
 * Fragment that browses external storage one folder at a time, with a breadcrumb path bar and a
 * checkable list that feeds FileManager's selection. Loading starts when the tab becomes active
 * through onResume or setEditMode. It creates a main-looper handler and posts a runnable that asks
 * FileManager for the folder in the static FileUtil.storageRoot. refreshFileList then copies
 * FileManager's results into fileItems and shows either the list or an empty message. Item clicks,
 * breadcrumb clicks and the back handling in isEmpty all change storageRoot and the breadcrumbs
 * together. Stopping drops the handler, so later load posts do nothing until loading restarts.
 */
package com.system.file.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.system.R;
import com.system.TabFragment;
import com.system.file.dao.FileEntry;
import com.system.file.manager.FileManager;
import com.system.util.ApplicationIshare;
import com.system.util.AppLogger;
import com.system.util.DisplayUtil;
import com.system.util.FileUtil;

import java.util.ArrayList;
import java.util.List;

public class FilePhoneFragment extends TabFragment {
	/**
	 * This is the same code the handler checks before resetting the path bar.
	 */
	private final int refreshMessageWhat = 701;
	View rootView;
	FrameLayout listContainer;
	HorizontalScrollView pathScroll;
	LinearLayout pathBar;
    /**
     * Level given to the last breadcrumb added. Crumbs are tagged 1, 2, 3 and so on from the root,
     * and popping resets this value so the next crumb continues the sequence.
     */
    int breadcrumbLevel = 0;
	
	FolderNameComparator pendingLoader;
    FilePhoneFragment$ExplorerFileAdapter fileAdapter;
	protected AbsListView fileListView;
	LinearLayout emptyContainer;
	ProgressBar progressBar;
    ImageView emptyIcon;
	
	TextView emptyText;
	BroadcastReceiver changeReceiver;
	int refreshStage = 3;
	/**
	 * Null whenever loading is stopped; postLoadFiles posts nothing while it is null.
	 */
	Handler handler;
	Context mContext;
	/**
	 * Shared with the adapter and the listeners. It is null until loading first starts, and again
	 * after onTrimMemory frees it.
	 */
	List<FileEntry> fileItems = null;

	/**
	 * Clears the entries and drops the adapter reference, so the next refreshFileList attaches a
	 * fresh adapter. Until then the scroll listener sees no adapter.
	 */
	final void showLoadingState() {
		if (fileItems != null)
			fileItems.clear();
		if (fileAdapter != null)
			fileAdapter = null;
		// Shows the spinner and loading text in place of the list.
		emptyContainer.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.VISIBLE);
		emptyIcon.setVisibility(View.GONE);
		listContainer.setVisibility(View.GONE);
		emptyText.setText(getString(R.string.loading_ing));
		centerEmptyContainer();
	}

	// ------------------------------------------------------------------------

	private void stopRefresh() {
		centerEmptyContainer();
		if (handler != null) {
			// Removes every pending load and message, so nothing runs after the tab is left.
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
	}

	// ------------------------------------------------------------------------

	final void resetPathBar() {
        // Returns to the storage root with a single root crumb and reloads; the handler calls this
        // when message 701 arrives.
        FileUtil.storageRoot = FileUtil.externalStoragePath;
		pathBar.removeAllViews();
        // Reset before adding the root so the root gets tag 1.
        breadcrumbLevel = 0;
		pathBar.addView(addBreadcrumb(getString(R.string.file_sdcard), true));
		updateBreadcrumbColors();
		postRefresh(100);
	}

	// ------------------------------------------------------------------------

	final void refreshFileList() {
		// Rebuilds the list from FileManager's latest sdcard results and switches between the list
		// and the empty view. The list object is reused in place because the adapter reads this
		// same field.
		if (fileItems != null)
			fileItems.clear();
		else
			fileItems = new ArrayList<FileEntry>();
		fileItems.addAll(FileManager.getInstance().getCheckedSdcardFiles());
		if (fileItems.size() > 0) {
			// Show list if we have items
			progressBar.setVisibility(View.GONE);
			emptyIcon.setVisibility(View.GONE);

			listContainer.setVisibility(View.VISIBLE);
			emptyContainer.setVisibility(View.GONE);
			pendingLoader = new FolderNameComparator();

			// The list view is looked up here if it has not been found yet.
			if (fileListView == null) {

				fileListView = (ListView) rootView
						.findViewById(android.R.id.list);

                fileAdapter = new FilePhoneFragment$ExplorerFileAdapter(this);

				((ListView) fileListView).setAdapter(fileAdapter);

			}
			// A null adapter here means showLoadingState dropped it, so a new one is attached.
			// Otherwise the existing adapter is told that the data changed.
			if (fileAdapter == null) {
                fileAdapter = new FilePhoneFragment$ExplorerFileAdapter(this);
				((ListView) fileListView).setAdapter(fileAdapter);
			} else {
				fileAdapter.notifyDataSetChanged();
			}
		} else {
			listContainer.setVisibility(View.GONE);
			emptyContainer.setVisibility(View.VISIBLE);

			centerEmptyContainer();
			emptyText.setText(getString(R.string.file_phone_no_file));
			progressBar.setVisibility(View.GONE);

			emptyIcon.setVisibility(View.VISIBLE);
		}
	}

	final void postRefresh(int delay) {
		// The loading view is skipped only when items, an adapter and visible rows are all
		// present. In that case a reload of a folder already on screen keeps the current rows
		// until new results arrive.
		if (fileItems != null && fileItems.size() != 0 && fileAdapter != null
				&& fileListView != null && fileListView.getChildCount() != 0)
			;
		else
			showLoadingState();
		postLoadFiles(delay);
	}

	// ------------------------------------------------------------------------

	private void startRefresh(int delay) {
		// The list and the handler must both exist before posting, since postLoadFiles posts
		// nothing without a handler.
		if (fileItems == null)
			fileItems = new ArrayList<FileEntry>();
		ensureHandler();
		postRefresh(delay);
	}

	// ------------------------------------------------------------------------

	private void ensureHandler() {
		if (handler == null) {
            // Because the handler uses the main looper, both the load runnable and the 701 reset
            // run on the main thread.
            handler = new FilePhoneFragment$3(this, Looper.getMainLooper());
		}
	}

	// ------------------------------------------------------------------------

	public void broadcastPhoneListChange() {
		// A local broadcast reaches only receivers registered in this app's process.
		Intent refreshUI = new Intent();
		refreshUI.setAction("PHONE_LIST_CHANGE");
		LocalBroadcastManager
				.getInstance(ApplicationIshare.getInstance())
				.sendBroadcast(refreshUI);
	}

	// ------------------------------------------------------------------------
	// Broadcast modified information in the select option
	public void broadcastSelectCountChange() {
		Intent refreshUI = new Intent();
		refreshUI.setAction("FILE_SHOW_SELECT_COUNT");
		LocalBroadcastManager
				.getInstance(ApplicationIshare.getInstance())
				.sendBroadcast(refreshUI);
	}

	// ------------------------------------------------------------------------

	public void updateBreadcrumbColors() {
		// Every crumb except the last is drawn in the active blue, and the last uses the inactive
		// colour. The root stays blue even when it is the only crumb. For example, with three
		// crumbs, indexes 0 and 1 are blue and index 2 is inactive.
		int childCount = pathBar.getChildCount();
		if (childCount > 0) {
			View child;
			TextView label;
			for (int i = 0; i < childCount; i++) {
				child = pathBar.getChildAt(i);
				label = (TextView) child.findViewById(R.id.BREADCRUMB_TEXT);
				if (i == 0 || i < childCount - 1) {
					// root or non-leaf node
					label.setTextColor(ApplicationIshare.getInstance()
							.getResources()
							.getColor(R.color.action_click_blue));
				} else {
					// leaf node
					label.setTextColor(ApplicationIshare.getInstance()
							.getResources()
							.getColor(R.color.file_path_inactive));
				}
			}
		}
	}

	// ------------------------------------------------------------------------

	public void centerEmptyContainer() {
		// Resets the empty view's gravity and padding; each path that shows the empty view calls
		// this.
		emptyContainer.setGravity(Gravity.CENTER);
		emptyContainer.setPadding(0, 0, 0, 0);
	}

	// ------------------------------------------------------------------------

	public void broadcastBackParentDir() {
		// BACK TO PARENT DIR
		Intent refreshUI = new Intent();
		refreshUI.setAction("PHONE_BACK_PARENT_DIR");
		LocalBroadcastManager
				.getInstance(ApplicationIshare.getInstance())
				.sendBroadcast(refreshUI);
	}

	// ------------------------------------------------------------------------

	@Override
	public void setEditMode(boolean visible) {
		// Starts loading with a 500 ms delay when the tab becomes visible and stops it when the
		// tab is hidden. Repeating the same value does nothing because of the editMode checks.
		AppLogger.logDebug(this, "isVisibleToUser:" + visible);

		if (visible) {
			if (!editMode) {
				editMode = true;
				startRefresh(500);
			}
		} else if (editMode) {
			editMode = false;
			stopRefresh();
		}
	}

	public View addBreadcrumb(String path, boolean first) {
        // Inflates one crumb, tags it with the next level and wires its click handler. It also
        // increments breadcrumbLevel, so callers reset the level before adding a root crumb.
        View item = LayoutInflater.from(mContext).inflate(
                R.layout.result_section_file_breadcrumb,
                null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout pathLayout = (LinearLayout) item.findViewById(R.id.ll_item);
        TextView pathText = (TextView) item
                .findViewById(R.id.BREADCRUMB_TEXT);
        // The negative left margin of 12 dp makes each crumb overlap the one before it.
        lp.setMargins(
                -(int) DisplayUtil.dpToPx(ApplicationIshare
                        .getInstance().getResources(),
                        12f), 0, 0, 0);
        if (first)
            pathText.setTextColor(ApplicationIshare
                    .getInstance().getResources()
                    .getColor(R.color.action_click_blue));
        else
            pathText.setTextColor(ApplicationIshare
                    .getInstance().getResources()
                    .getColor(R.color.file_path_inactive));
        pathText.setText(ApplicationIshare
                .getInstance().getTypeName(path));
        // The raw path is kept on the text view so isEmpty can read it back when moving to a
        // parent crumb. For the root crumb this holds the label string, which is why root
        // navigation uses externalStoragePath instead.
        pathText.setTag(path);
        breadcrumbLevel++;
        item.setTag(breadcrumbLevel);
        pathText.setOnClickListener(new FilePhoneFragment$6(this, path, item));
        pathLayout.setLayoutParams(lp);
        return item;
    }

    public void pushBreadcrumb(String path) {
        if (path != null) {
            pathBar.addView(addBreadcrumb(path, false));
            // Recolouring turns the previous leaf blue and makes the new crumb the inactive leaf.
            updateBreadcrumbColors();
            // auto-scroll to end of pathBar
            new Handler().postDelayed(new FilePhoneFragment$5(this), 5);
        }
    }

    public void popBreadcrumbsAbove(int rootPos) {
        // Views are collected first and removed afterwards, because removing them while indexing
        // would shift the remaining children. For example, with tags 1 to 4 and rootPos 2, tags 3
        // and 4 are removed and the level becomes 2.
        ArrayList<View> temp = new ArrayList<View>();
        int count = pathBar.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = pathBar.getChildAt(i);
            if ((Integer) view.getTag() > rootPos)
                temp.add(view);
        }
        for (View view : temp) {
            pathBar.removeView(view);
        }
        breadcrumbLevel = rootPos;
    }

	// ------------------------------------------------------------------------

	public void postLoadFiles(int delay) {
		// Shows the loading view if nothing is displayed yet, then posts the load. When there is
		// no handler, as after stopRefresh, nothing is posted.
		if (fileAdapter == null || fileItems == null || fileItems.size() <= 0)
			showLoadingState();
		if (handler != null)
			handler.postDelayed(new FilePhoneFragment$4(this), delay);
	}

	// ------------------------------------------------------------------------

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		AppLogger.logDebug(this, "onCreateView");
		// Builds the views, starts the path bar at the root crumb and shows the loading state; the
		// actual load is started later by onResume or setEditMode.
		rootView = inflater.inflate(R.layout.result_section_common_file,
				container, false);
		mContext = rootView.getContext();
		fileListView = (ListView) rootView.findViewById(android.R.id.list);
		listContainer = (FrameLayout) rootView.findViewById(R.id.LIST_CONTAINER);
		emptyContainer = (LinearLayout) rootView
				.findViewById(R.id.EMPTY_CONTAINER);
		progressBar = (ProgressBar) rootView.findViewById(R.id.PROGRESSBAR);
		emptyIcon = (ImageView) rootView.findViewById(R.id.EMPTY_ICON);
		emptyText = (TextView) rootView.findViewById(R.id.EMPTY_TEXT);
		pathScroll = (HorizontalScrollView) rootView
				.findViewById(R.id.FILE_PATH_SCROLL);
		pathBar = (LinearLayout) rootView.findViewById(R.id.FILE_PATH_BAR);

        // The static root may still point into a subfolder from an earlier view, and the fresh
        // breadcrumb bar starts at the root, so the two must match.
        FileUtil.storageRoot = FileUtil.externalStoragePath;

		// This must follow the list view lookup above, since it sets listeners on fileListView.
		setupListListeners();

		// chain from the sdcard_path
		breadcrumbLevel = 0;
		pathBar.addView(addBreadcrumb(getString(R.string.file_sdcard), true));
		updateBreadcrumbColors();
		showLoadingState();
		return rootView;
	}

	// ------------------------------------------------------------------------

	@Override
	public void onDestroy() {
		// Restores the stage counter and the shared cache path to their starting values.
		refreshStage = 3;
		FileUtil.cachePath = FileUtil.appDirPath;
		super.onDestroy();
	}

	// ------------------------------------------------------------------------

	@Override
	public void onPause() {
		// Stops any active loading so no posted load runs while the fragment is paused; onResume
		// restarts it.
		if (editMode) {
			editMode = false;
			stopRefresh();
		}
		super.onPause();
	}

	// ------------------------------------------------------------------------

	@Override
	public void onResume() {
		// Loads only while FileManager.FILE_TAB_VISIBLE. Otherwise the loading view stays until the tab
		// becomes visible.
		if (FileManager.FILE_TAB_VISIBLE && !editMode) {
			// Setting the flag first stops a later setEditMode(true) from starting a second load.
			editMode = true;
			startRefresh(100);
		}
		super.onResume();
	}

	// ------------------------------------------------------------------------

	@Override
	public void onTrimMemory(int level) {
		// The entries are freed only while the tab is inactive, and the adapter treats a null list
		// as empty.
		if (!editMode && fileItems != null) {
			fileItems.clear();
			fileItems = null;
		}
	}

	// ------------------------------------------------------------------------

	public void setupListListeners() {
		// Both listeners need fileListView, so this call depends on the list view having been
		// found.
		fileListView.setOnScrollListener(new FilePhoneFragment$1(this));
		fileListView.setOnItemClickListener(new FilePhoneFragment$2(this));
	}

	@Override
	public void refreshData() {
		// Unchecks every entry and every visible row's checkbox. Rows that are off screen pick up
		// the cleared state when they are next bound.
		if (fileItems != null) {
			for (FileEntry f : fileItems) {
				f.setChecked(false);
			}
			if (fileListView != null
					&& listContainer.getVisibility() == View.VISIBLE) {
				int len = fileListView.getChildCount();
				if (len > 0) {
					for (int i = 0; i < len; i++) {
						View view = fileListView.getChildAt(i);
						Object obj = view.getTag();
						if (obj instanceof FileItemHolder) {
							((FileItemHolder) obj).checkBox
									.setChecked(false);
						}
					}
				}
			}
		}

	}

	@Override
	public List<ImageView> getIconViews() {
		// Returns null when the tab is inactive or the list is hidden or has no rows. Otherwise it
		// returns the thumbnails of the checked visible rows, and the list may be empty.
		List<ImageView> result = null;
		if (editMode && fileListView != null
				&& listContainer.getVisibility() == View.VISIBLE) {
			// Get the visible checked holder's thumbnail and put into list
			int len = fileListView.getChildCount();
			if (len > 0) {
				result = new ArrayList<ImageView>();
				for (int i = 0; i < len; i++) {
					View childView = fileListView.getChildAt(i);
					Object tag = childView.getTag();
					if (tag instanceof FileItemHolder) {
						FileItemHolder holder = (FileItemHolder) tag;
						if (holder.checkBox.isChecked()) {
							result.add(holder.thumbnail);
						}
					}

				}

			}
		}
		return result;
	}

	@Override
	public boolean isEmpty() {
		// Steps back one folder and returns true, or returns false at the root so the caller can
		// handle back itself. With more than two crumbs it moves to the second-to-last one; for
		// example, crumbs root, /a and /a/b lead to /a. With exactly two crumbs it returns to the
		// root.
		int breadcrumbCount = pathBar.getChildCount();
        if (breadcrumbCount > 2) {
            int rootPos = (Integer) pathBar.getChildAt(
                    breadcrumbCount - 2).getTag();
            TextView breadText = (TextView) pathBar.getChildAt(
                    breadcrumbCount - 2).findViewById(
                    R.id.BREADCRUMB_TEXT);

            // remove root and all folders after
            // the selected one
            popBreadcrumbsAbove(rootPos);
            updateBreadcrumbColors();

            FileUtil.storageRoot = String.valueOf(breadText
                    .getTag());
            showLoadingState();
            postRefresh(100);
            return true;
        } else if (breadcrumbCount == 2) {
            // Level 1 is the root crumb, so this keeps only the root.
            popBreadcrumbsAbove(1);
            updateBreadcrumbColors();
            // The root crumb's tag holds its label rather than a path, so the storage path is set
            // directly.
            FileUtil.storageRoot = FileUtil.externalStoragePath;
            showLoadingState();
            postRefresh(100);
            return true;
        }
		return false;
	}

}
