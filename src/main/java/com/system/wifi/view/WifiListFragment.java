/*
 * Shows the transfer entries held by the socket manager and keeps them current while the tab is
 * active. Activation through setEditMode or onResume creates a main-thread handler, schedules a
 * delayed listener registration whose callback reloads the list, and registers a local broadcast
 * receiver. Deactivation through setEditMode or onPause unregisters the receiver, drops the
 * handler and dismisses any item popup. Each broadcast action is handled by posting work to the
 * handler, so list changes run on the main thread, and once the handler is null those posts stop.
 * Loaded entries are marked so the first of each date group is pinned, and the adapter and visible
 * rows are refreshed from the shared items list.
 */
package com.system.wifi.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.system.TabFragment;
import com.system.file.manager.FileManager;
import com.system.popupwindow.CheckBoxPopup;
import com.system.popupwindow.StatusPopup;
import com.system.util.ApplicationIshare;
import com.system.util.AppLogger;
import com.system.util.IntentFactory;
import com.system.util.SharedPrefs;
import com.system.util.ViewAnimator;
import com.system.wifi.dao.FileItem;
import com.system.wifi.dao.FileRecord;
import com.system.wifi.manager.WifiConfig;
import com.system.wifi.manager.socket.SocketManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Fragment that displays a list of files shared via Wi-Fi. Handles
 * synchronization, UI updates and item selection.
 */
public class WifiListFragment extends TabFragment {
	/**
	 * onActivityResult sets the GIVEED_MARK preference when a result with this code comes back;
	 * openPlayStoreRating starts its activity with it.
	 */
	public static final int REQUEST_CODE_RATE = 1111;

	Context mContext;
	ViewAnimator helper;
	TransferAdapter adapter;

	// List data
	List<FileItem> items = null;
	/**
	 * Position of the row whose third menu button was last used. -1 means none, and getIconViews
	 * returns null while it is negative; refreshData resets it to -1.
	 */
	int highlightedPosition = -1;
	int refreshInterval = 1000;
	/**
	 * Millisecond timestamp of the last result seen by RefreshCallback, passed to
	 * SocketManager.hasDevice and registerListener; 0 until the first result arrives.
	 */
	long lastSyncTime = 0;

	// Views
	ListView listView;
	LinearLayout emptyContainer;
	LinearLayout loadingContainer;
	TextView emptyText;
	ImageView emptyIcon;
	ProgressBar progressBar;
	View rootView;

	// Popup
	StatusPopup itemPopup = null;

	// Background tasks
	Handler handler;
	/**
	 * Non-null only between registerSyncReceiver and releaseResources, which uses the null check
	 * to unregister it at most once.
	 */
	BroadcastReceiver syncReceiver;

	/**
	 * Picks the visible container after a load. With entries, or with none while GIVEED_MARK is
	 * unset, the loading container is shown; only with no entries and the flag set do the
	 * no-history text and icon appear. Does nothing while items is null, as after onTrimMemory.
	 */
	private void updateEmptyState() {
		if (items == null) {
			return;
		} else {
			int count = this.items.size();
			boolean given = SharedPrefs.getInstance().getBoolean2("GIVEED_MARK", false);
			if (count > 0) {
				this.showLoadingState();
			} else if (!given) {
				this.notifyDataSetChanged();
				this.showLoadingState();
			} else {
				this.loadingContainer.setVisibility(View.GONE);
				this.emptyContainer.setVisibility(View.VISIBLE);
				this.emptyText.setText(this.getString(R.string.no_history));
				this.progressBar.setVisibility(View.GONE);
				this.emptyIcon.setVisibility(View.VISIBLE);
			}

		}
	}

	/**
	 * Replaces the list contents with the socket manager's current device list, creating the list
	 * again if onTrimMemory dropped it. The adapter is notified only when entries exist;
	 * updateEmptyState then chooses the container. Exceptions are logged and not rethrown.
	 */
	final void loadItems() {
		try {
			if (items != null)
				items.clear();
			else
				items = new ArrayList<>();
			items.addAll(SocketManager.getInstance().getDeviceList());
			if (items.size() > 0) {
				markFirstOfGroup();
				notifyDataSetChanged();
			}
			updateEmptyState();
		} catch (Exception e) {
			AppLogger.logWarning(this, e);
		}
	}

