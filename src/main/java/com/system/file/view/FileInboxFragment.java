/*
 * Shows the files of one directory as a list under a horizontal breadcrumb bar, letting the user
 * open folder entries and tick files for selection. The current directory lives in the static
 * FileUtil.downloadPath. Each crumb stores its depth in its root view's tag and its path in its
 * text view's tag. Crumb clicks and back navigation trim the crumbs above a depth, put the list
 * into its loading state and schedule a FileManager load 100 ms later on a main-looper handler.
 * That handler exists only between onResume and onPause, so reloads asked for while paused are
 * dropped. Ticked files are mirrored into FileManager's selected-files map, keyed by path, and
 * changes are announced through local broadcasts.
 */
package com.system.file.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.system.TabFragment;
import com.system.file.dao.FileEntry;
import com.system.file.manager.FileManager;
import com.system.file.service.ThumbnailLoader;
import com.system.util.ApplicationIshare;
import com.system.util.AppLogger;
import com.system.util.DateUtils;
import com.system.util.DisplayUtil;
import com.system.util.FileUtil;
import com.system.util.StorageUtils;
import com.system.wifi.dao.FileRecord;

import java.util.ArrayList;
import java.util.List;

public class FileInboxFragment extends TabFragment {

	protected AbsListView listView;

	LinearLayout loadingContainer;

	FrameLayout listContainer;

	TextView statusText;

	ProgressBar progressBar;

	ImageView emptyIcon;

	/**
	 * Created in onCreateView and again in onResume if null; the adapter reads this list directly
	 * rather than holding a copy.
	 */
	List<FileEntry> fileItems = null;

	ExplorerFileAdapter adapter;

	/**
	 * Main-looper handler used for delayed loads; it is null while the fragment is paused, which
	 * is how reloadFiles knows to skip scheduling.
	 */
	Handler handler;

	Context mContext;

	LinearLayout pathBar;

	View rootView;

	HorizontalScrollView pathScroll;

	/**
	 * Running count of crumbs created. Each new crumb takes the incremented value as its tag, so
	 * the first crumb is 1 and the second is 2. popCrumbsAbove rewinds it to the depth it keeps.
	 */
	int pathDepth = 0;

	FolderNameComparator loadTask;

	/**
	 * Binds to the main looper so posted loads run on the UI thread whatever thread calls this.
	 */
	private void ensureHandler() {
		if (handler == null) {
			handler = new Handler(Looper.getMainLooper());
		}
	}

	/**
	 * Announces INBOX_LIST_CHANGE app-wide through the application context. It is sent when
	 * navigation goes above the first directory level.
	 */
	public void sendInboxListChanged() {
		Intent intent = new Intent();
		intent.setAction("INBOX_LIST_CHANGE");
		LocalBroadcastManager.getInstance(ApplicationIshare.getInstance())
				.sendBroadcast(intent);
	}

	public void sendSelectCountChanged() {
		Intent intent = new Intent();
		intent.setAction("FILE_SHOW_SELECT_COUNT");
		LocalBroadcastManager.getInstance(ApplicationIshare.getInstance())
				.sendBroadcast(intent);
	}

	/**
	 * When nothing is shown yet, the list is switched to its loading state first. The load of the
	 * current downloadPath is posted 100 ms later, and the listener gets this fragment so it can
	 * deliver results back. While paused the handler is null and no load is scheduled.
	 */
	public void reloadFiles() {
		if (adapter == null || fileItems == null || fileItems.size() == 0
				|| listView == null || listView.getChildCount() == 0) {
			resetList();
		}
		if (handler != null) {
			handler.postDelayed(new Runnable() {
				public void run() {
					FileManager.getInstance().loadExplorerIshare(
							FileUtil.downloadPath,
							new InboxRefreshListener(FileInboxFragment.this));
				}
			}, 100);
		}
	}

	final void refreshList() {
		reloadFiles();
	}

