/*
 * Shows apps as `AppInfo` items in an expandable list, grouped and sorted according to the shared
 * static `sortMode`. When the fragment becomes visible (`setEditMode(true)` or `onResume`),
 * `startLoad` creates a main-looper handler, posts a delayed `FileManager.loadApps` with a
 * `ListRefreshCallback` bound to this fragment, and registers a local broadcast receiver that
 * switches the sort mode. Loaded lists arrive in `setFileList`, which sorts them, regroups them
 * through `FileGroups`, and either builds a new `ExpandableFileAdapter` or refreshes the current
 * one. Hiding or pausing calls `releaseResources`, which drops queued loads and the receiver;
 * `onTrimMemory` frees the lists only while the fragment is not in edit mode.
 */
package com.system.file.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue.IdleHandler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.system.R;
import com.system.TabFragment;
import com.system.file.adapter.ExpandableFileAdapter;
import com.system.file.adapter.FileGroupRowHolder;
import com.system.file.dao.AppInfo;
import com.system.file.manager.FileGroups;
import com.system.file.manager.FileManager;
import com.system.util.AppLogger;
import com.system.util.ApplicationIshare;
import com.system.util.ViewAnimator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FileListFragment extends TabFragment
{
	/**
	 * Shared by every instance of this fragment; `setFileList` maps 1, 2, 3, 4, 6 and 7 to a
	 * comparator and grouping pair, while 5 only selects `loadDataDelayed` in `setSortMode`. The
	 * default 7 sorts with `ApkSizeComparator` and groups by rank.
	 */
	public static int sortMode = 7;
	/**
	 * Lists handed to the adapter; emptied and replaced in `setFileList` and set to null by
	 * `onTrimMemory`, so every use checks for null first.
	 */
	List<List<AppInfo>> groups = new ArrayList<List<AppInfo>>();
	/**
	 * Null whenever the fragment is not in edit mode; the load methods skip posting when it is
	 * null.
	 */
	Handler handler;
	ExpandableFileAdapter adapter;
	ViewAnimator listAnimator;
	ExpandableListView listView;
	SideBar sideBar;
	private TextView sectionHint;
	ProgressBar progressBar;
	ImageView statusImage;
	private TextView statusText;
	LinearLayout statusLayout;
	/**
	 * Last list passed to `setFileList`; it is sorted in place.
	 */
	private List<AppInfo> fileList = null;
	List<AppInfo> cachedListS = null;
	List<AppInfo> cachedListT = null;
	List<AppInfo> cachedListU = null;
	boolean scrolling = false;
	BroadcastReceiver updateReceiver;
	/**
	 * Set in `onAttach` and passed to `FileManager` and to each new adapter.
	 */
	Context mContext;

	/**
	 * Hides the list and side bar and shows the spinner with loading text; used when a view is
	 * created and whenever `loadWithDelay` finds nothing on screen yet.
	 */
	private void showLoading() {
		statusLayout.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.VISIBLE);
		statusImage.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);
		statusText.setText(getString(R.string.loading_text));
		if (sideBar != null) {
			sideBar.setVisibility(View.GONE);
		}
	}

	@SuppressLint("NewApi")
	private void setupAdapter() {
		setScrollListener();
		listView.setAdapter(adapter);
		// The count is taken from `groups`, the same lists the new adapter was built from, so
		// every adapter group gets expanded.
		int groupCount = groups.size();
		for (int i = 0; i < groupCount; i++) {
			// The two-argument `expandGroup`, available from API 11, expands without animation;
			// older versions fall back to the one-argument call.
			if (Build.VERSION.SDK_INT >= 11) {
				listView.expandGroup(i, false);
			} else {
				listView.expandGroup(i);
			}
		}
		listView.setOnGroupClickListener(new OnGroupClickListener() {

			// Consume group clicks so the groups stay expanded
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
					long id) {
				return true;
			}
		});
		if (listAnimator != null) {
			listAnimator.fadeIn(listView, 500, 0);
		}

	}

	/**
	 * Dropping the handler stops new loads from being posted, and runnables already queued on it
	 * are removed first, so they do not run.
	 */
	private void releaseResources() {
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		// After release the animator is null, so `setupAdapter` skips the fade until
		// `onCreateView` creates a new one.
		if (listAnimator != null) {
			listAnimator = null;
		}
		// Unregistered from the same `LocalBroadcastManager` instance used for registration;
		// clearing the field lets the next `startLoad` register a fresh receiver.
		if (updateReceiver != null) {
			LocalBroadcastManager.getInstance(ApplicationIshare.getInstance())
					.unregisterReceiver(updateReceiver);
			updateReceiver = null;
		}
	}

	private void scheduleLoad(int delay) {
		loadWithDelay(delay);
	}

	/**
	 * The handler has to exist before `scheduleLoad`, because `loadWithDelay` posts nothing while
	 * the handler is null; the receiver is registered once per visible period.
	 */
	private void startLoad(int delay) {
		ensureHandler();
		scheduleLoad(delay);
		if (updateReceiver == null) {
			registerUpdateReceiver();
		}
	}

	private void ensureHandler() {
		if (handler == null) {
			// Bound to the main looper so the posted loads and their view updates run on the UI
			// thread.
			handler = new Handler(Looper.getMainLooper());
		}
	}

	/**
	 * 绑定监听
	 */
	public void bindClickListener() {
		// The empty listener makes the status overlay clickable, so taps on it are consumed
		// instead of reaching the views beneath.
		statusLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {}
		});
	}

	/**
	 * 空闲加载.
	 */
	public void loadOnIdle() {
		// Returning false removes this idle handler after a single run; the null callback means
		// the load triggers no list refresh here.
		IdleHandler handler = new IdleHandler() {

			@Override
			public boolean queueIdle() {
				FileManager.getInstance().loadUninstallApps(mContext, null);
				return false;
			}
		};
		ApplicationIshare.getInstance().addIdleHandler2(handler);
	}

	/**
	 * Chosen by sort mode 5: after 100 ms it loads uninstalled apps and sends the result through a
	 * `ListRefreshCallback` for this fragment.
	 */
	public void loadDataDelayed() {
		if (handler != null) {
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					FileManager.getInstance().loadUninstallApps(mContext,
							new ListRefreshCallback(FileListFragment.this));
				}
			}, 100);
		}
	}

	public void postEmptyDelayed() {
		if (handler != null) {
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
				}
			}, 100);
		}
	}

	/**
	 * Reverses `showLoading`: the status overlay is hidden and the list and side bar are shown.
	 */
	public void showList() {
		statusLayout.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		if (sideBar != null) {
			sideBar.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void setEditMode(boolean isVisibleToUser) {
		AppLogger.logDebug(this, "isVisibleToUser:" + isVisibleToUser);
		if (isVisibleToUser) {
			if (!editMode) {
				editMode = true;
				startLoad(500);

			}
		} else {
			if (editMode) {
				editMode = false;
				releaseResources();
			}
		}
	}

	/**
	 * Replaces the spinner with the static status image and the given text; the visibility of the
	 * list is left as it was.
	 */
	public void showError(String text) {
		statusLayout.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
		statusImage.setVisibility(View.VISIBLE);
		statusText.setText(text);
	}

	/**
	 * Nothing happens if the mode is unchanged, so a repeated broadcast does not reload. Example:
	 * `APK_SIZE_STOR` arriving while in mode 7 sets mode 2 and posts `loadApps` after 100 ms; the
	 * result then reaches `setFileList`, which sorts by size and groups by extension.
	 */
	public void setSortMode(int sortMode) {
		if (FileListFragment.sortMode != sortMode) {
			FileListFragment.sortMode = sortMode;
			if (FileListFragment.sortMode == 5) {
				loadDataDelayed();
			} else if (FileListFragment.sortMode == 6) {
				postEmptyDelayed();
			} else {
				loadWithDelay(100);
			}
		}
	}

	/**
	 * The spinner is shown only when nothing is displayed yet (no adapter, an empty or null list,
	 * or no child views), so a reload over existing rows keeps them visible. With a null handler
	 * only the spinner appears and no load is posted.
	 */
	public void loadWithDelay(int delay) {
		if (adapter == null || fileList == null || fileList.size() == 0 || listView == null
				|| listView.getChildCount() == 0) {
			showLoading();
		}
		if (handler != null) {
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					FileManager.getInstance().loadApps(mContext,
							new ListRefreshCallback(FileListFragment.this));
				}
			}, delay);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The activity is kept as the context for `FileManager` calls and adapters.
		this.mContext = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		AppLogger.logDebug(this, "onCreateView");
		View view = inflater.inflate(R.layout.locker_file_list, container, false);
		listView = (ExpandableListView) view.findViewById(R.id.list_file_locker);
		// A freshly inflated list has no adapter, so the next `setFileList` has to build one and
		// run `setupAdapter`.
		adapter = null;
		sideBar = (SideBar) view.findViewById(R.id.filer_side_bar);
		sectionHint = (TextView) view.findViewById(R.id.filer_textHint);
		statusText = (TextView) view.findViewById(R.id.text_locker_status);
		// The side bar is given the text view it uses for its hint.
		sideBar.setHintView(sectionHint);
		progressBar = (ProgressBar) view.findViewById(R.id.progress_locker);
		statusImage = (ImageView) view.findViewById(R.id.image_locker_status);
		statusLayout = (LinearLayout) view.findViewById(R.id.layout_locker_status);
		// The animator survives view recreation and is rebuilt here only after `releaseResources`
		// cleared it.
		if (listAnimator == null) {
			listAnimator = new ViewAnimator();
		}
		setHasOptionsMenu(true);
		bindClickListener();
		// The view starts in the loading state until `setFileList` delivers data.
		showLoading();
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		// Pausing is treated the same as being hidden.
		if (editMode) {
			editMode = false;
			releaseResources();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		// Loading restarts on resume only when `FileManager.OPTION_FLAG_4` is set and the fragment
		// is not already in edit mode; the delay here is 100 ms instead of 500 ms.
		if (FileManager.OPTION_FLAG_4 && !editMode) {
			editMode = true;
			startLoad(100);
		}
		super.onResume();
	}

	@Override
	public void onTrimMemory(int level) {
		// Lists are freed only when not in edit mode, when no handler is kept for loads.
		// Afterwards `groups` is null, which `setFileList` allows for before reusing it.
		if (!editMode) {
			if (fileList != null) {
				fileList.clear();
				fileList = null;
			}
			if (cachedListS != null) {
				cachedListS.clear();
				cachedListS = null;
			}
			if (cachedListT != null) {
				cachedListT.clear();
				cachedListT = null;
			}
			if (cachedListU != null) {
				cachedListU.clear();
				cachedListU = null;
			}
			if (groups != null) {
				for (List<AppInfo> children : groups) {
					children.clear();
				}
				groups.clear();
				groups = null;
			}

		}
	}

	/**
	 * Receives loaded data. The old group lists are emptied first, then a null list shows the
	 * loading text as a status message, and an empty list shows a mode-specific message with the
	 * side bar hidden. Otherwise the list is sorted and regrouped for the current mode.
	 */
	public void setFileList(List<AppInfo> list) {
		this.fileList = list;
		if (groups != null) {
			for (List<AppInfo> children : groups) {
				children.clear();
			}
			groups.clear();
		}
		if (fileList == null) {
			showError(getString(R.string.loading_text));
		} else if (fileList.size() <= 0) {
			// Mode 6 has its own message for an empty result; every other mode shows the generic
			// empty hint.
			if (sortMode == 6) {
				showError(getString(R.string.locker_file_unknow));
			} else {
				showError(getString(R.string.file_data_empty_hint));
			}
			if (sideBar != null) {
				sideBar.setVisibility(View.GONE);
			}
		} else {
			showList();
			// Each branch pairs a comparator with a grouping: 7 APK size by rank, 1 APK name by
			// first letter, 3 date by name, 4 created time by path, 2 size by extension, 6
			// modified time by optional key. Mode 5 reaches none of them.
			if (sortMode == 7) {
				Comparator<AppInfo> comparator = new ApkSizeComparator();
				// A failing sort is logged and not rethrown; grouping then proceeds with whatever
				// order the list is left in.
				try {
					Collections.sort(fileList, comparator);
				} catch (Exception e) {
					AppLogger.logError(this, e);
				}
				// `list` is the same object as `fileList`, so the grouping sees the sorted order.
				groups = FileGroups.groupByRank(list);
				// A new adapter is built when none exists, the mode changed, or the group count
				// differs; otherwise the new groups are swapped into the existing adapter.
				// Example: going from mode 7 to mode 1 creates a mode-1 adapter and re-expands all
				// groups.
				if (adapter == null || sortMode != adapter.getMode()
						|| adapter.getGroupCount() != groups.size()) {
					adapter = new ExpandableFileAdapter(mContext, groups, 7);
					setupAdapter();
				} else {
					adapter.setGroups(groups);
					adapter.notifyDataSetChanged();
				}
			} else if (sortMode == 1) {
				Comparator<AppInfo> comparator = new ApkNameComparator();
				try {
					Collections.sort(fileList, comparator);
				} catch (Exception e) {
					AppLogger.logError(this, e);
				}
				groups = FileGroups.groupByFirstLetter(list);
				if (adapter == null || sortMode != adapter.getMode()
						|| adapter.getGroupCount() != groups.size()) {
					adapter = new ExpandableFileAdapter(mContext, groups, 1);
					setupAdapter();
				} else {
					adapter.setGroups(groups);
					adapter.notifyDataSetChanged();
				}
				// The letter index on the side bar is wired up only in name mode, where the groups
				// are first letters.
				sideBar.setTouchListener(new PathSelectListener() {

					@Override
					@SuppressLint("NewApi")
					public void onPathSelected(String path) {
						if (path == null || path.length() == 0) {
							return;
						}
						if (adapter != null && listView != null) {
							// The first character of the selected entry is lowercased and looked
							// up as a section; -1 means there is no such group, and no scroll
							// happens.
							int position = adapter.getPositionForSection(path.toLowerCase()
									.charAt(0));
							if (position != -1) {
								// Smooth scrolling is used from API 11; older versions jump
								// straight to the position.
								if (Build.VERSION.SDK_INT >= 11) {
									listView.smoothScrollToPositionFromTop(position, 0);
								} else {
									listView.setSelection(position);
								}
							}
						}
					}
				});
			} else if (sortMode == 3) {
				Comparator<AppInfo> comparator = new DateComparator();
				try {
					// `System.setProperty` changes a process-wide property, not just this sort.
					System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
					Collections.sort(fileList, comparator);
				} catch (Exception e) {
					AppLogger.logError(this, e);
				}
				groups = FileGroups.groupByName(list);
				if (adapter == null || sortMode != adapter.getMode()
						|| adapter.getGroupCount() != groups.size()) {
					adapter = new ExpandableFileAdapter(mContext, groups, 3);
					setupAdapter();
				} else {
					adapter.setGroups(groups);
					adapter.notifyDataSetChanged();
				}
			} else if (sortMode == 4) {
				Comparator<AppInfo> comparator = new CreatedTimeComparator();
				try {
					Collections.sort(fileList, comparator);
				} catch (Exception e) {
					AppLogger.logError(this, e);
				}
				groups = FileGroups.groupByPath(list);
				if (adapter == null || sortMode != adapter.getMode()
						|| adapter.getGroupCount() != groups.size()) {
					adapter = new ExpandableFileAdapter(mContext, groups, 4);
					setupAdapter();
				} else {
					adapter.setGroups(groups);
					adapter.notifyDataSetChanged();
				}
			} else if (sortMode == 2) {
				Comparator<AppInfo> comparator = new SizeComparator();
				try {
					if (fileList != null) {
						Collections.sort(fileList, comparator);
					}
				} catch (Exception e) {
					AppLogger.logError(this, e);
				}
				groups = FileGroups.groupByExtension(list);
				if (adapter == null || sortMode != adapter.getMode()
						|| adapter.getGroupCount() != groups.size()) {
					adapter = new ExpandableFileAdapter(mContext, groups, 2);
					setupAdapter();
				} else {
					adapter.setGroups(groups);
					adapter.notifyDataSetChanged();
				}
			} else if (sortMode == 6) {
				Comparator<AppInfo> comparator = new ModifiedTimeComparator();
				try {
					if (fileList != null) {
						Collections.sort(fileList, comparator);
					}
				} catch (Exception e) {
					AppLogger.logError(this, e);
				}
				groups = FileGroups.groupByOptionalKey(list);
				if (adapter == null || sortMode != adapter.getMode()
						|| adapter.getGroupCount() != groups.size()) {
					adapter = new ExpandableFileAdapter(mContext, groups, 6);
					setupAdapter();
				} else {
					adapter.setGroups(groups);
					adapter.notifyDataSetChanged();
				}

			}
		}
	}

	/**
	 * While the list is flung or dragged the adapter is put into `setSelectable(true)`. Once
	 * scrolling stops it is set back to false and every visible row is rebound. `scrolling` is
	 * tracked only in name mode.
	 */
	public void setScrollListener() {
		listView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView absListView, int scrollState) {
				switch (scrollState) {
				case OnScrollListener.SCROLL_STATE_FLING:
					if (adapter != null) {
						adapter.setSelectable(true);
					}
					break;
				case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					if (adapter != null) {
						adapter.setSelectable(true);
					}
					break;
				case OnScrollListener.SCROLL_STATE_IDLE:
					if (adapter != null) {
						adapter.setSelectable(false);
					}
					refreshVisibleRows();
					if (sortMode == 1) {
						scrolling = false;
					}
					break;
				default:
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				if (sortMode == 1) {
					scrolling = true;
				}
			}

			// Only children tagged with a `FileGroupRowHolder` are rebound, using the group and
			// row index stored in the holder; other children are skipped.
			private void refreshVisibleRows() {
				if (listView != null && adapter != null) {
					int childCount = listView.getChildCount();
					for (int i = 0; i < childCount; i++) {
						View convertView = listView.getChildAt(i);
						if (convertView != null) {
							Object target = convertView.getTag();
							if (target instanceof FileGroupRowHolder) {
								FileGroupRowHolder viewHolder = (FileGroupRowHolder) target;
								adapter.bindRow(viewHolder, viewHolder.groupPosition,
										viewHolder.rowIndex);
							}
						}
					}
				}
			}
		});
	}

	@Override
	public boolean isEmpty() {
		// Always reports the fragment as having content.
		return false;
	}

	/**
	 * Maps four local broadcast actions to sort modes 1, 2, 3 and 7; `LocalBroadcastManager`
	 * delivers them on the main thread, where `setSortMode` may change views.
	 */
	public void registerUpdateReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("APK_NAME_STOR");
		intentFilter.addAction("APK_SIZE_STOR");
		intentFilter.addAction("APK_INSTALL_STOR");
		intentFilter.addAction("APK_GAME_AND_APP_STOR");
		BroadcastReceiver updateReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if ("APK_NAME_STOR".equals(action)) {
					setSortMode(1);
				} else if ("APK_SIZE_STOR".equals(action)) {
					setSortMode(2);
				} else if ("APK_INSTALL_STOR".equals(action)) {
					setSortMode(3);
				} else if ("APK_GAME_AND_APP_STOR".equals(action)) {
					setSortMode(7);
				}
			}
		};
		LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(ApplicationIshare
				.getInstance());
		broadcastManager.registerReceiver(updateReceiver, intentFilter);
		// The local variable shadows the field; storing it lets `releaseResources` unregister the
		// same receiver.
		this.updateReceiver = updateReceiver;
	}

	@Override
	public void refreshData() {
		if (fileList != null) {
			for (AppInfo file : fileList) {
				file.setChecked(false);
			}
			if (listView != null) {
				if (listView.getVisibility() == View.VISIBLE) {
					int childCount = listView.getChildCount();
					if (childCount > 0) {
						for (int i = 0; i < childCount; i++) {
							View convertView = listView.getChildAt(i);
							Object target = convertView.getTag();
							if (target instanceof FileGroupRowHolder) {
								FileGroupRowHolder rowHolder = (FileGroupRowHolder) target;
								if (rowHolder.container0.getVisibility() == View.VISIBLE) {
									rowHolder.item0.checkBox.setChecked(false);
								}
								if (rowHolder.container1.getVisibility() == View.VISIBLE) {
									rowHolder.item1.checkBox.setChecked(false);
								}
								if (rowHolder.container2.getVisibility() == View.VISIBLE) {
									rowHolder.item2.checkBox.setChecked(false);
								}
								if (rowHolder.container3.getVisibility() == View.VISIBLE) {
									rowHolder.item3.checkBox.setChecked(false);
								}
							}
						}
					}
				}
			}
		}
	}

	@Override
	public List<ImageView> getIconViews() {
		List<ImageView> selected = null;
		if (editMode) {
			if (listView != null) {
				if (listView.getVisibility() == View.VISIBLE) {
					int childCount = listView.getChildCount();
					if (childCount > 0) {
						selected = new ArrayList<ImageView>();
						for (int i = 0; i < childCount; i++) {
							View convertView = listView.getChildAt(i);
							Object target = convertView.getTag();
							if (target instanceof FileGroupRowHolder) {
								FileGroupRowHolder rowHolder = (FileGroupRowHolder) target;
								if (rowHolder.container0.getVisibility() == View.VISIBLE) {
									if (rowHolder.item0.checkBox.isChecked()) {
										selected.add(rowHolder.item0.thumbnail);
									}
								}
								if (rowHolder.container1.getVisibility() == View.VISIBLE) {
									if (rowHolder.item1.checkBox.isChecked()) {
										selected.add(rowHolder.item1.thumbnail);
									}
								}
								if (rowHolder.container2.getVisibility() == View.VISIBLE) {
									if (rowHolder.item2.checkBox.isChecked()) {
										selected.add(rowHolder.item2.thumbnail);
									}
								}
								if (rowHolder.container3.getVisibility() == View.VISIBLE) {
									if (rowHolder.item3.checkBox.isChecked()) {
										selected.add(rowHolder.item3.thumbnail);
									}
								}
							}
						}
					}
				}
			}
		}
		return selected;
	}
}