	/**
	 * Pins each entry whose date label differs from the previous entry's, so only the first of
	 * each run of adjacent equal labels is pinned. Example: labels A, A, B, A pin entries 1, 3 and
	 * 4, because the last A follows B. The result therefore depends on the list order returned by
	 * the socket manager.
	 */
	private void markFirstOfGroup() {
		if (items == null || items.size() <= 0) {
			return;
		} else {
			String dateMark = "";
			Iterator iterator = this.items.iterator();

			while (iterator.hasNext()) {
				FileItem info = (FileItem) iterator.next();
				String label = info.getDateLabel();
				if (dateMark.equals(label)) {
					info.setPinned(false);
				} else {
					info.setPinned(true);
					dateMark = label;
				}
			}

		}
	}

	/**
	 * Undoes what startListening set up. Nulling the handler makes later code paths that check it
	 * skip their posts, but runnables already queued on the main looper still run.
	 */
	private void releaseResources() {
		if (syncReceiver != null) {
			LocalBroadcastManager.getInstance(ApplicationIshare.getInstance()).unregisterReceiver(syncReceiver);
			syncReceiver = null;
		}
		if (handler != null) {
			handler = null;
		}
		if (itemPopup != null && itemPopup.isShowing()) {
			itemPopup.dismissPopup();
			itemPopup = null;
		}
	}

	/**
	 * Refills the list and re-pins date groups, then redraws only the rows on screen instead of
	 * notifying the adapter. animate true fully rebinds each visible row, false only updates it.
	 * No-op while items is null.
	 */
	final void reloadItems(boolean animate) {
		if (items != null) {
			items.clear();
			items.addAll(SocketManager.getInstance().getDeviceList());
			markFirstOfGroup();
			refreshVisibleRows(animate);
		}
	}

	@SuppressLint("NewApi")
	private void notifyDataSetChanged() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * The first popup listener calls updateDevice with true, the second with false. The cast
	 * requires mContext, taken from the root view in onCreateView, to be an Activity.
	 */
	final void showConfirmPopup(final FileItem item) {
		CheckBoxPopup checkPopup = new CheckBoxPopup((Activity) mContext);
		checkPopup.setListeners(new OnClickListener() {
			@Override
			public void onClick(View view) {
				SocketManager.getInstance().updateDevice(item, true);
			}
		}, new OnClickListener() {
			@Override
			public void onClick(View view) {
				SocketManager.getInstance().updateDevice(item, false);
			}
		});
		checkPopup.showPopup();
	}

	/**
	 * Entries with order 1 are launched as an app by owner name when the load state is 2, and
	 * otherwise opened with a file intent on the thumbnail path under request code 1002; any other
	 * order goes with the path to openByType.
	 */
	final void handleItemClick(FileItem item) {
		if (item.getOrder() == 1) {
			if (item.getLoadState() == 2) {
				ApplicationIshare.getInstance().launchApp(item.getOwnerName());
			} else if (item.getLoadState() == 0) {
				startActivityForResult(IntentFactory.buildOpenFileIntent(item.getThumbnailPath()), 1002);
			} else if (item.getLoadState() == 1) {
				startActivityForResult(IntentFactory.buildOpenFileIntent(item.getThumbnailPath()), 1002);
			} else {
				startActivityForResult(IntentFactory.buildOpenFileIntent(item.getThumbnailPath()), 1002);
			}
		} else {
			ApplicationIshare.getInstance().openByType(item.getThumbnailPath(), item.getOrder());
		}
	}

