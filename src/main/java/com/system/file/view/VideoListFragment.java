/*
 * Shows the device's videos as a checkable list and records checked ones in FileManager's
 * selected-files map. Entering edit mode, or resuming while FileManager.OPTION_FLAG_2 is set,
 * creates a main-looper handler and posts a delayed load; FileManager.loadVideos then reports back
 * through ItemsLoadCallback, which fills items and the adapter on that same handler. Leaving edit
 * mode or pausing clears the handler, which cancels pending work. The editMode flag comes from
 * TabFragment and gates loading, memory trimming and icon collection.
 */
package com.system.file.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.system.R;
import com.system.TabFragment;
import com.system.file.adapter.VideoAdapter;
import com.system.file.adapter.VideoItemHolder;
import com.system.file.dao.AppInfo;
import com.system.file.dao.VideoItem;
import com.system.file.manager.FileManager;
import com.system.util.AppLogger;
import com.system.util.ApplicationIshare;
import com.system.wifi.dao.FileRecord;

import java.util.ArrayList;
import java.util.List;

public class VideoListFragment extends TabFragment {
	
	LinearLayout emptyLayout;
	ProgressBar progressBar;
	private TextView emptyText;

	ImageView emptyImage;
	ListView listView;
	/**
	 * Created on the main looper by ensureHandler; null whenever no load may be posted.
	 */
	Handler handler;
	Context mContext;
	VideoAdapter adapter;
	/**
	 * Filled by ItemsLoadCallback and dropped by onTrimMemory when not in edit mode.
	 */
	List<VideoItem> items = null;

	public static List<AppInfo> selectedItems = new ArrayList<AppInfo>();
	
	
	/**
	 * Swaps the list for the empty layout with a spinner and loading text.
	 */
	private void showLoading() {
		emptyLayout.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.VISIBLE);
		emptyImage.setVisibility(View.GONE);
		
		listView.setVisibility(View.GONE);
		
