/*
 * Shows the documents tab: a sorted list with a letter side bar, a loading and empty state, and
 * two header tabs. onCreateView finds the views and shows the loading state. Each onResume creates
 * a main-thread handler and posts ExplorerReloadTask; when the load finishes, ExplorerDataCallback
 * posts ExplorerListUpdater to fill fileItems and the adapter. onPause clears and drops the
 * handler, so a waiting reload is cancelled and a late result is ignored. Row taps update
 * FileManager's shared selection, and local broadcasts tell other screens about selection and tab
 * changes.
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
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.system.R;
import com.system.TabFragment;
import com.system.file.adapter.FileSortAdapter;
import com.system.file.adapter.SortItemHolder;
import com.system.file.dao.ItemRecord;
import com.system.util.ApplicationIshare;
import com.system.util.AppLogger;
import com.system.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class FileExplorerFragment extends TabFragment {
    /**
     * Assigned from a ListView lookup; the updater casts it back to ListView to set adapters.
     */
    protected AbsListView listView;

    private SideBar sideBar;
    private TextView letterOverlay;

    View rootView;
    TextView emptyText;
    ImageView emptyImage;
    /**
     * Exists only between onResume and onPause. The callback classes test it for null so they skip
     * work while the fragment is paused.
     */
    Handler handler;
    LinearLayout emptyLayout;
    ProgressBar loadingProgress;
    RelativeLayout listContainer;
    boolean selectMode = false;
    /**
     * Counts the tabs made by createTabView. Each tab is tagged with the value after incrementing,
     * so the first tab is 1.
     */
    int tagCounter = 0;
    Context mContext;
    /**
     * Null until ExplorerListUpdater first runs. The click listener uses row positions as indexes
     * into it.
     */
    List<ItemRecord> fileItems = null;
    /**
     * Reset in onCreateView, so a recreated view gets a fresh adapter from the updater.
     */
    FileSortAdapter adapter;
    LinearLayout tabContainer;
    HorizontalScrollView tabScroll;

    /**
     * A new comparator is assigned on every load.
     */
    FolderNameComparator sortComparator;

    public FileExplorerFragment() {
        // Required empty public constructor
    }

    /**
     * Shows the spinner inside the empty layout and hides the list. It needs the views that
     * onCreateView finds, so it can only run after they are looked up.
     */
    private void showEmptyState() {
        emptyLayout.setVisibility(View.VISIBLE);
        loadingProgress.setVisibility(View.VISIBLE);
        emptyImage.setVisibility(View.GONE);
        listContainer.setVisibility(View.GONE);
        emptyText.setText(getString(R.string.item_loading));
    }

    private void setupListeners() {
        sideBar.setTouchListener(new ExplorerSideBarListener(this));
        listView.setOnItemClickListener(new ExplorerItemClickListener(this));
    }

    private void ensureHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
    }

    /**
     * If nothing is on screen yet, shows the loading state. It then schedules a reload 100 ms
     * later whenever a handler exists, so data is reloaded on every resume even when rows are
     * already visible.
     */
    private void refreshIfEmpty() {
        if (adapter == null || fileItems == null || fileItems.size() == 0 || listView == null || listView.getChildCount() == 0) {
            showEmptyState();
        }
        if (handler != null) {
            handler.postDelayed(new ExplorerReloadTask(this), 100);
        }
    }

    /**
     * Sent through LocalBroadcastManager, so only receivers registered inside this app's process
     * get it.
     */
    public void sendInboxChanged() {
        Intent broadcast = new Intent();
        broadcast.setAction("INBOX_LIST_CHANGE");
        LocalBroadcastManager.getInstance(ApplicationIshare.getInstance()).sendBroadcast(broadcast);
    }

    public void sendSelectCountChanged() {
        Intent broadcast = new Intent();
        broadcast.setAction("FILE_SHOW_SELECT_COUNT");
        LocalBroadcastManager.getInstance(ApplicationIshare.getInstance()).sendBroadcast(broadcast);
    }

    @Override
    public void setEditMode(boolean isVisible) {
        AppLogger.logDebug2(this, "isVisible :" + isVisible);
    }

    /**
     * Builds one header tab. The first tab uses the title bar colour and the others grey, and the
     * label comes from getTypeName. A negative 12 dp left margin is set on the tab's background
     * layout. Tags come from tagCounter, so inbox gets 1 and download gets 2;
     * ExplorerTabClickListener broadcasts INBOX_LIST_CHANGE for every tag except 2.
     */
    public View createTabView(final String text, boolean isFirst) {
        View tab = LayoutInflater.from(mContext).inflate(R.layout.expand_tab_child, null);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);;
        LinearLayout layout = (LinearLayout) tab.findViewById(R.id.tab_back);
        TextView tv = (TextView) tab.findViewById(R.id.tab_text);
        param.setMargins(-(int) DisplayUtil.dpToPx(ApplicationIshare.getInstance().getResources(), 12.0F), 0, 0, 0);
        if (isFirst) {
            tv.setTextColor(ApplicationIshare.getInstance().getResources().getColor(R.color.bg_titlebar));
        } else {
            tv.setTextColor(ApplicationIshare.getInstance().getResources().getColor(R.color.text_grey));
        }
        tv.setText(ApplicationIshare.getInstance().getTypeName(text));
        tagCounter++;
        tab.setTag(tagCounter);
        tv.setOnClickListener(new ExplorerTabClickListener(this, tab));
        layout.setLayoutParams(param);
        return tab;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLogger.logDebug(this, "onCreateView");
        rootView = inflater.inflate(R.layout.fragment_file, container, false);
        mContext = rootView.getContext();
        listView = (ListView) rootView.findViewById(R.id.list_view);
        // Cleared so the updater builds an adapter for this new list view instead of updating one
        // bound to an older view.
        adapter = null;
        emptyText = (TextView) rootView.findViewById(R.id.empty_view);
        emptyText.setText(getString(R.string.item_loading));

        emptyLayout = (LinearLayout) rootView.findViewById(R.id.empty_layout);
        loadingProgress = (ProgressBar) rootView.findViewById(R.id.loading_progress);
        emptyImage = (ImageView) rootView.findViewById(R.id.empty_img);
        listContainer = (RelativeLayout) rootView.findViewById(R.id.list_container);

        sideBar = (SideBar) rootView.findViewById(R.id.side_bar);
        letterOverlay = (TextView) rootView.findViewById(R.id.tv_letter);
        sideBar.setHintView(letterOverlay);

        tabScroll = (HorizontalScrollView) rootView.findViewById(R.id.tab_host_scroll);
        tabContainer = (LinearLayout) rootView.findViewById(R.id.tab_container);
        // Reset so the two tabs are tagged 1 and 2 each time the view is created.
        tagCounter = 0;
        tabContainer.addView(createTabView(getString(R.string.inbox), true));
        tabContainer.addView(createTabView(getString(R.string.download), false));

        // Listeners are attached before any data exists; both check for a loaded list before
        // acting.
        setupListeners();
        showEmptyState();

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Removing all callbacks cancels a reload still inside its 100 ms delay. Nulling the
        // handler makes ExplorerDataCallback drop a load that finishes later.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // The handler has to exist first, because refreshIfEmpty posts the reload through it.
        ensureHandler();
        refreshIfEmpty();
        super.onResume();
    }


    @Override
    public void onTrimMemory(int level) {
    }

    @Override
    public void refreshData() {
        // Clears every record's checked flag, then unchecks the checkbox of each row currently on
        // screen, but only while the list is visible.
        if (fileItems != null) {
            for (ItemRecord record : fileItems) {
                record.setChecked(false);
            }
            if (listView != null) {
                if (listView.getVisibility() == View.VISIBLE) {
                    int count = listView.getChildCount();
                    if (count > 0) {
                        for (int i = 0; i < count; i++) {
                            View itemView = listView.getChildAt(i);
                            Object tag = itemView.getTag();
                            if (tag instanceof SortItemHolder) {
                                SortItemHolder holder = (SortItemHolder) tag;
                                holder.checkBox.setChecked(false);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public List<ImageView> getIconViews() {
        List<ImageView> liView = null;
        if (listView != null) {
            int count = listView.getChildCount();
            if (count > 0) {
                liView = new ArrayList<ImageView>();
                for (int i = 0; i < count; i++) {
                    View itemView = listView.getChildAt(i);
                    Object tag = itemView.getTag();
                    if (tag instanceof SortItemHolder) {
                        SortItemHolder holder = (SortItemHolder) tag;
                        if (holder.checkBox.isChecked()) {
                            liView.add(holder.thumbnail);
                        }
                    }
                }
            }
        }
        return liView;
    }

    @Override
    public boolean isEmpty() {
        if (tabContainer.getChildCount() == 2) {
            sendInboxChanged();
            return true;
        } else {
            return false;
        }
    }
}