	/**
	 * Must run after rootView is inflated. It creates an empty items list before building the
	 * adapter, binds the container views that the show methods toggle, and starts in the loading
	 * appearance.
	 */
	private void initListView() {
		helper = new ViewAnimator();
		this.items = new ArrayList<>();
		listView = (ListView) rootView.findViewById(R.id.list_view);
		listView.setVerticalScrollBarEnabled(true);
		adapter = new TransferAdapter(this);
		listView.setAdapter(adapter);
		emptyContainer = (LinearLayout) rootView.findViewById(R.id.ll_rll);
		loadingContainer = (LinearLayout) rootView.findViewById(R.id.file_load_id);
		emptyText = (TextView) rootView.findViewById(R.id.text_rl);
		progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar_rl);
		emptyIcon = (ImageView) rootView.findViewById(R.id.iv_signface);
		setupScrollListener();
		showLoading();
	}

	private void initHandler() {
		handler = new Handler(Looper.getMainLooper());
	}

	/**
	 * The loading view is shown only when there are no entries and hasDevice reports true for the
	 * last sync time. Then, 500 ms later on the handler, a RefreshCallback is registered with that
	 * sync time; its result stamps lastSyncTime and posts loadItems. Without a handler nothing is
	 * registered.
	 */
	final void refreshItems() {
		if ((items == null || items.size() == 0) && SocketManager.getInstance().hasDevice(lastSyncTime)) {
			showLoading();
		}

		if (handler != null) {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					SocketManager.getInstance().registerListener(new RefreshCallback(WifiListFragment.this),
							lastSyncTime);
				}
			}, 500L);
		}
	}

	/**
	 * Loading appearance inside the empty container: message and progress bar visible, icon and
	 * loadingContainer hidden. Each view is null-checked, so it can run before initListView has
	 * bound them.
	 */
	public void showLoading() {
		if (emptyContainer != null) {
			emptyContainer.setVisibility(View.VISIBLE);
		}
		if (emptyText != null) {
			emptyText.setText(getString(R.string.list_loading_text));
		}
		if (loadingContainer != null) {
			loadingContainer.setVisibility(View.GONE);
		}
		if (progressBar != null) {
			progressBar.setVisibility(View.VISIBLE);
		}
		if (emptyIcon != null) {
			emptyIcon.setVisibility(View.GONE);
		}
	}

	/**
	 * Unlike showLoading, this assumes initListView has bound every view and shows
	 * loadingContainer in place of emptyContainer.
	 */
	public void showLoadingState() {
		loadingContainer.setVisibility(View.VISIBLE);
		emptyContainer.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		emptyIcon.setVisibility(View.GONE);
	}

	/**
	 * REFRESH_RECORD releases the socket manager and then fully redraws visible rows,
	 * REFRESH_PROCESS only updates them, RECORD_OPERATE reloads through loadItems with adapter
	 * notification, and RECORD_INIT_DATA reruns refreshItems. Registration goes through the local
	 * broadcast manager, so only in-process broadcasts arrive.
	 */
	public void registerSyncReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(WifiConfig.REFRESH_RECORD);
		intentFilter.addAction(WifiConfig.REFRESH_PROCESS);
		intentFilter.addAction(WifiConfig.RECORD_OPERATE);
		intentFilter.addAction(WifiConfig.RECORD_INIT_DATA);
		syncReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();

				if (WifiConfig.REFRESH_RECORD.equals(action)) {
					if (handler != null) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								SocketManager.getInstance().release();
								reloadItems(true);
							}
						});
					}

				} else if (WifiConfig.REFRESH_PROCESS.equals(action)) {
					if (handler != null) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								reloadItems(false);
							}
						});
					}

				} else if (WifiConfig.RECORD_OPERATE.equals(action)) {
					if (handler != null) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								loadItems();
							}
						});
					}
				} else if (WifiConfig.RECORD_INIT_DATA.equals(action)) {
					if (handler != null) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								refreshItems();
							}
						});
					}
				}
			}
		};

		LocalBroadcastManager.getInstance(ApplicationIshare.getInstance()).registerReceiver(syncReceiver, intentFilter);
	}

	/**
	 * Order matters: the handler must exist before refreshItems, which schedules its registration
	 * only when handler is non-null, and before the receiver, whose actions all post to it.
	 */
	public void startListening() {
		initHandler();
		refreshItems();
		registerSyncReceiver();
	}

	/**
	 * Only one item popup exists at a time, so an open one is dismissed first. The first button
	 * opens the entry. The second calls updateDevice with false directly, except for an unchecked
	 * entry of TYPE_REMOTE, which is confirmed through showConfirmPopup. The third records the
	 * position for getIconViews, adds a FileRecord copy keyed by thumbnail path to the file
	 * manager's selection and broadcasts a send.
	 */
	public void showItemMenu(final int position, final FileItem item, View view, ImageView icon) {
		if (itemPopup != null && itemPopup.isShowing()) {
			itemPopup.dismissPopup();
			itemPopup = null;
		}
		itemPopup = new StatusPopup(getActivity(), item);
		itemPopup.setButtonListeners(new OnClickListener() {
			@Override
			public void onClick(View v) {
				handleItemClick(item);
			}
		}, new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (item.isChecked() || item.getFileType() != WifiConfig.TYPE_REMOTE)
					SocketManager.getInstance().updateDevice(item, false);
				else
					showConfirmPopup(item);
			}
		}, new OnClickListener() {
			@Override
			public void onClick(View v) {
				highlightedPosition = position;
				FileRecord record = new FileRecord();
				record.setOrder(item.getOrder());
				record.setThumbnailPath(item.getThumbnailPath());
				record.setFlags(item.getFlags());
				record.setFileName(item.getFileName());
				record.setSize(item.getSize());
				record.setOwnerName(item.getOwnerName());
				record.setCategory(6);
				FileManager.getInstance().getSelectedFiles().put(record.getThumbnailPath(), record);
				ApplicationIshare.getInstance().sendAllFileSendBroadcast();
			}
		});
		itemPopup.showAt(view);
	}

	/**
	 * Walks only the rows attached to the list and rebinds each from the position stored in its
	 * holder. Progress and button holders use the progress binders, simple and action holders use
	 * the simple binders, and animate chooses bind over update; rows with other tags are skipped.
	 */
	public void refreshVisibleRows(boolean animate) {
		if (listView != null) {
			int visibleCount = listView.getChildCount();
			for (int i = 0; i < visibleCount; i++) {
				View row = listView.getChildAt(i);
				if (row != null) {
					Object tag = row.getTag();
					if (tag instanceof ProgressItemViewHolder) {
						ProgressItemViewHolder holder = (ProgressItemViewHolder) tag;
						if (adapter != null) {
							if (animate)
								adapter.bindProgressItem(row, holder.position, holder);
							else
								adapter.updateProgressItem(holder, holder.position);
						}
					} else if (tag instanceof ButtonItemViewHolder) {
						ButtonItemViewHolder holder = (ButtonItemViewHolder) tag;
						if (adapter != null) {
							if (animate)
								adapter.bindProgressItem(row, holder.position, holder);
							else
								adapter.updateProgressItem(holder, holder.position);
						}
					} else if (tag instanceof SimpleItemViewHolder) {
						SimpleItemViewHolder holder = (SimpleItemViewHolder) tag;
						if (adapter != null) {
							if (animate)
								adapter.bindSimpleItem(row, holder.position, holder);
							else
								adapter.updateSimpleItem(holder, holder.position);
						}
					} else if (tag instanceof ActionItemViewHolder) {
						ActionItemViewHolder holder = (ActionItemViewHolder) tag;
						if (adapter != null) {
							if (animate)
								adapter.bindSimpleItem(row, holder.position, holder);
							else
								adapter.updateSimpleItem(holder, holder.position);
						}
					}
				}
			}
		}
	}

	/**
	 * The visibility flag is stored in FileManager.OPTION_FLAG_5 so onResume can tell whether to
	 * listen again, while editMode keeps start and release from running twice. The socket manager
	 * is released on every call.
	 */
	@Override
	public void setEditMode(boolean value) {
		AppLogger.logDebug2(this, "isVisible :" + value);
		FileManager.OPTION_FLAG_5 = value;
		if (value) {
			if (!editMode) {
				editMode = true;
				startListening();
			}
		} else if (editMode) {
			editMode = false;
			releaseResources();
		}
		SocketManager.getInstance().release();
	}

	/**
	 * Setting GIVEED_MARK makes updateEmptyState show the no-history message for an empty list
	 * instead of the loading container.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE_RATE) {
			SharedPrefs.getInstance().setBoolean("GIVEED_MARK", true);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle container2) {
		AppLogger.logDebug(this, "onCreateView");
		rootView = inflater.inflate(R.layout.wifi_content_layout, container, false);
		mContext = rootView.getContext();
		initListView();
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * OPTION_FLAG_5 is left unchanged, so onResume restarts listening if the tab was visible
	 * before the pause.
	 */
	@Override
	public void onPause() {
		if (editMode) {
			editMode = false;
			releaseResources();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		if (FileManager.OPTION_FLAG_5 && !editMode) {
			editMode = true;
			startListening();
		}
		super.onResume();
	}

	/**
	 * Drops the list only when the tab is neither visible nor listening. loadItems recreates it
	 * later, while reloadItems and updateEmptyState do nothing until then.
	 */
	@Override
	public void onTrimMemory(int level) {
		if (!FileManager.OPTION_FLAG_5 && !editMode && items != null) {
			items.clear();
			items = null;
		}
	}

	/**
	 * AbsListView scroll states: during touch scroll (1) and fling (2) the adapter gets
	 * setMultiSelect(true); on idle (0) that is cleared and visible rows are fully rebound.
	 */
	public void setupScrollListener() {
		listView.setOnScrollListener(new OnScrollListener() {
			// Same dispatch as refreshVisibleRows with animate true, but returns early once the
			// list or adapter is gone.
			private void updateVisibleRows() {
				if (listView == null || adapter == null) {
					return;
				} else {
					int visibleCount = listView.getChildCount();
					for (int i = 0; i < visibleCount; i++) {
						View row = listView.getChildAt(i);
						if (row != null) {
							Object tag = row.getTag();
							if (tag instanceof ProgressItemViewHolder) {
								ProgressItemViewHolder holder = (ProgressItemViewHolder) tag;
								adapter.bindProgressItem(row, holder.position, holder);
							} else if (tag instanceof ButtonItemViewHolder) {
								ButtonItemViewHolder holder = (ButtonItemViewHolder) tag;
								adapter.bindProgressItem(row, holder.position, holder);
							} else if (tag instanceof SimpleItemViewHolder) {
								SimpleItemViewHolder holder = (SimpleItemViewHolder) tag;
								adapter.bindSimpleItem(row, holder.position, holder);
							} else if (tag instanceof ActionItemViewHolder) {
								ActionItemViewHolder holder = (ActionItemViewHolder) tag;
								adapter.bindSimpleItem(row, holder.position, holder);
							}
						}
					}

				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int state) {
				switch (state) {
				case 0:
					if (adapter != null)
						adapter.setMultiSelect(false);
					updateVisibleRows();
					break;
				case 1:
					if (adapter != null)
						adapter.setMultiSelect(true);
					break;
				case 2:
					if (adapter != null)
						adapter.setMultiSelect(true);
				}

			}
		});
	}

	/**
	 * Only clears the highlight, so getIconViews returns null until another row is sent; the list
	 * is not reloaded.
	 */
	@Override
	public void refreshData() {
		highlightedPosition = -1;
	}

	/**
	 * Collects the type icons of visible rows whose holder position equals highlightedPosition.
	 * Returns null when nothing is highlighted or the list is hidden or has no rows, and an empty
	 * list when the highlighted row is scrolled off screen.
	 */
	@Override
	public List<ImageView> getIconViews() {
		List<ImageView> icons = null;
		if (highlightedPosition >= 0 && listView != null && listView.getVisibility() == View.VISIBLE) {
			int visibleCount = listView.getChildCount();
			if (visibleCount > 0) {
				icons = new ArrayList<>();
				for (int i = 0; i < visibleCount; i++) {
					View row = listView.getChildAt(i);
					if (row != null) {
						Object tag = row.getTag();
						if (tag instanceof ProgressItemViewHolder) {
							ProgressItemViewHolder holder = (ProgressItemViewHolder) tag;
							if (holder.position == highlightedPosition) {
								icons.add(holder.typeIcon);
							}
						} else if (tag instanceof ButtonItemViewHolder) {
							ButtonItemViewHolder holder = (ButtonItemViewHolder) tag;
							if (holder.position == highlightedPosition) {
								icons.add(holder.typeIcon);
							}
						} else if (tag instanceof SimpleItemViewHolder) {
							SimpleItemViewHolder holder = (SimpleItemViewHolder) tag;
							if (holder.position == highlightedPosition) {
								icons.add(holder.typeIcon);
							}
						} else if (tag instanceof ActionItemViewHolder) {
							ActionItemViewHolder holder = (ActionItemViewHolder) tag;
							if (holder.position == highlightedPosition) {
								icons.add(holder.typeIcon);
							}
						}
					}
				}
			}
		}

		return icons;
	}

	@Override
	public boolean isEmpty() {
		return false;
	}

	/**
	 * Opens the app's Play Store page
	 */
	public void openPlayStoreRating() {
		// The result returns to onActivityResult under REQUEST_CODE_RATE, which sets GIVEED_MARK
		// whatever the result code is.
		startActivityForResult(
				new Intent(Intent.ACTION_VIEW,
						Uri.parse("https://play.google.com/store/apps/details?id=com.example.demo")),
				REQUEST_CODE_RATE);
	}
}