		emptyText.setText(getString(R.string.item_loading));
	}
	
	

	/**
	 * Dropping the reference makes scheduleLoad and ItemsLoadCallback skip their posts. Runnables
	 * already posted are removed first, so they do not run.
	 */
	private void clearHandler() {
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
	}
	
	private void scheduleLoad(int timeDelay) {
		// The loading view is shown unless a populated list is already on screen, so a reload over
		// existing rows does not blank them.
		if (adapter == null || items == null || items.size() <= 0 || listView == null || listView.getChildCount() == 0)
			showLoading();
		
		if (handler != null) {
			// The load call itself is delayed by timeDelay milliseconds, 500 from setEditMode and
			// 100 from onResume.
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					FileManager.getInstance().loadVideos(mContext, new ItemsLoadCallback(VideoListFragment.this));					
				}
			}, timeDelay);
		}
	}
	
	private void startLoad(int timeDelay) {
		// The handler has to exist first, because scheduleLoad posts nothing when it is null.
		ensureHandler();
		scheduleLoad(timeDelay);
	}
	
	private void ensureHandler() {
		if (handler == null)
			handler = new Handler(Looper.getMainLooper());
	}
		
	
	public void hideLoading() {
		emptyLayout.setVisibility(View.GONE);

	}
	
	public void broadcastSelectCount() {
		Intent countIntent = new Intent();
		countIntent.setAction("VIDEO_SHOW_SELECT_COUNT");
		LocalBroadcastManager.getInstance(ApplicationIshare.getInstance())
				.sendBroadcast(countIntent);
	}

	@Override
	public void setEditMode(boolean isEditMode) {
		AppLogger.logDebug(this, "isVisibleToUser:" + isEditMode);
		if (isEditMode) {
			
			// Loads only on the change from off to on, so repeated calls with true start one load.
			if (!this.editMode) {
				this.editMode = true;
				startLoad(500);
			}
		} else {
			if (this.editMode) {
				this.editMode = false;
				
				// Turning edit mode off cancels pending loads and makes later callbacks skip their
				// update.
				clearHandler();
			}
		}
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void setChoiceMode(boolean multiCheckable) {
		// Choice mode is set only from Honeycomb on; older versions leave the list as it is.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			listView.setChoiceMode(multiCheckable ? AbsListView.CHOICE_MODE_MULTIPLE : AbsListView.CHOICE_MODE_NONE);
	}
	
	public void showEmptyMessage(String message) {
		emptyLayout.setVisibility(View.VISIBLE);
		emptyText.setText(message);
	}

	/**
	 * Lifecycle Callbacks.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		AppLogger.logDebug2(this, "onCreateView");
		View rootView = inflater.inflate(R.layout.item_fragment_video_list, container, false);
		
		listView = (ListView) rootView.findViewById(R.id.ListView);
		adapter = null;
		emptyLayout = (LinearLayout) rootView.findViewById(R.id.empty_layout);
		
		emptyText = (TextView) rootView.findViewById(R.id.empty_text_Status);
		
		progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);		
		emptyImage = (ImageView) rootView.findViewById(R.id.empty_image);
		
		setHasOptionsMenu(true);

		initListeners();

		showLoading();
		return rootView;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onPause() {
		// Pausing leaves edit mode the same way setEditMode(false) does, so onResume can start a
		// fresh load.
		if (this.editMode) {
			this.editMode = false;
			
			clearHandler();
		}
		super.onPause();
	}
	
	@Override
	public void onResume() {
		// A resume loads only when the global edit flag is set and this fragment is not already in
		// edit mode.
		if (FileManager.OPTION_FLAG_2) {
			if (!this.editMode) {
				this.editMode = true;
				
				startLoad(100);
			}
		}
		super.onResume();
	}
	
	@Override
	public void onTrimMemory(int level) {
		// The items list is kept while in edit mode and released otherwise; the next load
		// recreates it.
		if (!this.editMode) {
			if (items != null) {
				items.clear();
				items = null;
			}
		}
	}
	/**
	 * UI methods
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	public void initListeners() {
		
		// A no-op listener makes the empty layout clickable, so taps on it are consumed there.
		emptyLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i,
					long l) {
				// The index check keeps clicks from touching a position beyond the current list.
				if (items != null && i < items.size()) {
					items.get(i).setChecked(!items.get(i).isChecked());
					if (view != null) {
						Object tag = view.getTag();
						// The row's checkbox is updated directly so it matches the new state
						// without a rebind.
						if (tag instanceof VideoItemHolder)
							((VideoItemHolder)tag).checkBox.setChecked(items.get(i).isChecked());
					}
					
					VideoItem item = items.get(i);
					FileRecord info = new FileRecord();
					info.setOrder(4);
					info.setThumbnailPath(item.getUrl());
					info.setFlags(item.getId());
					info.setFileName(item.getTitle());
					info.setSize(item.getSize());
					info.setCategory(4);
					
					// The selected-files map is keyed by the video URL, so checking adds the
					// record and unchecking removes the same key.
					if (items.get(i).isChecked())
						FileManager.getInstance().getSelectedFiles().put(info.getThumbnailPath(), info);
					else
						FileManager.getInstance().getSelectedFiles().remove(info.getThumbnailPath());
					
					// Both the local select count and the app-wide file count broadcasts follow
					// every toggle.
					broadcastSelectCount();
					
					ApplicationIshare.getInstance().sendAllFileCountBroadcast();
				}
					
			}
		});
		
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			// Rebinds each visible row that carries a VideoItemHolder, using the position stored
			// in the holder.
			private void bindVisibleItems() {
				if (listView == null || adapter == null)
					return;
				
				int num = listView.getChildCount();
				for (int i = 0; i < num; i++) {
					View child = listView.getChildAt(i);
					if (child != null) {
						Object tag = child.getTag();
						if (tag instanceof VideoItemHolder) {
							VideoItemHolder holder = (VideoItemHolder) tag;
							adapter.bindView(holder, holder.position);
						}
					}
				}
			}
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: 
					// When scrolling stops the adapter is told rows are not selectable, and
					// visible rows are bound again.
					if (adapter != null)
						adapter.setSelectable(false);
					
					//when idle, need to bind details again
					bindVisibleItems();
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					// While flinging or dragging, the adapter is marked selectable and rows are
					// not rebound.
					if (adapter != null)
						adapter.setSelectable(true);
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					if (adapter != null)
						adapter.setSelectable(true);
					break;
				}
				
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
	}
	
	
	
	@Override
	public void refreshData() {
		// Unchecks every item, then the checkboxes of rows on screen when the list is visible;
		// rows off screen take the model state when bound.
		if (items != null) {
			for (VideoItem item : items)
				item.setChecked(false);
			
			if (listView != null && listView.getVisibility() == View.VISIBLE) {
				int childCount = listView.getChildCount();
				if (childCount > 0) {
					for (int i = 0; i < childCount; i++) {
						View v = listView.getChildAt(i);
						Object tag = v.getTag();
						if (tag instanceof VideoItemHolder)
							((VideoItemHolder)tag).checkBox.setChecked(false);
					}
				}
			}
		}
	}
	
	@Override
	public List<ImageView> getIconViews() {
		List<ImageView> icons = null;
		// Only in edit mode with a visible list; the result is null otherwise, and may be empty
		// when rows exist but none is checked.
		if (editMode && listView != null && listView.getVisibility() == View.VISIBLE) {
			int childCount = listView.getChildCount();
			if (childCount > 0) {
				icons = new ArrayList<ImageView>();
				for (int i = 0; i < childCount; i++) {
					Object tag = listView.getChildAt(i).getTag();
					if (tag instanceof VideoItemHolder) {
						VideoItemHolder holder = (VideoItemHolder)tag;
						if (holder.checkBox.isChecked())
							icons.add(holder.thumbnail);
					}
				}
			}
		} 
		return icons;
	}
	
	@Override
	public boolean isEmpty() {
		// This fragment always reports itself as not empty.
		return false;
	}
}
