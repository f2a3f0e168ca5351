/*
 * Shows uninstalled APKs as a checkable list grouped by letter, with a side index bar and two
 * header tabs. onResume schedules a delayed load on a main-looper handler, and ApkLoadRunnable
 * then asks FileManager for the apps. DataCallback posts RefreshRunnable back on that same
 * handler, and RefreshRunnable copies the results into cachedItems and passes them to showItems.
 * onPause cancels pending posts and drops the handler, so a result that arrives later is ignored.
 * The click, scroll and section listeners read this class's package-private list, adapter and
 * handler fields directly.
 */
package com.system.file.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.system.TabFragment;
import com.system.file.adapter.ApkItemHolder;
import com.system.file.adapter.ApkSimpleItemHolder;
import com.system.file.adapter.FileAPKListUnstallAdapter;
import com.system.file.dao.AppInfo;
import com.system.file.manager.FileManager;
import com.system.util.ApplicationIshare;
import com.system.util.AppLogger;
import com.system.util.DisplayUtil;
import com.system.util.ViewAnimator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ApkListFragment extends TabFragment {
	protected final static String TAG = ApkListFragment.class.getSimpleName();
	View rootView;
	LinearLayout emptyLayout;
	FrameLayout listContainer;
	TextView emptyText;
	ListView listView;
	FileAPKListUnstallAdapter adapter;
	ProgressBar loadingBar;
	ImageView emptyImage;
	Handler handler;
	Context mContext;

	private SideBar sideBar;
	private TextView sectionText;
	/**
	 * Passed as the third argument to every adapter created here.
	 */
	private int listMode = 1;

	ApplicationInfo appInfo = null;
	PackageManager packageManager = null;
	ViewAnimator listAnimator;
	boolean scrolled = false;
	/**
	 * After a load this is the same list object as cachedItems, so clearing either one empties
	 * both.
	 */
	List<AppInfo> apkItems = null;
	ArrayList<AppInfo> cachedItems = null;
	HorizontalScrollView tabScroll;
	LinearLayout tabContainer;
	/**
	 * Incremented before each tab is tagged, and reset to zero in onViewCreated before the tabs
	 * are built.
	 */
	int tabCounter = 0;

	private void showLoading() {
		emptyLayout.setVisibility(View.VISIBLE);
		loadingBar.setVisibility(View.VISIBLE);
		emptyImage.setVisibility(View.GONE);
		listContainer.setVisibility(View.GONE);
		emptyText.setText(getString(R.string.wifi_loading_file_text));
	}

	private void ensureHandler() {
		if (handler == null) {
			handler = new Handler(Looper.getMainLooper());
		}
	}

	/**
	 * The spinner appears only when nothing is on screen yet, so resuming with rows already shown
	 * reloads without it. The load itself runs 100 ms later on the handler, and is never posted if
	 * the handler is null.
	 */
	private void scheduleLoad() {
		boolean needLoading = adapter == null
				|| apkItems == null
				|| apkItems.size() == 0
				|| listView == null
				|| listView.getChildCount() == 0;
		if (needLoading) {
			showLoading();
		}
		if (handler != null) {
			handler.postDelayed(new ApkLoadRunnable(this), 100);
		}
	}

	/**
	 * Changes only the text, spinner and image; callers must set the visibility of emptyLayout and
	 * listContainer themselves.
	 */
	public void showEmpty() {
		emptyText.setText(getString(R.string.wifi_load_empty_file_text));
		loadingBar.setVisibility(View.GONE);
		emptyImage.setVisibility(View.VISIBLE);
	}

	/**
	 * Sent through LocalBroadcastManager, so only receivers registered there for INBOX_LIST_CHANGE
	 * in this process get it.
	 */
	public void sendListChangeBroadcast() {
		Intent intent = new Intent();
		intent.setAction("INBOX_LIST_CHANGE");
		LocalBroadcastManager instance = LocalBroadcastManager
				.getInstance(ApplicationIshare.getInstance());
		instance.sendBroadcast(intent);
	}

	public void loadApkList() {
		FileManager.getInstance().loadUninstallApps(mContext,
				new DataCallback(this));
	}

	@Override
	public void setEditMode(boolean flag) {
		AppLogger.logDebug2(this, "isVisible :" + flag);
	}

	/**
	 * Builds one tab. Tags count up from zero for each new view, so the first two tabs made get
	 * 1 and 2, which TabClickListener depends on.
	 */
	public View createTab(String text, boolean isActive) {

		View view = LayoutInflater.from(mContext).inflate(
				R.layout.album_tab_gallery_layout, null);
		LinearLayout container = (LinearLayout) view
				.findViewById(R.id.tab_box_parent);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		TextView tv = (TextView) view.findViewById(R.id.tab_textview);
		// A negative left margin of 12 dp makes neighbouring tabs overlap.
		params.setMargins(
				-((int) DisplayUtil.dpToPx(ApplicationIshare
						.getInstance().getResources(), 12.0F)), 0, 0, 0);
		if (isActive) {
			tv.setTextColor(ApplicationIshare.getInstance().getResources()
					.getColor(R.color.black_color));
		} else {
			tv.setTextColor(ApplicationIshare.getInstance().getResources()
					.getColor(R.color.dark_grey_color));
		}

		// The label shown is the type name looked up for the given string, not the string itself.
		tv.setText(ApplicationIshare.getInstance().getTypeName(text));

		tabCounter++;
		view.setTag(tabCounter);
		tv.setOnClickListener(new TabClickListener(this, view));
		container.setLayoutParams(params);
		return view;

	}

	/**
	 * A null or empty list shows the empty state. Otherwise the caller's list is sorted in place
	 * with ApkNameComparator, and each item's read-only flag is reused as a section-start marker.
	 */
	public void showItems(ArrayList<AppInfo> items) {
		apkItems = items;
		if (null == apkItems) {
			emptyLayout.setVisibility(View.VISIBLE);
			listContainer.setVisibility(View.GONE);
			showEmpty();
		} else if (apkItems.size() <= 0) {
			emptyLayout.setVisibility(View.VISIBLE);
			listContainer.setVisibility(View.GONE);
			showEmpty();
		} else {
			char charAt;
			emptyLayout.setVisibility(View.GONE);
			listContainer.setVisibility(View.VISIBLE);
			loadingBar.setVisibility(View.GONE);
			emptyImage.setVisibility(View.GONE);
			char tempStart = 0;
			final ApkNameComparator nameComparator = new ApkNameComparator();
			try {
				Collections.sort(apkItems, nameComparator);
				// Mark the first item of each initial letter as a section start
				for (int i = 0, ln = apkItems.size(); i < ln; i++) {
					// Example: sorted values "apple", "Avast", "bing" give flags true, false,
					// true, because the comparison uses the lowercased first character. An empty
					// string throws; the catch logs it and leaves the remaining flags unchanged.
					charAt = apkItems.get(i).getMimeType().toLowerCase()
							.charAt(0);
					if (charAt != tempStart) {
						tempStart = charAt;
						apkItems.get(i).setReadOnly(true);
					} else {
						apkItems.get(i).setReadOnly(false);
					}
				}
			} catch (Exception e) {
				AppLogger.logError(this, e);
			}

			// Once this branch runs, the adapter exists, so the else path below also calls
			// setItems and notifyDataSetChanged with the same list.
			if (listView == null) {
				listView = (ListView) rootView.findViewById(R.id.file_listview);
				adapter = new FileAPKListUnstallAdapter(mContext, apkItems,
						listMode);
				listView.setAdapter(adapter);
				listAnimator.fadeIn(listView, 200L, 0L);
			}
			// onViewCreated resets adapter to null, so the first result for a new view builds a
			// fresh adapter and fades the list in over 200 ms. Later results reuse that adapter.
			if (adapter == null) {
				adapter = new FileAPKListUnstallAdapter(mContext, apkItems,
						listMode);
				listView.setAdapter(adapter);
				listAnimator.fadeIn(listView, 200L, 0L);
			} else {
				adapter.setItems(apkItems);
				adapter.notifyDataSetChanged();
			}

		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		AppLogger.logDebug(this, "onCreateView");

		return inflater.inflate(R.layout.wifi_receive_file_apk_list, container,
				false);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	/**
	 * Removes the pending load and any queued refresh, then nulls the handler so DataCallback
	 * drops late results. Both lists are emptied and the adapter is notified, so the rows
	 * disappear.
	 */
	@Override
	public void onPause() {
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		if (listAnimator != null) {
			listAnimator = null;
		}
		if (cachedItems != null) {
			cachedItems.clear();
		}
		if (apkItems != null) {
			apkItems.clear();
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		super.onPause();

	}

	/**
	 * The lists are created only if absent, so after a pause they are reused in their emptied
	 * state. ensureHandler must run before scheduleLoad, because scheduleLoad posts nothing when
	 * the handler is null.
	 */
	@Override
	public void onResume() {

		if (apkItems == null) {
			apkItems = new ArrayList<AppInfo>();
		}
		if (cachedItems == null) {
			cachedItems = new ArrayList<AppInfo>();
		}
		listAnimator = new ViewAnimator();
		ensureHandler();
		scheduleLoad();
		super.onResume();
	}

	@Override
	public void onTrimMemory(int level) {
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		rootView = view;
		emptyText = (TextView) view.findViewById(R.id.file_empty_text);
		emptyText.setText(getString(R.string.wifi_loading_file_text));
		emptyLayout = (LinearLayout) view
				.findViewById(R.id.file_empty_linearlayout);
		listContainer = (FrameLayout) view
				.findViewById(R.id.apk_container_framelayout);
		listView = (ListView) view.findViewById(R.id.file_listview);
		adapter = null;
		sideBar = (SideBar) view.findViewById(R.id.sidrbar);
		sectionText = (TextView) view.findViewById(R.id.textView_index_tips);
		sideBar.setHintView(sectionText);
		loadingBar = (ProgressBar) view.findViewById(R.id.file_progressBar);
		emptyImage = (ImageView) view.findViewById(R.id.file_emptyImageView);
		listView.setOnScrollListener(new ScrollListener(this));
		setHasOptionsMenu(true);

		// Tab
		tabScroll = (HorizontalScrollView) view.findViewById(R.id.tabScroller);
		tabContainer = (LinearLayout) view.findViewById(R.id.tab_list_layout);
		// Resetting here gives the receive tab tag 1 and the second tab tag 2 again each time the
		// view is recreated.
		tabCounter = 0;
		tabContainer
				.addView(createTab(getString(R.string.text_tab_receive), true));
		tabContainer
				.addView(createTab(getString(R.string.text_tab_cd), false));

		sideBar.setTouchListener(new SectionListener(this));

		listView.setOnItemClickListener(new ApkItemClickListener(this));

		// The view starts in the loading state until showItems replaces it.
		showLoading();

	}

	/**
	 * Unchecks every item in the data, then unchecks the checkboxes of rows currently on screen so
	 * they match without a rebind. The FileManager selection map is not touched here.
	 */
	@Override
	public void refreshData() {
		if (apkItems == null)
			return;
		for (AppInfo item : apkItems) {
			item.setChecked(false);
		}
		if (listView == null || listView.getVisibility() != View.VISIBLE) {
			return;
		}

		int childCount = listView.getChildCount();
		if (childCount > 0) {
			for (int i = 0; i < childCount; i++) {
				View listRow = listView.getChildAt(i);
				Object tag = listRow.getTag();
				if (tag instanceof ApkItemHolder) {
					ApkItemHolder holder = (ApkItemHolder) tag;
					holder.checkBox.setChecked(false);
				} else if (tag instanceof ApkSimpleItemHolder) {
					ApkSimpleItemHolder holder = (ApkSimpleItemHolder) tag;
					holder.checkBox.setChecked(false);
				}
			}
		}
	}

	/**
	 * Returns null when there is no list or no rows on screen. Otherwise it returns the thumbnails
	 * of visible checked rows, which may be an empty list.
	 */
	@Override
	public List<ImageView> getIconViews() {
		List<ImageView> views = null;
		if (listView == null) {
			return views;
		}
		int childCount = listView.getChildCount();
		if (childCount > 0) {
			views = new ArrayList<ImageView>();
			for (int i = 0; i < childCount; i++) {
				View listRow = listView.getChildAt(i);
				Object tag = listRow.getTag();
				if (tag instanceof ApkItemHolder) {
					ApkItemHolder holder = (ApkItemHolder) tag;
					if (holder.checkBox.isChecked()) {
						views.add(holder.thumbnail);
					}
				} else if (tag instanceof ApkSimpleItemHolder) {
					ApkSimpleItemHolder holder = (ApkSimpleItemHolder) tag;
					if (holder.checkBox.isChecked()) {
						views.add(holder.thumbnail);
					}
				}
			}
		}
		return views;
	}

	/**
	 * Returns true and sends the list-change broadcast exactly when the tab container holds two
	 * children, as onViewCreated leaves it; the item list is not consulted.
	 */
	@Override
	public boolean isEmpty() {
		boolean hasOtherTab = false;
		if (tabContainer.getChildCount() == 2) {
			sendListChangeBroadcast();
			hasOtherTab = true;
		}
		return hasOtherTab;
	}
}
