/*
 * Hosts two child pages in one screen: a left page holding AppAdFragment and a right page holding
 * FileListFragment, with one container shown and the other hidden. The static
 * FileManager.CURRENT_OPTION_5 records which tab or sort order is active; onCreateView reads it to
 * restore the view, and setEditMode, getIconViews and the tab handlers read or set it. Choosing a
 * sort sets that option, retitles the header, shows the right page and sends a local broadcast
 * naming the order. The header popup's POP_* broadcasts come back through a receiver registered on
 * creation and resume and dropped on pause.
 */
package com.system.file.view;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.system.TabFragment;
import com.system.file.manager.FileManager;
import com.system.popupwindow.ApkInfoPopup;
import com.system.util.AppLogger;
import com.system.util.ApplicationIshare;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class ApkStorageFragment extends TabFragment {
	/**
	 * Set in onCreateView; until then the show and find helpers see null and do nothing.
	 */
	private FragmentManager mChildFragmentManager;
	private FragmentTransaction mTransaction;

	private TextView mHeaderTitle;

	LinearLayout mLeftContainer;

	LinearLayout mRightContainer;

	TextView mGameTab;

	TextView mLeftTab;

	View mRootView;

	ViewPager mViewPager;

	/**
	 * Null means no receiver is registered; onPause clears it so onResume knows to register again.
	 */
	BroadcastReceiver mReceiver;

	ApkInfoPopup mPopupWindow;

	Context mContext;

	/**
	 * 按照程序名称排列并显示列表
	 */
	final void sortByName() {
		// The option is set first so setEditMode and getIconViews treat the right page as active.
		FileManager.CURRENT_OPTION_5 = FileManager.OPTION_ID_15;
		setTitle(getString(R.string.toolbar_app_file_menu_paixu_name));
		showRightPage();
		sendBroadcastAction("APK_NAME_STOR");
	}

	/**
	 * 按照程序大小排列并显示列表
	 */
	final void sortBySize() {
		FileManager.CURRENT_OPTION_5 = FileManager.OPTION_ID_16;
		setTitle(getString(R.string.toolbar_app_file_menu_paixu_size));
		showRightPage();
		sendBroadcastAction("APK_SIZE_STOR");
	}

	/**
	 * 按照安装时间排列并显示列表
	 */
	final void sortByTime() {
		FileManager.CURRENT_OPTION_5 = FileManager.OPTION_ID_14;
		setTitle(getString(R.string.toolbar_app_file_menu_paixu_time));
		showRightPage();
		sendBroadcastAction("APK_INSTALL_STOR");
	}

	/**
	 * The tag check keeps an existing child, so repeated calls never replace it and lose its
	 * state.
	 */
	private void showLeftFragment() {
		if (mChildFragmentManager != null
				&& findFragmentByTag("TAG_LEFT") == null) {
			mTransaction = mChildFragmentManager.beginTransaction();
			AppAdFragment fragment = new AppAdFragment();
			mTransaction.replace(R.id.app_file_left_cell, fragment, "TAG_LEFT");
			mTransaction.commit();
		}
	}

	private void showRightFragment() {
		if (mChildFragmentManager != null
				&& findFragmentByTag("TAG_RIGHT") == null) {
			mTransaction = mChildFragmentManager.beginTransaction();
			FileListFragment fragment = new FileListFragment();
			mTransaction.replace(R.id.app_file_right_cell, fragment, "TAG_RIGHT");
			mTransaction.commit();
		}
	}

	final void highlightGameTab() {
		FileManager.CURRENT_OPTION_5 = FileManager.OPTION_ID_13;
		resetTabs();
		// resetTabs runs first, clearing the header and both tabs, so only the game tab ends up
		// highlighted.
		mGameTab.setBackgroundResource(R.color.theme_green);
	}

	final void highlightLeftTab() {
		FileManager.CURRENT_OPTION_5 = FileManager.OPTION_ID_12;
		resetTabs();
		mLeftTab.setBackgroundResource(R.drawable.tab_highlight_left_bg);
	}

	/**
	 * Returns null before onCreateView or when no child has the tag; the cast requires children
	 * under these tags to extend TabFragment.
	 */
	private TabFragment findFragmentByTag(String tag) {
		TabFragment fragment = null;
		if (mChildFragmentManager != null) {
			fragment = (TabFragment) mChildFragmentManager.findFragmentByTag(tag);
		}
		return fragment;
	}

	public void showLeftPage() {
		FileManager.CURRENT_OPTION_5 = FileManager.OPTION_ID_12;
		mLeftContainer.setVisibility(View.VISIBLE);
		mRightContainer.setVisibility(View.GONE);
		showLeftFragment();
	}

	/**
	 * Leaves CURRENT_OPTION_5 unchanged; callers set the option themselves.
	 */
	public void showRightPage() {
		showRightFragment();
		mLeftContainer.setVisibility(View.GONE);
		mRightContainer.setVisibility(View.VISIBLE);
	}

	public void resetTabs() {
		mHeaderTitle.setBackgroundResource(R.drawable.app_file_menu_p);
		mGameTab.setBackgroundResource(R.color.tab_normal_bg);
		mLeftTab.setBackgroundResource(R.drawable.tab_normal_left_bg);
	}

	@Override
	public void setEditMode(boolean isEditMode) {
		// The flag is stored globally so getIconViews and onTrimMemory can read it later.
		FileManager.OPTION_FLAG_4 = isEditMode;
		AppLogger.logDebug2(this, "isVisible :" + isEditMode);
		// A present child gets the flag; if absent, it is created only when the option selects the
		// left page, OPTION_ID_12.
		if (findFragmentByTag("TAG_LEFT") != null) {
			findFragmentByTag("TAG_LEFT").setEditMode(isEditMode);
		} else {
			if (FileManager.CURRENT_OPTION_5 == FileManager.OPTION_ID_12) {
				showLeftFragment();
			}
		}
		if (findFragmentByTag("TAG_RIGHT") != null) {
			findFragmentByTag("TAG_RIGHT").setEditMode(isEditMode);
		} else {
			// These four options all display the right page, so a missing right child is created
			// for any of them.
			if (FileManager.CURRENT_OPTION_5 == FileManager.OPTION_ID_15
					|| FileManager.CURRENT_OPTION_5 == FileManager.OPTION_ID_14
					|| FileManager.CURRENT_OPTION_5 == FileManager.OPTION_ID_16
					|| FileManager.CURRENT_OPTION_5 == FileManager.OPTION_ID_13) {
				showRightFragment();
			}
		}
	}

	public void setTitle(String value) {
		// Clearing the tabs means picking a sort order deselects both tabs; the header then takes
		// the selected background.
		resetTabs();
		// 点击后选中的
		mHeaderTitle.setBackgroundResource(R.drawable.app_file_menu);
		mHeaderTitle.setText(value);
	}

	/**
	 * 发送广播
	 * 
	 * @param action
	 */
	public void sendBroadcastAction(String action) {
		Intent intent = new Intent();
		intent.setAction(action);
		// Uses the application context, so sending works whether or not the fragment is attached,
		// and delivery stays inside this process.
		LocalBroadcastManager.getInstance(ApplicationIshare.getInstance()).sendBroadcast(intent);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		AppLogger.logDebug(this, "onCreateView");
		mRootView = inflater.inflate(R.layout.view_app_file_page, container, false);
		mContext = mRootView.getContext();
		// Must precede the restore branch below, since the show helpers rely on the child manager.
		mChildFragmentManager = getChildFragmentManager();
		initViews();
		initListeners();
		// Registering here leaves mReceiver non-null, so the following onResume does not register
		// a second receiver.
		registerReceiver3();

		// Restores the last selection from static state; e.g. OPTION_ID_16 calls sortBySize, which
		// shows the right page and broadcasts APK_SIZE_STOR. Any other value leaves the containers
		// as inflated.
		if (FileManager.CURRENT_OPTION_5 == FileManager.OPTION_ID_12) {
			showLeftPage();
		} else if (FileManager.CURRENT_OPTION_5 == FileManager.OPTION_ID_13) {
			// 点击游戏
			highlightGameTab();
			showRightPage();
			sendBroadcastAction("APK_GAME_AND_APP_STOR");
		} else if (FileManager.CURRENT_OPTION_5 == FileManager.OPTION_ID_15) {
			// 切换应用到“程序名称”选项卡
			sortByName();
		} else if (FileManager.CURRENT_OPTION_5 == FileManager.OPTION_ID_16) {
			// 切换应用到“程序大小”选项卡
			sortBySize();
		} else if (FileManager.CURRENT_OPTION_5 == FileManager.OPTION_ID_14) {
			// 切换应用到“安装时间”选项卡
			sortByTime();
		}
		return mRootView;
	}

	@Override
	public void onPause() {
		// Unregistering and nulling here pairs with the null check in onResume, so each resume
		// after a pause registers again.
		if (mReceiver != null) {
			LocalBroadcastManager.getInstance(ApplicationIshare.getInstance()).unregisterReceiver(mReceiver);
			mReceiver = null;
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		if (mReceiver == null) {
			registerReceiver3();
		}
		super.onResume();
	}

	@Override
	public void onTrimMemory(int level) {
		// Children are asked to trim only when edit mode is off.
		if (!FileManager.OPTION_FLAG_4) {
			TabFragment fragment = findFragmentByTag("TAG_LEFT");
			if (fragment != null) fragment.onTrimMemory(level);
			fragment = findFragmentByTag("TAG_RIGHT");
			if (fragment != null) fragment.onTrimMemory(level);
		}
	}

	public void initViews() {
		mHeaderTitle = (TextView) mRootView.findViewById(R.id.app_file_title);
		mGameTab = (TextView) mRootView.findViewById(R.id.app_file_tab_right);
		mLeftTab = (TextView) mRootView.findViewById(R.id.app_file_tab_left);
		mLeftContainer = (LinearLayout) mRootView.findViewById(R.id.app_file_left_cell);
		mRightContainer = (LinearLayout) mRootView.findViewById(R.id.app_file_right_cell);
		// Built once per view creation and shown from the header click.
		mPopupWindow = new ApkInfoPopup(getActivity());
		mPopupWindow.setAnimationStyle(R.style.PopupAnimation);
	}

	public void initListeners() {
		// Same steps as the OPTION_ID_13 branch of onCreateView: highlight, show the right page,
		// broadcast APK_GAME_AND_APP_STOR.
		mGameTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 游戏
				FileManager.CURRENT_OPTION_5 = FileManager.OPTION_ID_13;
				highlightGameTab();
				showRightPage();
				sendBroadcastAction("APK_GAME_AND_APP_STOR");
			}
		});

		mHeaderTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The guard keeps a second tap from showing the popup again while it is open.
				if (!mPopupWindow.isShowing()) {
					mPopupWindow.showPopup();
				}
			}
		});

		mLeftTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 应用
				highlightLeftTab();
				showLeftPage();
			}
		});
	}

	/**
	 * Builds and registers a new receiver on each call, replacing mReceiver; it maps each POP_*
	 * action from the popup to the matching sort method.
	 */
	public void registerReceiver3() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("POP_APK_NAME_STOR");
		filter.addAction("POP_APK_SIZE_STOR");
		filter.addAction("POP_APK_TIME_STOR");
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if ("POP_APK_NAME_STOR".equals(action)) {
					sortByName();
				} else if ("POP_APK_SIZE_STOR".equals(action)) {
					sortBySize();
				} else if ("POP_APK_TIME_STOR".equals(action)) {
					sortByTime();
				}
			}
		};
		LocalBroadcastManager.getInstance(ApplicationIshare.getInstance()).registerReceiver(mReceiver, filter);
	}

	@Override
	public void refreshData() {
		TabFragment fragment = findFragmentByTag("TAG_LEFT");
		if (fragment != null) fragment.refreshData();
		fragment = findFragmentByTag("TAG_RIGHT");
		if (fragment != null) fragment.refreshData();
	}

	@Override
	public List<ImageView> getIconViews() {
		// Null unless edit mode is on; icons come only from the child whose page the option
		// selects. E.g. option OPTION_ID_15 and a right child returning three icons give a list of
		// three; no icons at all give null.
		List<ImageView> result = null;
		if (FileManager.OPTION_FLAG_4) {
			result = new ArrayList<ImageView>();
			if (findFragmentByTag("TAG_LEFT") != null) {
				if (FileManager.CURRENT_OPTION_5 == FileManager.OPTION_ID_12) {
					List<ImageView> subIcons = findFragmentByTag("TAG_LEFT")
							.getIconViews();
					if (subIcons != null) {
						result.addAll(subIcons);
					}
				}
			}

			if (findFragmentByTag("TAG_RIGHT") != null) {
				if (FileManager.CURRENT_OPTION_5 == FileManager.OPTION_ID_15
						|| FileManager.CURRENT_OPTION_5 == FileManager.OPTION_ID_14
						|| FileManager.CURRENT_OPTION_5 == FileManager.OPTION_ID_16
						|| FileManager.CURRENT_OPTION_5 == FileManager.OPTION_ID_13) {
					List<ImageView> subIcons = findFragmentByTag("TAG_RIGHT")
							.getIconViews();
					if (subIcons != null) {
						result.addAll(subIcons);
					}
				}
			}

			if (result.size() <= 0) {
				result = null;
			}
		}
		return result;
	}

	@Override
	public boolean isEmpty() {
		return false;
	}

}