	/**
	 * Needs the views from onCreateView. Clearing the items and dropping the adapter reference
	 * makes the emptiness check in reloadFiles hold afterwards.
	 */
	final void resetList() {
		loadingContainer.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.VISIBLE);
		emptyIcon.setVisibility(View.GONE);
		listContainer.setVisibility(View.GONE);
		statusText.setText(getString(R.string.loading));
		if (fileItems != null) {
			fileItems.clear();
		}
		if (adapter != null) {
			adapter = null;
		}
	}

	public void sendBackParentDir() {
		Intent intent = new Intent();
		intent.setAction("INBOX_BACK_PARENT_DIR");
		LocalBroadcastManager.getInstance(ApplicationIshare.getInstance())
				.sendBroadcast(intent);
	}

	public void sendBackToCategoryList() {
		Intent intent = new Intent();
		intent.setAction("BACK_CATEGORY_LIST");
		LocalBroadcastManager.getInstance(ApplicationIshare.getInstance())
				.sendBroadcast(intent);
	}

	/**
	 * Example: with three crumbs, indexes 0 and 1 get app_font_color and index 2 gets
	 * crumb_text_color; a lone crumb keeps app_font_color. Every child must contain a
	 * crumb_text_view.
	 */
	public void updateCrumbColors() {
		int popCount = this.pathBar.getChildCount();
		if (popCount > 0) {
			View crumbView = null;
			TextView crumbBtn = null;
			// Handle remaining crumbs
			for (int i = 0; i < popCount; i++) {
				crumbView = this.pathBar.getChildAt(i);
				crumbBtn = (TextView) crumbView
						.findViewById(R.id.crumb_text_view);
				// The last crumb, unless it is the first, gets its own color
				if (i == 0 || i < popCount - 1) {
					crumbBtn.setTextColor(ApplicationIshare.getInstance()
							.getResources().getColor(R.color.app_font_color));
				} else {
					crumbBtn.setTextColor(ApplicationIshare.getInstance()
							.getResources().getColor(R.color.crumb_text_color));
				}
			}
		}
	}

	@Override
	public void setEditMode(boolean isEdit) {
		// Edit mode has no effect on this fragment beyond the debug log.
		AppLogger.logDebug(this, "isVisibleToUser:" + isEdit);
	}

	/**
	 * Must be called in display order, because each call increments pathDepth and stamps that
	 * value on the crumb. The label comes from getTypeName(name), while the raw name stays in the
	 * button's tag for isEmpty to read back.
	 */
	public View createCrumb(final String name, boolean stable) {
		final View newCrumb = LayoutInflater.from(mContext).inflate(
				R.layout.crumb_item, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		LinearLayout crumbLayout = (LinearLayout) newCrumb
				.findViewById(R.id.crumb_layout);
		// Configure the button
		TextView button = (TextView) newCrumb.findViewById(R.id.crumb_text_view);
		button.setTag(name);

		// The negative 12 dp left margin makes each crumb overlap the one before it.
		params.setMargins(
				-(int) DisplayUtil.dpToPx(ApplicationIshare.getInstance()
						.getResources(), 12), 0, 0, 0);
		if (stable) {
			button.setTextColor(ApplicationIshare.getInstance().getResources()
					.getColor(R.color.app_font_color));
		} else {
			button.setTextColor(ApplicationIshare.getInstance().getResources()
					.getColor(R.color.crumb_text_color));
		}
		button.setText(ApplicationIshare.getInstance().getTypeName(name));
		pathDepth++;
		newCrumb.setTag(pathDepth);
		// Listen to event
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicking the crumb of the directory already shown does nothing.
				if (!FileUtil.downloadPath.equals(name)) {
					int fileCat = (Integer) newCrumb.getTag();
					// Example: with crumbs at depths 1 to 4, clicking depth 3 removes depth 4 and
					// loads crumb 3's path. Depth 1 is the app-name crumb, so it leaves the list
					// through a broadcast instead of loading a directory.
					if (fileCat > 1) {
						popCrumbsAbove(fileCat);
						updateCrumbColors();
						FileUtil.downloadPath = name;
						resetList();
						refreshList();
					} else {
						FileUtil.cachePath = FileUtil.appDirPath;
						sendInboxListChanged();
					}
				}
			}
		});
		crumbLayout.setLayoutParams(params);
		return newCrumb;
	}

	/**
	 * A null name adds no crumb.
	 */
	public void pushCrumb(String name) {
		if (name != null) {
			this.pathBar.addView(createCrumb(name, false));
			updateCrumbColors();
			// The scroll is posted so it runs after the new crumb has been laid out and the bar's
			// width includes it. This Handler binds to the calling thread's looper, which is the
			// UI thread when called from the item click listener.
			new android.os.Handler().postDelayed(new Runnable() {
				public void run() {
					pathScroll.scrollTo(pathBar.getWidth(), 0);
				}
			}, 5);
		}
	}

	/**
	 * Every child must carry an Integer depth tag, as createCrumb sets.
	 */
	public void popCrumbsAbove(int fileCat) {
		ArrayList<View> popEntries = new ArrayList<View>();
		View crumbView = null;
		int popCount = this.pathBar.getChildCount();
		// Crumbs are collected first and removed afterwards, because removing while indexing by
		// position would shift later children and skip some.
		for (int i = 0; i < popCount; i++) {
			crumbView = this.pathBar.getChildAt(i);
			if ((Integer) crumbView.getTag() > fileCat) {
				popEntries.add(crumbView);
			}
		}
		for (View popEntry : popEntries) {
			this.pathBar.removeView(popEntry);
		}
		// The next crumb pushed then gets fileCat + 1.
		pathDepth = fileCat;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		AppLogger.logDebug(this, "onCreateView");
		rootView = inflater.inflate(R.layout.item_list_search, container, false);
		mContext = rootView.getContext();
		fileItems = new ArrayList<FileEntry>();

		listView = (ListView) rootView.findViewById(android.R.id.list);

		listContainer = (FrameLayout) rootView
				.findViewById(R.id.list_container);
		loadingContainer = (LinearLayout) rootView
				.findViewById(R.id.loading_container);
		statusText = (TextView) rootView.findViewById(R.id.status_text);
		progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
		emptyIcon = (ImageView) rootView.findViewById(R.id.empty_icon);

		statusText.setText(getString(R.string.loading));

		// Each new view starts at the application directory, so the second crumb and the first
		// load both use it.
		FileUtil.downloadPath = FileUtil.appDirPath;

		pathScroll = (HorizontalScrollView) rootView
				.findViewById(R.id.file_path_scroll);
		pathBar = (LinearLayout) rootView.findViewById(R.id.file_path_linear);

		setupListeners();

		// Resetting the depth gives the two fixed crumbs tags 1 and 2, which isEmpty and the crumb
		// click handler rely on.
		pathDepth = 0;
		this.pathBar.addView(createCrumb(getString(R.string.str_app_name), true));
		this.pathBar.addView(createCrumb(FileUtil.downloadPath, false));
		updateCrumbColors();

		return rootView;
	}

	@Override
	public void onDestroy() {
		// Restores cachePath to the application directory when the fragment goes away.
		FileUtil.cachePath = FileUtil.appDirPath;
		super.onDestroy();
	}

	@Override
	public void onPause() {
		// Free up resources
		// Clean up handler
		if (handler != null) {
			// Drops any pending delayed load so it cannot run after pause; nulling the handler
			// makes reloadFiles skip until onResume.
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		// Reload files
		if (fileItems == null) {
			fileItems = new ArrayList<FileEntry>();
		}
		ensureHandler();

		// A reload is triggered on every resume, so returning to the fragment shows the current
		// directory afresh.
		refreshList();
		super.onResume();
	}

	@Override
	public void onTrimMemory(int level) {

	}

	public void setupListeners() {

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			// Rebinds each visible row from the position stored in its holder. Rows without a
			// FileItemViewHolder tag are skipped.
			private void updateVisibleItems() {
				if (listView == null || adapter == null) {
					return;
				}

				int count = listView.getChildCount();
				for (int i = 0; i < count; i++) {
					View child = listView.getChildAt(i);
					if (child != null) {
						Object holderObj = child.getTag();
						if (holderObj instanceof FileItemViewHolder) {
							FileItemViewHolder holder = (FileItemViewHolder) holderObj;
							adapter.bindItem(holder, holder.position);
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The adapter's scrolling flag is true during touch scrolling and flinging.
				// Visible rows are rebound only once the list comes to rest.
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					if (adapter != null)
						adapter.setScrolling(false);
					updateVisibleItems();
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					if (adapter != null)
						adapter.setScrolling(true);
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					if (adapter != null)
						adapter.setScrolling(true);
					break;
				}
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Clicks beyond the current item count are ignored.
				if (fileItems != null && position < fileItems.size()) {
					FileEntry entry = fileItems.get(position);
					// An entry with index 6 is navigated into: its path becomes downloadPath, a
					// crumb is pushed and the list reloads. bindItem shows these rows with an
					// arrow and no checkbox.
					if (entry.getIndex() == 6) {
						FileUtil.downloadPath = entry.getPath();
						pushCrumb(FileUtil.downloadPath);
						resetList();
						reloadFiles();
					} else {
						// Only the clicked row's checkbox is updated, avoiding a full rebind.
						entry.setChecked(!entry.isChecked());
						if (view != null) {
							Object holderObj = view.getTag();
							if (holderObj instanceof FileItemViewHolder) {
								FileItemViewHolder holder = (FileItemViewHolder) holderObj;
								holder.checkBox.setChecked(entry.isChecked());
							}
						}
						// The entry's path is the key of the selected-files map, so ticking the
						// same path again replaces its record and unticking removes it by that
						// path. The category is fixed at 6 and the order carries the entry's
						// index.
						FileRecord file = new FileRecord();
						file.setOrder(entry.getIndex());
						file.setThumbnailPath(entry.getPath());
						file.setFileName(entry.getFileName());
						file.setSize(entry.getSize());
						file.setCategory(6);
						if (entry.isChecked()) {
							FileManager.getInstance().getSelectedFiles()
									.put(file.getThumbnailPath(), file);
						} else {
							FileManager.getInstance().getSelectedFiles()
									.remove(file.getThumbnailPath());
						}
						// Both the per-tab count and the overall count listeners are notified
						// after each toggle.
						sendSelectCountChanged();
						ApplicationIshare.getInstance().sendAllFileCountBroadcast();
					}
				}
			}
		});
	}

	/**
	 * Unticks every entry and every visible checkbox. FileManager's selected-files map is left as
	 * it is.
	 */
	@Override
	public void refreshData() {
		if (fileItems != null) {
			for (FileEntry item : fileItems) {
				item.setChecked(false);
			}
			// Row checkboxes are reset only while the list is visible; hidden rows pick up the
			// cleared state from the model when they are next bound.
			if (listView != null && listView.getVisibility() == View.VISIBLE) {
				int total = listView.getChildCount();
				if (total > 0) {
					Object holderObj = null;
					for (int i = 0; i < total; i++) {
						View child = listView.getChildAt(i);
						holderObj = child.getTag();
						if (holderObj instanceof FileItemViewHolder) {
							FileItemViewHolder holder = (FileItemViewHolder) holderObj;
							holder.checkBox.setChecked(false);
						}
					}
				}
			}
		}
	}

	/**
	 * Returns the icon views of visible rows whose checkbox is ticked. The result is null when
	 * there is no list or no visible rows, and may be empty.
	 */
	@Override
	public List<ImageView> getIconViews() {
		List<ImageView> icons = null;
		if (listView != null) {
			int total = listView.getChildCount();
			if (total > 0) {
				icons = new ArrayList<ImageView>();
				Object holderObj = null;
				for (int i = 0; i < total; i++) {
					View child = listView.getChildAt(i);
					holderObj = child.getTag();
					if (holderObj instanceof FileItemViewHolder) {
						FileItemViewHolder holder = (FileItemViewHolder) holderObj;
						if (holder.checkBox.isChecked()) {
							icons.add(holder.iconView);
						}
					}
				}
			}
		}
		return icons;
	}

	/**
	 * Works as a back step and returns true when it handled one. It returns false only when fewer
	 * than two crumbs exist.
	 */
	@Override
	public boolean isEmpty() {
		int popCount = this.pathBar.getChildCount();
		// Example: with crumbs at depths 1 to 4, the target is the crumb at depth 3. Popping above
		// it removes the last crumb, and its stored path becomes downloadPath.
		if (popCount > 3) {
			int fileDepth = (Integer) this.pathBar.getChildAt(popCount - 2)
					.getTag();
			TextView v = (TextView) this.pathBar.getChildAt(popCount - 2)
					.findViewById(R.id.crumb_text_view);
			popCrumbsAbove(fileDepth);
			updateCrumbColors();
			FileUtil.downloadPath = String.valueOf(v.getTag());
			resetList();
			refreshList();
			return true;
		} else if (popCount == 3) {
			popCrumbsAbove(2);
			updateCrumbColors();
			FileUtil.downloadPath = FileUtil.appDirPath;
			resetList();
			refreshList();
			return true;
		} else if (popCount == 2) {
			FileUtil.cachePath = FileUtil.appDirPath;
			sendInboxListChanged();
			return true;
		}
		return false;
	}

	/**
	 * Item IDs are just positions. The rows come from the enclosing fragment's fileItems.
	 */
	public class ExplorerFileAdapter extends BaseAdapter {

		/**
		 * Set true while the list is touch-scrolled or flung and false once it is idle.
		 */
		boolean scrolling = false;

		@Override
		public int getCount() {
			return fileItems != null ? fileItems.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// Positions past the end yield null instead of throwing.
			return (fileItems != null && position < fileItems
					.size()) ? fileItems.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			FileItemViewHolder holder = null;
			// New rows get a holder with all child views looked up once. Recycled rows reuse the
			// holder stored in their tag.
			if (convertView == null) {
				holder = new FileItemViewHolder(this);
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.conversation_list_item, null);
				holder.nameView = (TextView) convertView.findViewById(R.id.file_name);
				holder.iconView = (ImageView) convertView.findViewById(R.id.file_thumbnail);
				holder.infoView = (TextView) convertView.findViewById(R.id.file_size);
				holder.arrowView = (ImageView) convertView
						.findViewById(R.id.file_group_item);
				holder.checkBox = (CheckBox) convertView.findViewById(R.id.file_checkbox);
				holder.badgeView = (ImageView) convertView
						.findViewById(R.id.file_type);
				holder.checkedView = (ImageView) convertView
						.findViewById(R.id.file_checked);
				convertView.setTag(holder);
			} else {
				holder = (FileItemViewHolder) convertView.getTag();
			}
			bindItem(holder, position);

			return convertView;
		}

		/**
		 * Binds the entry at the given position to the holder's views.
		 */
		public void bindItem(FileItemViewHolder holder, int position) {
			// Positions at or beyond the count are ignored. The position is saved in the holder so
			// the scroll listener can rebind the row later.
			if (fileItems != null && position < getCount()) {
				holder.position = position;
				FileEntry item = fileItems.get(position);
				if (item != null) {
					if(item.getIndex() == 6) {
						holder.iconView.setImageResource(FileUtil.getFileIconRes(item.getIndex()));
						holder.infoView.setText(DateUtils.formatDay(item.getTime()));
						holder.checkBox.setVisibility(View.GONE);
						// Example: a folder named Docs whose limit is 3 shows as "Docs (3)". The
						// formatted day is set, but the info view is hidden.
						holder.nameView.setText(item.getFileName() + " ("+item.getLimit()+")");
						holder.badgeView.setVisibility(View.GONE);
						holder.infoView.setVisibility(View.GONE);
						holder.arrowView.setVisibility(View.VISIBLE);
					} else {
						holder.iconView.setImageResource(FileUtil.getFileIconRes(item.getIndex()));
						holder.infoView.setText(StorageUtils.formatSize(item.getSize()));
						holder.arrowView.setVisibility(View.GONE);
						holder.checkBox.setVisibility(View.VISIBLE);
						holder.nameView.setText(item.getFileName());
						// Called after the generic icon is set, so the row shows a type icon until
						// the thumbnail is applied.
						ThumbnailLoader.loadThumbnail(
							getActivity(), holder.iconView,
							item.getIndex(), item.getSubcategory(), item.getPath(),  item.getCount());
						holder.infoView.setVisibility(View.VISIBLE);
						// A badge resource of 0 means no badge. Hiding the view clears any badge
						// left from a recycled row.
						if (FileUtil.getBadgeIconRes(item.getIndex()) != 0){
							holder.badgeView.setVisibility(View.VISIBLE);
							holder.badgeView.setImageResource(FileUtil.getBadgeIconRes(item.getIndex()));
						}else{
							holder.badgeView.setVisibility(View.GONE);
						}
					}
					// The checkbox follows the model on every bind, so recycled rows never keep
					// another entry's tick.
					if (item.isChecked()) {
						holder.checkedView.setVisibility(View.GONE);
						holder.checkBox.setChecked(true);
					} else {
						holder.checkedView.setVisibility(View.GONE);
						holder.checkBox.setChecked(false);
					}
				}
			}
		}

		/**
		 * Called by OnScrollListener when scroll state changes.
		 */
		public void setScrolling(boolean scrolling) {
			this.scrolling = scrolling;
		}
	}
}
