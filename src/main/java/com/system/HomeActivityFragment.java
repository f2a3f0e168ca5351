/*
 * Runs the app's home screen: a five-page tab pager of TabFragment pages, a left drawer, a bottom
 * bar and a session panel, all driven by a three-value pageState (home, searching, connected).
 * Only resetToHome, showSearchingHint and enterConnectedState assign pageState, and each rebuilds
 * the title strip, connect button, session panel and bottom bar from it together with
 * SocketManager's session users and pending records. UI work is funnelled onto a main-looper
 * Handler that onCreate builds before anything posts to it. Broadcast receivers and delayed tasks
 * post to that handler and are dropped once clearAll nulls it. clearAll runs from both onDestroy
 * and exitApp.
 */
package com.system;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.system.assist.view.FeedbackActivity;
import com.system.assist.view.PersonAliasActivity;
import com.system.assist.view.PersonalInfoActivity;
import com.system.popupwindow.AnchoredCountPopup;
import com.system.popupwindow.ConfirmPopup;
import com.system.popupwindow.CountPopup;
import com.system.popupwindow.DismissPopup;
import com.system.popupwindow.HotspotPopup;
import com.system.popupwindow.TextPopup;
import com.system.popupwindow.TitleMessagePopup;
import com.system.popupwindow.TwoButtonPopup;
import com.system.util.ActionThrottle;
import com.system.util.ApplicationIshare;
import com.system.util.CircleImageView;
import com.system.util.DataSwitchManager;
import com.system.util.DisplayUtil;
import com.system.util.NotificationHelper;
import com.system.util.SharedPrefs;
import com.system.util.StorageUtils;
import com.system.util.ViewAnimator;
import com.system.util.WakeLockHelper;
import com.utils.Logger;
import com.system.wifi.dao.FileItem;
import com.system.wifi.dao.FileRecord;
import com.system.wifi.dao.NameTimestamp;
import com.system.wifi.dao.ShareTicket;
import com.system.wifi.manager.WifiConfig;
import com.system.wifi.manager.WifiRecordManager;
import com.system.wifi.manager.gprs.NetworkToggler;
import com.system.wifi.manager.socket.SocketManager;
import com.system.wifi.manager.wifi.HotspotScanCache;
import com.system.wifi.service.ScanResultService;
import com.system.file.manager.DeviceProfile;
import com.system.file.manager.FileManager;
import com.jalvatro.ads.AdManager;
import com.umeng.update.UmengUpdateAgent;
import com.viewpagerindicator.TabPageIndicator;
import com.talrenix.animation.AnimationHelper;
import com.talrenix.animation.ExponentialInterpolator;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import net.talrenor.app.AppDownloader;

public class HomeActivityFragment extends BaseActivity {
	protected final static Object TAG = HomeActivityFragment.class
			.getSimpleName();

	/**
	 * Five labels resolved through the application singleton when the activity object is
	 * constructed, which is before onCreate runs.
	 */
	final String[] menuTitles = { ApplicationIshare.getInstance()
			.getString(R.string.item_apk),
			ApplicationIshare.getInstance().getString(
					R.string.item_image),
			ApplicationIshare.getInstance().getString(R.string.item_media),
			ApplicationIshare.getInstance().getString(R.string.item_file), ApplicationIshare.getInstance().getString(R.string.history_inbox) };

	LinearLayout bannerLayout;
	TextView adCloseView;

	/**
	 * The title-area strips: hideStatusLayouts hides them all before a state is shown, and
	 * updateTitleBar then picks the one to show.
	 */
	LinearLayout emptyLayout, connectedLayout, pendingLayout, connectedHintLayout;
	/**
	 * Holds the ready, one-session, two-session, new-session, searching and error panels that
	 * updateSessionPanel switches between for the current pageState.
	 */
	RelativeLayout sessionPanel;
	RelativeLayout connectLayout;
	LinearLayout searchingLayout;
	LinearLayout searchLayout,searchCountLayout;
	TextView searchCountText,titleText,nameText,idText;
	LinearLayout rankLayout;
	RelativeLayout giftLayout;
	/**
	 * Up to four session users filled by refreshSessionUsers; setRankPanelVisible swaps it against
	 * the two-session panel.
	 */
	LinearLayout rankPanel;

	ImageView avatarView,iconFour,iconThree;
	
	FrameLayout rootFrame;

	/**
	 * Runs fadeIn and fadeOut for showAnimated and hideAnimated; animLayer below is the overlay
	 * that receives the copies made by cloneAsFlyingView.
	 */
	ViewAnimator animationHelper;
	RelativeLayout animLayer;
	DrawerLayout mDrawerLayout;

	/**
	 * Each popup field is dismissed and nulled in clearAll; showConfirmDialog and
	 * checkStorageSpace dismiss a showing instance before they replace it.
	 */
	ConfirmPopup dialogPopup;
	CountPopup confirmPopup;
	HotspotPopup loadingPopup;
	AnchoredCountPopup waitPopup;
	TitleMessagePopup connectPopup = null;
	TwoButtonPopup tipPopup;
	DismissPopup storagePopup;
	TextPopup rankPopup;
	
	/**
	 * dataReceiver and localReceiver are registered with LocalBroadcastManager and networkReceiver
	 * with the context, and clearAll unregisters each one through the same route.
	 */
	BroadcastReceiver localReceiver, dataReceiver, networkReceiver;

	/**
	 * addMessage appends to this list only while it is non-null; clearAll empties it and sets it
	 * to null.
	 */
	private List<NameTimestamp> userList = null;
	RelativeLayout bgLayout;
	LinearLayout adContainer;
	TextView labelTwo,labelOne,labelFour,labelThree;
	ImageView iconOne,iconTwo;
	LinearLayout itemTwo,itemOne,itemThree,itemFour,itemFive;

	/**
	 * Built on the main looper in initHandler and set to null by clearAll; after that, every post
	 * guarded by a null check is silently skipped.
	 */
	Handler handler;
	FragmentStatePagerAdapter pagerAdapter;
	ViewPager viewPager;
	/**
	 * Set to 0 in onCreate; refreshPage treats -1 as the sign that the page state was lost and
	 * resets it to 0.
	 */
	int currentPage = -1;

	private Context mContext;
	/**
	 * refreshSessionUsers arms this message when the session has no users, and the message is
	 * removed when a user appears or resetToHome runs.
	 */
	final private int msgIdleTimeout = 0x641;// 会话中无人，5分钟后退出connect模式。
	/**
	 * scheduleHandshake queues at most one of these at a time; the handler passes it to
	 * checkHandshake only in the home state.
	 */
	final private int msgHandshake = 0x642;// 1秒后握手，显示状态。

	final private int stateHome = 0x00;// 待发送状态
	final private int stateSearching = 0x01;// 寻找打招呼
	final private int stateConnected = 0x02;// Connecting
	/**
	 * The only assignments are in resetToHome, showSearchingHint and enterConnectedState; every
	 * update* method branches on this value.
	 */
	int pageState = stateHome;

	@Override
	protected void onResume() {
		// The storage check only runs when DataSwitchManager asks for it; the wake lock taken here
		// is released in onPause, so it is held only while the screen is in the foreground.
		if (DataSwitchManager.shouldCheckStorage(ApplicationIshare.getInstance()))
			scheduleStorageCheck();
		WakeLockHelper.acquireWakeLock(HomeActivityFragment.this, 6);
		super.onResume();
	}

	@Override
	protected void onPause() {
		WakeLockHelper.releaseWakeLock();
		super.onPause();
	}

	/**
	 * Only a back-key ACTION_DOWN is handled here, and that event is always consumed; every other
	 * event, and every event while finishing, goes to the superclass.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (isFinishing())
			return super.dispatchKeyEvent(event);
		if (event.getKeyCode() != KeyEvent.KEYCODE_BACK)
			return super.dispatchKeyEvent(event);
		if (event.getAction() != KeyEvent.ACTION_DOWN)
			return super.dispatchKeyEvent(event);
		if(bannerLayout != null)
			bannerLayout.setVisibility(View.GONE);
		// If the page on screen reports isEmpty(), the press is consumed with nothing further
		// done. Otherwise an open left drawer is closed first.
		TabFragment f = getPageFragment(currentPage);
		// 页面未处理返回键时才处理
		if (f != null && f.isEmpty()) {
		}else if (SocketManager.getInstance().isClientConnected()) {
			if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
				closeDrawers();
			} else if (handler != null) {
				handler.post(new HomeActivityFragment$15(this));
			}
		} else {
			// When not connected, exitApp runs only once ActionThrottle.canClick() allows it; any
			// other press shows the "press again" toast.
			if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
				closeDrawers();
			} else if (ActionThrottle.canClick())
				exitApp();
			else
				showToast(getString(R.string.click_again_to_exit));
		}

		return true;
	}

	public void showAlert(final String title, final String message, final String clean,
			boolean dreamRequest) {
		// Posted to the handler so that callers off the main thread can use it; the single button
		// only dismisses the dialog.
		if (handler != null)
			handler.post(new Runnable() {

				@Override
				public void run() {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							HomeActivityFragment.this);
					builder.setCancelable(true);
					builder.setTitle(title);
					builder.setMessage(message);
					builder.setPositiveButton(clean,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {

									if (dialog != null)
										dialog.dismiss();
								}
							});

					final AlertDialog dlg = builder.create();
					dlg.show();
				}
			});
	}

	/**
	 * Synchronized, and it dismisses a popup that is still showing before replacing it, so the
	 * field always refers to the most recent popup; dreamRequest is passed through to its
	 * listener.
	 */
	public synchronized void showConfirmDialog(String title, String text, final boolean dreamRequest) {
		if (connectPopup != null && connectPopup.isShowing()) {
			connectPopup.dismiss();
			connectPopup = null;
		}
		connectPopup = new TitleMessagePopup(this, title, text);
		connectPopup.setListeners(new HomeActivityFragment$26(this, dreamRequest));

		connectPopup.show();
	}

	/**
	 * Runs updateTransferStatus after aftrer milliseconds; onEmptyClick passes 10.
	 */
	public void scheduleCheckAction(long aftrer) {
		if (handler != null)
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					updateTransferStatus();
				}
			}, aftrer);
	}

	/**
	 * Reads currentPage when the task runs rather than when it is scheduled, so a page switch made
	 * in between is respected.
	 */
	public void scheduleRefreshAction(long aftrer) {
		if (handler != null)
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					refreshPage(currentPage, false);
				}
			}, aftrer);
	}

	/**
	 * Built with the application context rather than the activity.
	 */
	void showToast(String result) {
		Toast.makeText(ApplicationIshare.getInstance(), result, Toast.LENGTH_SHORT)
				.show();
	}

	/**
	 * Shrinks the view to 10% of its size around its centre over delay ms, once; fillAfter is not
	 * set, so the view returns to full size when the animation ends.
	 */
	public void scaleOut(View view, long delay) {
		AnimationSet animationSet = new AnimationSet(true);
		ScaleAnimation scale = new ScaleAnimation(1.0f, 0.1f, 1.0f, 0.1f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		scale.setDuration(delay);
		scale.setRepeatCount(0);
		animationSet.addAnimation(scale);
		view.startAnimation(scale);
	}

	/**
	 * Fades alpha from 1 to 0 and back with an exponential curve, each half taking delay ms, and
	 * repeats until clearAnimation is called, which updateTransferStatus and resetToHome do for
	 * searchLayout.
	 */
	public void startBlinking(View view, long delay) {
		AlphaAnimation blink = new AlphaAnimation(1.0f, 0.0f);
		blink.setInterpolator(new ExponentialInterpolator());
		blink.setDuration(delay);
		blink.setRepeatCount(Animation.INFINITE);
		blink.setRepeatMode(Animation.REVERSE);
		view.startAnimation(blink);

		
	}

	/**
	 * Scanning is stopped first (the flag, the service, then the cache), then Wi-Fi is restored
	 * and the file and socket state is reset. Receivers go before the popups so no broadcast can
	 * post work onto a half-torn-down screen. The receiver and popup steps null their fields, so a
	 * repeated call skips them.
	 */
	public void clearAll() {
		WifiConfig.scanEnabled = false;
		Intent intent = new Intent(ApplicationIshare.getInstance(),
				ScanResultService.class);
		ApplicationIshare.getInstance().stopService(intent);
		HotspotScanCache.getInstance().clearAll();
		DataSwitchManager.getInstance().restoreWifiAndReset();

		FileManager.getInstance().clearAll();
		SocketManager.getInstance().reset();

		if (userList != null) {
			userList.clear();
			userList = null;
		}

		if (dataReceiver != null) {
			LocalBroadcastManager.getInstance(ApplicationIshare.getInstance())
					.unregisterReceiver(dataReceiver);
			dataReceiver = null;
		}

		if (localReceiver != null) {
			LocalBroadcastManager.getInstance(ApplicationIshare.getInstance())
					.unregisterReceiver(localReceiver);
			localReceiver = null;
		}

		if (networkReceiver != null) {
			unregisterReceiver(networkReceiver);
			networkReceiver = null;
		}

		if (loadingPopup != null) {
			loadingPopup.dismiss();
			loadingPopup = null;
		}

		if (waitPopup != null) {
			waitPopup.dismiss();
			waitPopup = null;
		}

		if (confirmPopup != null) {
			confirmPopup.dismiss();
			confirmPopup = null;
		}

		if (connectPopup != null) {
			connectPopup.dismiss();
			connectPopup = null;
		}
		if (tipPopup != null) {
			tipPopup.dismiss();
			tipPopup = null;
		}
		if (storagePopup != null) {
			storagePopup.dismiss();
			storagePopup = null;
		}

		if (dialogPopup != null) {
			dialogPopup.dismiss();
			dialogPopup = null;
		}

		// From here on, every handler-guarded post, receiver callback and delayed task becomes a
		// no-op.
		handler = null;

		Logger.info(this, "AppDownloader exit start");
		AppDownloader.getInstance(this).exit();
		Logger.info(this, "AppDownloader exit end");

	}

	/**
	 * Tears everything down, finishes, then ends the process with System.exit(0).
	 */
	final void exitApp() {

		clearAll();
		finish();
		System.exit(0);

	}

	/**
	 * Only the left drawer is checked; closeDrawers() closes all of them.
	 */
	public void closeDrawers() {

		if (mDrawerLayout.isDrawerOpen(Gravity.LEFT))
			mDrawerLayout.closeDrawers();
	}

	public void nullClick(View v) {

	}

	/**
	 * instantiateItem returns the fragment already held for that position or creates one, and
	 * finishUpdate commits any transaction this opened. The result is null before onCreate has set
	 * the adapter and pager.
	 */
	private TabFragment getPageFragment(int position){
		TabFragment f = null;
		if(pagerAdapter != null&& viewPager != null){
			f = (TabFragment) pagerAdapter.instantiateItem(viewPager, position);
			pagerAdapter.finishUpdate(viewPager);
		}
		return f;
	}
	
	/**
	 * Example: refreshPage(2, false) while the pager shows page 2 gives setEditMode(true), and
	 * while it shows page 0 gives false. Positions outside 0–4 are ignored.
	 */
	final void refreshPage(int position, boolean immediate) {
		if (position == -1) {
			Logger.error(this, "界面完全被回收，出现错误");
			position = currentPage = 0;
		}
		if(position>=0&&position<5){
			TabFragment f = getPageFragment(position);
			// true shows the page and false stops it; the page on screen stays shown (refreshData
			// would clear its checks).
			if(f!=null)
				f.setEditMode(immediate || position == viewPager.getCurrentItem());
		}
	}

	/**
	 * All three states refresh the bottom bar and enable the button; only the home state shows the
	 * subtitle. The icon always comes from DeviceProfile.
	 */
	private void updateConnectButton() {
		CircleImageView toplayout = (CircleImageView) connectLayout	.findViewById(R.id.p3_big_icon_layout);
		TextView subTitle = (TextView) connectLayout	.findViewById(R.id.sub_title);
		if (pageState == stateConnected) {
			updateBottomBar();
			subTitle.setVisibility(View.GONE);
			connectLayout.setEnabled(true);
		} else if (pageState == stateSearching) {
			updateBottomBar();
			subTitle.setVisibility(View.GONE);
			connectLayout.setEnabled(true);
		} else {
			updateBottomBar();
			subTitle.setVisibility(View.VISIBLE);
			connectLayout.setEnabled(true);
		}
		toplayout.setImageResource(DeviceProfile.getInstance().getIconId());

	}

	/**
	 * Exactly one child panel is left visible for each state, and newSessionPanel is hidden in
	 * every branch, so only setRankPanelVisible ever shows it.
	 */
	final void updateSessionPanel() {
		LinearLayout readyPanel = (LinearLayout) sessionPanel
				.findViewById(R.id.layout__ready);
		LinearLayout newSessionPanel = (LinearLayout) sessionPanel
				.findViewById(R.id.layout_new_session);
		RelativeLayout oneSessionPanel = (RelativeLayout) sessionPanel
				.findViewById(R.id.layout_one_session);
		RelativeLayout panelFour = (RelativeLayout) sessionPanel
				.findViewById(R.id.layout_two_session);
		LinearLayout searchingPanel = (LinearLayout) sessionPanel
				.findViewById(R.id.layout_searching);
		LinearLayout errorPanel = (LinearLayout) sessionPanel
				.findViewById(R.id.layout_error);

		if (pageState == stateConnected) {
			List<ShareTicket> persons = SocketManager.getInstance()
					.getSessionUsers();
			// A null user list counts as zero, which shows the error panel unless the hotspot
			// popup is on screen.
			int personCount = (persons != null) ? persons.size() : 0;
			if (personCount == 0) {
				readyPanel.setVisibility(View.GONE);
				oneSessionPanel.setVisibility(View.GONE);
				panelFour.setVisibility(View.GONE);
				newSessionPanel.setVisibility(View.GONE);
				searchingPanel.setVisibility(View.GONE);

				if (loadingPopup != null && loadingPopup.isShowing())
					errorPanel.setVisibility(View.GONE);
				else
					errorPanel.setVisibility(View.VISIBLE);
			} else if (personCount == 1) {
				readyPanel.setVisibility(View.GONE);
				oneSessionPanel.setVisibility(View.VISIBLE);
				panelFour.setVisibility(View.GONE);
				newSessionPanel.setVisibility(View.GONE);
				searchingPanel.setVisibility(View.GONE);
				errorPanel.setVisibility(View.GONE);
				ShareTicket ticket = persons.get(0);

				CircleImageView cicleBackground = (CircleImageView) sessionPanel
						.findViewById(R.id.p3_big_icon_layout);
				TextView textPersonTitle = (TextView) sessionPanel
						.findViewById(R.id.tv_single_person);
				cicleBackground.setImageResource(DeviceProfile.getInstance()
						.getIconAt(ticket.getRank()));
				textPersonTitle.setText(ticket.getLabel());

			} else {
				// Two or more users: the count is shown as text, and the icon comes from the first
				// user's rank. Example: 3 users gives "3" with users.get(0)'s icon.
				readyPanel.setVisibility(View.GONE);
				oneSessionPanel.setVisibility(View.GONE);
				panelFour.setVisibility(View.VISIBLE);
				newSessionPanel.setVisibility(View.GONE);
				searchingPanel.setVisibility(View.GONE);
				errorPanel.setVisibility(View.GONE);
				TextView textMultPersonTitle = (TextView) sessionPanel
						.findViewById(R.id.tv_multi_person);
				textMultPersonTitle.setText(personCount + "");
				CircleImageView cicleBackground = (CircleImageView) sessionPanel
						.findViewById(R.id.p4_big_icon_layout);

				ShareTicket person = persons.get(0);
				cicleBackground.setImageResource(DeviceProfile.getInstance()
						.getIconAt(person.getRank()));

			}
		} else if (pageState == stateSearching) {
			readyPanel.setVisibility(View.GONE);
			oneSessionPanel.setVisibility(View.GONE);
			panelFour.setVisibility(View.GONE);
			newSessionPanel.setVisibility(View.GONE);
			errorPanel.setVisibility(View.GONE);
			// The searching panel stays hidden while the hotspot popup is showing, so the two are
			// never visible at once.
			if (loadingPopup != null && loadingPopup.isShowing())
				searchingPanel.setVisibility(View.GONE);
			else
				searchingPanel.setVisibility(View.VISIBLE);
		} else {
			readyPanel.setEnabled(true);
			readyPanel.setVisibility(View.VISIBLE);
			oneSessionPanel.setVisibility(View.GONE);
			panelFour.setVisibility(View.GONE);
			newSessionPanel.setVisibility(View.GONE);
			searchingPanel.setVisibility(View.GONE);
			errorPanel.setVisibility(View.GONE);
		}
	}

	final void showLoading() {
		if (handler != null)
			handler.post(new Runnable() {

				public void run() {

				}
			});
	}

	/**
	 * Posted, so it can be called from any thread. ViewPager clamps an index beyond the last page
	 * to the last page.
	 */
	void selectPage(final int item,boolean force) {
		if (handler != null)
			handler.post(new Runnable() {
				public void run() {
					if (viewPager != null)
						viewPager.setCurrentItem(item);

				}
			});
	}

	/**
	 * Acts only when SocketManager holds pending records: it animates the selected icons, hands
	 * those records to mTicket, then clears the selection, which also refreshes every page and the
	 * title.
	 */
	final void connectToPeer(ShareTicket mTicket) {
		List<FileRecord> records = SocketManager.getInstance().getPendingInfos();
		if (records != null && records.size() > 0) {
			flyAvatarsToDock(0);
			SocketManager.getInstance().flushPendingTo(mTicket);
			clearSelection();
		}
	}

	/**
	 * Walks the selection in insertion order. A null ticket queues each record as pending info;
	 * otherwise each record is started as a download to that ticket. An empty selection does
	 * nothing.
	 */
	final void sendSelectedFiles(ShareTicket ticket) {
		LinkedHashMap<String, FileRecord> list = FileManager.getInstance()
				.getSelectedFiles();

		if (list.size() > 0) {
			for (String key : list.keySet()) {
				FileRecord record = list.get(key);
				if (ticket == null) {
					SocketManager.getInstance().sendPendingInfo(record);
					continue;
				}
				SocketManager.getInstance().startDownload(record, ticket);
			}
		}
	}
	
	/**
	 * Copies every icon the pages report and flies the copies to the panel now visible: the
	 * two-session panel, else the single-session big icon, else the new-session panel. The copies
	 * are handed to a task posted 3000 ms later.
	 */
	final void flyAvatarsToDock(int msg) {
		ArrayList<ImageView> imageList = collectIconViews();
		if(imageList!=null&&imageList.size()>0){
			final ArrayList<ImageView> flyAvatars = new ArrayList<ImageView>();
			for (final ImageView iconView : imageList) {
				flyAvatars.add(cloneAsFlyingView(iconView));
			}
			final RelativeLayout panel= sessionPanel;
			View panFinal = (LinearLayout) sessionPanel.findViewById(R.id.layout_new_session);
			final RelativeLayout panelOne = (RelativeLayout) sessionPanel.findViewById(R.id.layout_one_session);
			final RelativeLayout panelTwo = (RelativeLayout) sessionPanel.findViewById(R.id.layout_two_session);
			if(panelTwo.getVisibility()==View.VISIBLE)
				panFinal = panelTwo;
			else if(panelOne.getVisibility()==View.VISIBLE)
				panFinal = (CircleImageView) sessionPanel.findViewById(R.id.p3_big_icon_layout);
			
			AnimationHelper.getInstance().animateViewsTo(flyAvatars,panFinal, null);
			
			if(handler!=null)
				handler.postDelayed(new HomeActivityFragment$17(this, flyAvatars), 3000);
		}
	}


	/**
	 * Each view is null-checked, so this can run before initViews has assigned it.
	 */
	private void hideStatusLayouts() {
		if(emptyLayout!=null)
		emptyLayout.setVisibility(View.GONE);
		if(pendingLayout!=null)
		pendingLayout.setVisibility(View.GONE);
		if(connectedHintLayout!=null)
		connectedHintLayout.setVisibility(View.GONE);
		if(searchingLayout!=null)
		searchingLayout.setVisibility(View.GONE);
		if(rankPanel!=null)
		rankPanel.setVisibility(View.GONE);
		if(connectedLayout!=null)
		connectedLayout.setVisibility(View.GONE);
	}

	/**
	 * Acts only on an actual change of visibility, so repeated calls with the same flag do not
	 * swap the session panels back and forth.
	 */
	final void setRankPanelVisible(boolean save) {
		if (save) {
			if (rankPanel != null && rankPanel.getVisibility() == View.GONE) {
				rankPanel.setVisibility(View.VISIBLE);
				RelativeLayout threeRans = (RelativeLayout) sessionPanel
						.findViewById(R.id.layout_two_session);
				threeRans.setVisibility(View.GONE);
				LinearLayout emptyPanel = (LinearLayout) sessionPanel
						.findViewById(R.id.layout_new_session);
				emptyPanel.setVisibility(View.VISIBLE);
			}
		} else {
			if (rankPanel != null && rankPanel.getVisibility() == View.VISIBLE) {
				rankPanel.setVisibility(View.GONE);
				RelativeLayout threeRans = (RelativeLayout) sessionPanel
						.findViewById(R.id.layout_two_session);
				threeRans.setVisibility(View.VISIBLE);
				LinearLayout emptyPanel = (LinearLayout) sessionPanel
						.findViewById(R.id.layout_new_session);
				emptyPanel.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * clearSelection runs before the panels are redrawn, so the title shows the empty "to be sent"
	 * state. Stops the search animations, cancels the idle timeout, and drops the receiver that
	 * enterConnectedState registered.
	 */
	final void resetToHome() {

		pageState = stateHome;
		clearSelection();
		hideStatusLayouts();
		updateTitleBar();
		updateConnectButton();
		updateSessionPanel();



		if (handler != null && handler.hasMessages(msgIdleTimeout))
			handler.removeMessages(msgIdleTimeout);

		if (searchLayout != null) {
			searchLayout.clearAnimation();
			searchLayout.setVisibility(View.GONE);
		}

		if (searchCountLayout != null) {
			searchCountLayout.clearAnimation();
		}
		
		unregisterLocalReceiver();
		NotificationHelper.getInstance().cancelNotification(ApplicationIshare.getInstance());

	}

	/**
	 * pageState is set first because every following update reads it; each entry registers the
	 * join/leave receiver and the SocketManager status listener again.
	 */
	final void enterConnectedState() {
		pageState = stateConnected;

		hideStatusLayouts();
		updateConnectButton();
		updateSessionPanel();
		refreshSessionUsers();
		registerLocalReceiver();
		registerTransferCallback();
	}

	final void refreshSessionUsers() {
		updateTitleBar();
		List<ShareTicket> users = SocketManager.getInstance()
				.getSessionUsers();
		int userCount = (users != null) ? users.size() : 0;
		Logger.debug(this, "会话人数:" + userCount);

		// With users present, the idle timeout is cancelled; with none, a single 300,000 ms (5 ×
		// 60 × 1000) timeout is armed, guarded so it is not stacked.
		if (userCount > 0) {
			if (handler != null && handler.hasMessages(msgIdleTimeout))
				handler.removeMessages(msgIdleTimeout);
		} else {
			if (handler != null && !handler.hasMessages(msgIdleTimeout))
				handler.sendEmptyMessageDelayed(msgIdleTimeout, 5 * 60 * 1000);

		}


		RelativeLayout layoutOne = (RelativeLayout) rankPanel
				.findViewById(R.id.first_rank);
		RelativeLayout layoutTwo = (RelativeLayout) rankPanel
				.findViewById(R.id.second_rank);
		RelativeLayout layoutThree = (RelativeLayout) rankPanel
				.findViewById(R.id.third_rank);
		RelativeLayout layoutFour = (RelativeLayout) rankPanel
				.findViewById(R.id.forth_rank);
		RelativeLayout layoutMore = (RelativeLayout) rankPanel
				.findViewById(R.id.rank_more);
		layoutOne.setVisibility(View.GONE);
		layoutTwo.setVisibility(View.GONE);
		layoutThree.setVisibility(View.GONE);
		layoutFour.setVisibility(View.GONE);
		layoutMore.setVisibility(View.GONE);

		// Up to four slots are filled in order, and the "more" entry opens page 1. Example: 3
		// users fill slots 1–3 and leave the fourth hidden; a sixth user has no slot.
		if (userCount > 0) {
			bindRecentItem(layoutOne, users.get(0));
			layoutMore.setVisibility(View.VISIBLE);
			layoutMore.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					HomeActivityFragment.this.selectPage(1,true);
				}
			});
		}
		if (userCount > 1) {
			bindRecentItem(layoutTwo, users.get(1));
		}
		if (userCount > 2) {
			bindRecentItem(layoutThree, users.get(2));
		}
		if (userCount > 3) {
			bindRecentItem(layoutFour, users.get(3));
		}
		// With zero or one user the rank panel is forced hidden; with two or more its visibility
		// is left to setRankPanelVisible.
		if (userCount <= 1 && rankPanel != null) {
			rankPanel.setVisibility(View.GONE);
		}
	}

	/**
	 * Makes the slot visible, shows the user's rank icon and label, and attaches a click handler
	 * bound to this user and slot.
	 */
	private void bindRecentItem(final View view, final ShareTicket user) {
		view.setVisibility(View.VISIBLE);
		CircleImageView bg = (CircleImageView) view.findViewById(R.id.future_imglayout);
		TextView nameTextView = (TextView) view.findViewById(R.id.future_txt);
		bg.setImageResource(DeviceProfile.getInstance().getIconAt(user.getRank()));
		nameTextView.setText(user.getLabel());
		view.setOnClickListener(new HomeActivityFragment$19(this, user, view));
	}

	/**
	 * Shows the searching strip with the given name after the shared state updates.
	 */
	final void showSearchingHint(String name) {
		pageState = stateSearching;

		hideStatusLayouts();
		updateConnectButton();
		updateSessionPanel();
		if (searchingLayout != null) {
			searchingLayout.setVisibility(View.VISIBLE);
			TextView searchName = (TextView) searchingLayout
					.findViewById(R.id.search_name);

			searchName.setText(name);
		}
	}

	/**
	 * SocketManager reports a client or server error to its status listener (it drops the listener
	 * on every close, so this runs on each entry to a session): the popup closes and home returns.
	 */
	final void registerTransferCallback() {

		SocketManager.getInstance().setStatusListener(new HomeActivityFragment$21(this));
	}

	/**
	 * Home: with no selection the title reads "to be sent" over the empty strip; with n files it
	 * reads "to be sent n" over the pending strip.
	 */
	public void updateTitleBar() {
		int fileCount = FileManager.getInstance().getSelectedFiles().size();
		if(pageState ==stateHome){
			if (fileCount <= 0) {
				titleText.setText(ApplicationIshare.getInstance().getString(R.string.to_be_sent));
				hideView(pendingLayout);
				showView(emptyLayout);
			} else {
				titleText.setText(ApplicationIshare.getInstance().getString(R.string.to_be_sent)
						+ " " + fileCount);
				showView(pendingLayout);
				hideView(emptyLayout);
			}
		}else if(pageState==stateConnected){
			// Connected: pending records, or an empty selection, show either the "share to" strip
			// when users are present or the hint strip when none are. A selection with nothing
			// pending falls back to "to be sent n".
			if(SocketManager.getInstance().getPendingInfos().size()>0||fileCount<=0){
				if(SocketManager.getInstance().getSessionUsers().size()>0){
					titleText.setText(ApplicationIshare.getInstance().getString(R.string.share_to));
					hideView(connectedHintLayout);
					hideView(pendingLayout);
					showView(connectedLayout);
				}else{
					showView(connectedHintLayout);
					hideView(pendingLayout);
					hideView(connectedLayout);
					TextView name = (TextView) connectedHintLayout.findViewById(R.id.shake_hint);
					if(name != null){
						// The hint is blanked while the hotspot popup shows, or while this device
						// is a connected client outside server mode; otherwise it names this
						// device's nickname in orange.
						if((loadingPopup != null&&loadingPopup.isShowing())||(SocketManager.getInstance().isClientConnected()&&!SocketManager.getInstance().isServerMode()))
							name.setText("");
						else
							name.setText(Html.fromHtml(String.format(ApplicationIshare.getInstance().getString(R.string.con_send_hint), "\"<font color=\"#ff6600\">"+DeviceProfile.getInstance().getIconConfig().getNick()+"</font>\"")));
					}
				}
			}else{
				titleText.setText(ApplicationIshare.getInstance().getString(R.string.to_be_sent)
						+ " " + fileCount);
				showView(pendingLayout);
				hideView(connectedLayout);
				hideView(connectedHintLayout);
			}			
		}else{
			// The searching state hides all four strips.
			hideView(pendingLayout);
			hideView(connectedLayout);
			hideView(connectedHintLayout);
			hideView(emptyLayout);
		}
	}

	/**
	 * The state is checked when the task runs, not when it is posted, so a connection made in
	 * between is not undone.
	 */
	final void cancelSearching() {
		if (handler != null)
			handler.post(new Runnable() {

				@Override
				public void run() {
					if(pageState==stateSearching)
						HomeActivityFragment.this.resetToHome();
				}
			});
	}

	/**
	 * Opens the hotspot popup in the given HotspotPopup mode (HomeActivityFragment$20).
	 */
	final void showHotspotPopup(int mode, boolean showProgress) {
		if (handler != null)
			handler.post(new HomeActivityFragment$20(this, mode, showProgress));
	}

	/**
	 * Brings back the hotspots found so far, in the scan-mode popup.
	 */
	final void postScanResult() {
		showHotspotPopup(HotspotPopup.MODE_SCAN, false);
	}

	/**
	 * Ends the popup's scan session: the scan cache stops reporting to it.
	 */
	final void stopSession() {
		HotspotScanCache.getInstance().clear();
	}

	/**
	 * Drops the current session, in either role, before a new hotspot is started.
	 */
	final void disconnectAll() {
		if (SocketManager.getInstance().isClientConnected())
			SocketManager.getInstance().requestLogout();
	}

	final void postUpdateBottomBar() {
		if (handler != null)
			handler.post(new Runnable() {

				@Override
				public void run() {
					updateBottomBar();
				}
			});
	}

	/**
	 * Copies each selected record into SocketManager's pending list; the selection itself is left
	 * as it is.
	 */
	final void addSelectedToQueue() {
		LinkedHashMap<String, FileRecord> list = FileManager.getInstance()
				.getSelectedFiles();

		if (list.size() > 0) {
			for (String key : list.keySet()) {
				FileRecord record = list.get(key);
				SocketManager.getInstance().addPendingInfo(record);
			}
		}
	}

	/**
	 * Pending records are cleared before the title is recomputed, so the connected branch of
	 * updateTitleBar sees none.
	 */
	final void onAllFilesSent() {
		SocketManager.getInstance().clearPendingInfos();
		updateTitleBar();
		
	}

	/**
	 * Empties the shared selection map in place, then makes every page reload so that no check
	 * marks survive.
	 */
	final void clearSelection() {

		FileManager.getInstance().getSelectedFiles().clear();
		refreshAllPages();
		updateTitleBar();
	}

	final void checkStorageSpace() {
		// The threshold is 104,857,600 (100 × 1024 × 1024); below it, any showing warning is
		// replaced by a new one.
		if (StorageUtils.getAvailableStorage() < 100 * 1024 * 1024) {
			if (storagePopup != null && storagePopup.isShowing()) {
				storagePopup.dismiss();
			}
			storagePopup = new DismissPopup(this);
			storagePopup.setClickListeners();
			storagePopup.setMessageRes(R.string.memory_lack_tip);
			storagePopup.show();
		}

	}

	/**
	 * Posts the same task that scheduleStartupTasks posts at 2000 ms, here after 100 ms.
	 */
	private void scheduleStorageCheck() {
		if (handler != null)
			handler.postDelayed(new HomeActivityFragment$35(this), 100);
	}

	final void updateSelfName() {
		nameText.setText(DeviceProfile.getInstance().getIconConfig().getNick());
	}
	
    /**
     * Gathers icon views from all five pages and returns null, not an empty list, when there are
     * none; flyAvatarsToDock checks for both.
     */
    public ArrayList<ImageView> collectIconViews(){
    	ArrayList<ImageView> imageViews = new ArrayList<ImageView>();
    	for (int i = 0; i < 5; i++) {
			TabFragment f = getPageFragment(i);
			if(f!=null){
				List<ImageView> icons = f.getIconViews();
				if(icons!=null)
					imageViews.addAll(icons);
			}
		}
    	
    	return imageViews.size()<=0?null:imageViews;
    }

	/**
	 * Opens the app's store listing with ACTION_VIEW in a new task; startActivity throws
	 * ActivityNotFoundException if nothing handles the URI.
	 */
	public void openStorePage() {
		Uri uri = Uri
				.parse("https://play.google.com/store/apps/details?id=com.funshareapp.funshare");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	/**
	 * Checks for an update on any connection, not only Wi-Fi.
	 */
	final void checkUpdate() {
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.update(this);
	}

	final void scheduleHandshake() {
		if (handler != null && !handler.hasMessages(msgHandshake))
			handler.sendEmptyMessageDelayed(msgHandshake, 1000);
	}

	/**
	 * Reschedules itself every second while the network is up, this device is not on the saved
	 * hotspot, and the profile has no id. Example: the current SSID equals the saved last SSID, so
	 * connectApMode is true and the loop stops.
	 */
	private void checkHandshake() {
		boolean hasNetwork = ApplicationIshare.getInstance().isNetworkAvailable();
		boolean hasSavedApp = WifiConfig.getInstance().getLastSsid() != null;
		boolean hasCurrAP = ApplicationIshare.getInstance().getSSID() != null;
		boolean connectApMode = false;
		if (hasSavedApp && hasCurrAP) {
			connectApMode = ApplicationIshare.getInstance().getSSID()
					.equals(WifiConfig.getInstance().getLastSsid());
		}
		if (hasNetwork
				&& !connectApMode
				&& DeviceProfile.getInstance().getIconConfig().getId() == null) {
			scheduleHandshake();
		}

	}

	private void initHandler() {

		// Main looper, so handleMessage runs on the UI thread and may touch views directly.
		handler = new Handler(Looper.getMainLooper()) {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {

				case msgHandshake:
					if (pageState == stateHome) {

						checkHandshake();
					}
					break;
				// Fires only when the screen is still connected with no pending records and no
				// users; the socket reset and return home happen only in server mode.
				case msgIdleTimeout:
					if ((pageState == stateConnected)
							&& SocketManager.getInstance()
									.getPendingInfos().size() <= 0
							&& SocketManager.getInstance()
									.getSessionUsers().size() <= 0) {

						if (SocketManager.getInstance()
								.isServerMode()) {
							SocketManager.getInstance()
									.reset();
							resetToHome();
						}

					}

				default:
					break;
				}

			}

		};
	}

	/**
	 * Counts items neither finished (TYPE_REMOTE) nor cancelled (TYPE_CACHED) while holding WifiRecordManager.LOCK; the
	 * indicator update also runs under the lock. Example: 3 items, one finished and one cancelled,
	 * gives a badge of "1". A null item list skips the whole update.
	 */
	final void updateTransferStatus() {
		boolean open = SocketManager.getInstance().isRemoteBusy();
		boolean tryopen = SocketManager.getInstance().isRemoteOnline();

		List<FileItem> records = SocketManager.getInstance().getDeviceList();
		int count = 0;
		if (records != null)
			synchronized (WifiRecordManager.LOCK) {
				if (records.size() > 0) {
					for (FileItem record : records) {
						if (record.getFileType() != WifiConfig.TYPE_REMOTE && record.getFileType() != WifiConfig.TYPE_CACHED) {
							count++;
						}
					}
				}

				if (searchLayout != null
						&& searchCountLayout != null) {
					// While the remote side is busy or online, the blinking search title replaces
					// the badge; otherwise the blinking stops and the badge shows the count, or
					// hides at 0.
					if (open || tryopen) {
						searchCountLayout.setVisibility(View.GONE);
						searchLayout.setVisibility(View.VISIBLE);

						startBlinking(searchLayout, 1200);
					} else {
						searchLayout.setVisibility(View.GONE);
						searchLayout.clearAnimation();

						if (count > 0) {
							searchCountLayout.setVisibility(View.VISIBLE);
							searchCountText.setText(count+"");
						} else {
							searchCountLayout.setVisibility(View.GONE);
							searchCountText.setText("");
						}
					}
				}

			}

		// Checked for every call, including one with a null item list; inBackground is not
		// declared in this class.
		if (inBackground)
			ApplicationIshare.getInstance().showShareDialog(this);
	}

	/**
	 * Startup work is delayed: the page refresh after 100 ms, the storage check after 2000 ms. The
	 * database start-up runs at once, and the airplane-mode tip shows when that mode is on.
	 */
	private void scheduleStartupTasks() {
		if (handler != null)
			handler.post(new HomeActivityFragment$33(this));
		if (handler != null && DataSwitchManager.isAirplaneModeOn(this))
			handler.post(new HomeActivityFragment$27(this));
		if (handler != null)
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					refreshPage(currentPage, false);
				}
			}, 100);
		// The same storage task that scheduleStorageCheck posts, delayed here so startup finishes
		// first.
		if (handler != null)
			handler.postDelayed(new HomeActivityFragment$35(this), 2000);
	}

	/**
	 * Copies the icon into a 44 dp square on the animation layer, centred horizontally on the
	 * source, with its bottom edge at the source's vertical centre. Example: icon at (100, 400),
	 * 60×60 px, side 132 px gives left 100+30−66 = 64 and top 400+30−132 = 298.
	 */
	public ImageView cloneAsFlyingView(ImageView iconView) {

		ImageView cover = new ImageView(this);

		int[] location = new int[2];
		iconView.getLocationOnScreen(location);
		final int radius = (int) DisplayUtil
				.dpToPx(getResources(), 44);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(radius, radius);
		cover.setLayoutParams(layoutParams);
		cover.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		// The source's drawable object is set as the copy's background.
		cover.setBackgroundDrawable(iconView.getDrawable());
		cover.layout(location[0] + iconView.getWidth() / 2 - radius / 2,
				(location[1] + iconView.getHeight() / 2) - radius, 0, 0);

		animLayer.addView(cover);

		return cover;
	}



	/**
	 * hideView and showView switch only between VISIBLE and GONE; an INVISIBLE view is left
	 * unchanged by both.
	 */
	public void hideView(View view) {
		if (view.getVisibility() == View.VISIBLE) {
			view.setVisibility(View.GONE);
		}
	}

	public void showView(View view) {
		if (view.getVisibility() == View.GONE) {
			view.setVisibility(View.VISIBLE);
		}
	}

	public void showAnimated(View view) {
		if (view.getVisibility() == View.GONE) {
			view.setVisibility(View.VISIBLE);
			animationHelper.fadeIn(view, 200, 0);
		}
	}

	/**
	 * The fade lasts 200 ms, and the follow-up task is posted with the same 200 ms delay so it
	 * runs once the fade has finished.
	 */
	public void hideAnimated(final View view) {
		if (view.getVisibility() == View.VISIBLE) {
			animationHelper.fadeOut(view, 200, 0);
			handler.postDelayed(new HomeActivityFragment$32(this, view), 200);
		}
	}

	public void onEmptyClick(View view) {

		// A 10 ms delay puts updateTransferStatus after the current click has been handled.
		scheduleCheckAction(10);
	}

	/**
	 * notifyTopRankUpdate and notifyTopRankData send different action strings; action matching is
	 * exact and case-sensitive, so a receiver must use the same spelling.
	 */
	public void notifyTopRankUpdate() {

		Intent intent = new Intent();
		intent.setAction("TOP_RANK_DATA_CALLBACK");
		LocalBroadcastManager.getInstance(ApplicationIshare.getInstance()).sendBroadcast(	intent);
	}

	public void notifyTopRankData() {
		Intent intent = new Intent();
		intent.setAction("toprank_data_callback");
		LocalBroadcastManager.getInstance(ApplicationIshare.getInstance()).sendBroadcast(intent);
	}

	public void onSessionChanged() {
	}

	public void registerReceivers() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("ALL_FILE_COUNT");
		filter.addAction("ALL_FILE_SEND");
		filter.addAction("CHANGE_SELF_ICON");
		filter.addAction("CHANGE_SELF_NAME");
		filter.addAction(WifiConfig.RECORD_LOADING_SEND);
		filter.addAction(WifiConfig.LOAD_RANK_DATA_SUCCESS);
		// Every action is handled inside a task posted to the handler, so it runs on the main
		// thread and is dropped once clearAll has nulled the handler.
		dataReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, final Intent intent) {
				if (handler != null)
					handler.post(new Runnable() {
						public void run() {
							String action = intent.getAction();
							if (action.equals("ALL_FILE_SEND")) {
								updateTitleBar();
								onAllFilesSent();
								if (!inBackground) {
									refreshPage(currentPage, false);
								}
							} else if (action.equals("ALL_FILE_COUNT")) {
								updateTitleBar();
								refreshPage(0, false);
							} else if (action
									.equals("CHANGE_SELF_ICON")) {
								// the drawer's avatars follow the new one, as $29 does
								((CircleImageView) findViewById(R.id.user_profile)).setImageResource(DeviceProfile.getInstance().getIconId());
								((CircleImageView) findViewById(R.id.devices_menu_img)).setImageResource(DeviceProfile.getInstance().getIconId());
								refreshPage(currentPage, false);
							} else if (action
									.equals("CHANGE_SELF_NAME")) {
								updateSelfName();
								
							} else if (action
									.equals(WifiConfig.RECORD_LOADING_SEND)) {
								updateTitleBar();
								// a transfer started or ended: the badge follows, as $29 does
								updateTransferStatus();
							} else if (action
									.equals(WifiConfig.LOAD_RANK_DATA_SUCCESS)) {
								// A successful rank load is passed on as a TOP_RANK_DATA_CALLBACK
								// local broadcast.
								notifyTopRankUpdate();
							}
						}
					});
			}
		};
		LocalBroadcastManager.getInstance(ApplicationIshare.getInstance())
				.registerReceiver(dataReceiver, filter);

		// The connectivity broadcast is system-wide, so this receiver is registered with the
		// context rather than with LocalBroadcastManager.
		IntentFilter filter2 = new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION);
		networkReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, final Intent intent) {
				if (handler != null)
					handler.post(new Runnable() {
						public void run() {
							refreshPage(currentPage, false);
						}
					});
			}
		};
		registerReceiver(networkReceiver, filter2);

	}

	/**
	 * Nulls the field after unregistering, so a second call does nothing.
	 */
	private void unregisterLocalReceiver() {

		if (localReceiver != null) {
			LocalBroadcastManager.getInstance(ApplicationIshare.getInstance())
					.unregisterReceiver(localReceiver);
			localReceiver = null;
		}
	}

	/**
	 * Join and leave refresh the rank list and the session panel (HomeActivityFragment$31); the
	 * display message is shown as a toast.
	 */
	private void registerLocalReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(WifiConfig.DISPLAY_MSG_ACTION);
		filter.addAction(WifiConfig.USER_ENTER);
		filter.addAction(WifiConfig.USER_LOGOUT);

		localReceiver = new HomeActivityFragment$31(this);

		LocalBroadcastManager.getInstance(ApplicationIshare.getInstance())
				.registerReceiver(localReceiver, filter);
	}

	void addMessage(String msg, long timestamp) {

		NameTimestamp item = new NameTimestamp();
		item.setTimestamp(timestamp);
		item.setName(msg);
		if (userList != null)
			userList.add(item);

		// Html.fromHtml turns the markup into styled text, and concatenating it with "" keeps only
		// the plain string for the toast.
		String toastText = Html.fromHtml(msg) + "";
		showToast(toastText);

	}

	/**
	 * Visits all five positions, so getPageFragment may create a fragment that did not exist yet
	 * before it is refreshed.
	 */
	private void refreshAllPages() {
		for (int i = 0; i < 5; i++) {
			TabFragment f = getPageFragment(i);
			if(f!=null)
				f.refreshData();
		}
	}

	@Override
	public void  onTrimMemory(int level) {
		Logger.debug(this, "onTrimMemory--->:" + level);
		// Under critical or complete pressure the pager keeps one offscreen page instead of the
		// four set in onCreate.
		if (level == TRIM_MEMORY_RUNNING_CRITICAL
				|| level == TRIM_MEMORY_COMPLETE) {
			if (viewPager != null)
				viewPager.setOffscreenPageLimit(1);
		}
		// Pages are told about critical, complete and background levels only; UI_HIDDEN and the
		// other levels go only to the superclass.
		if (level != TRIM_MEMORY_UI_HIDDEN) {
			if (level == TRIM_MEMORY_RUNNING_CRITICAL
					|| level == TRIM_MEMORY_COMPLETE
					|| level == TRIM_MEMORY_BACKGROUND
					|| level == TRIM_MEMORY_COMPLETE) {
				for (int i = 0; i < 5; i++) {
					TabFragment f = getPageFragment(i);
					if(f!=null)
						f.onTrimMemory(level);
				}
			}
		}
		// onTrimMemory exists from API 14, hence the version check.
		if (Build.VERSION.SDK_INT >= 14)
			super.onTrimMemory(level);
	}

	final void onPeerJoined(final ShareTicket ticket) {
		// Posted so that a call from a socket thread updates the views on the main thread.
		if (handler != null)
			handler.post(new Runnable() {
				@Override
				public void run() {
					updateSessionPanel();
					refreshSessionUsers();
				}
			});
	}

	/**
	 * Shows the count popup for the peer, anchored to its rank slot (HomeActivityFragment$25).
	 */
	void onPeerClicked(ShareTicket peer, View source) {
		if (handler != null)
			handler.post(new HomeActivityFragment$25(this, peer, source));
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		Logger.debug(this, "onWindowFocusChanged-->" + hasFocus);
		if (hasFocus) {
			// Writes 1 on the first focus gain, when the stored value is still the default 0, and
			// leaves it alone on later gains.
			if (SharedPrefs.getInstance().getInt2(
					"Has_SHORT_CUT", 0) == 0)
				SharedPrefs.getInstance().setInt(
						"Has_SHORT_CUT", 1);
			// immediate is true, so the current page is always put into edit mode when focus
			// returns.
			refreshPage(currentPage, true);
		}
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	public void onDestroy() {

		clearAll();
		super.onDestroy();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// initHandler must come before any method here posts work; the pager is set up before
		// initViews, whose resetToHome reaches the pages through getPageFragment.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		mContext = this;

		currentPage = 0;
		ApplicationIshare.getInstance().computeStatusBarHeight(HomeActivityFragment.this);
		initHandler();
		DataSwitchManager.getInstance();//initialize
		
		pagerAdapter=new HomePagerAdapter(HomeActivityFragment.this, getSupportFragmentManager());
		viewPager = (ViewPager)findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);
        // Four offscreen pages keeps all five pages alive, so the loops over positions 0–4 reach
        // existing fragments.
        viewPager.setOffscreenPageLimit(4);
        TabPageIndicator indicator = (TabPageIndicator)findViewById(R.id.indicator);
        indicator.setViewPager(viewPager);
        indicator.setOnPageChangeListener(new HomeActivityFragment$1(this));
        
        Logger.info(this, "AppDownloader init start");
		AppDownloader.getInstance(this).init();
		Logger.info(this, "AppDownloader init end");
        DeviceProfile.getInstance();

		initViews();
		
		registerReceivers();

		// Receivers are registered only after initViews, since their handlers write to views.
		scheduleStartupTasks();

		scheduleHandshake();
		Logger.info(this, "onCreate_sendHandshake");
		// 初次默认扫一次
		WifiConfig.scanEnabled = true;
		Intent intent2 = new Intent(ApplicationIshare.getInstance(),
				ScanResultService.class);
		ApplicationIshare.getInstance().startService(intent2);
		HotspotScanCache.getInstance();

		ApplicationIshare.getInstance().getAppState().init(this);
		checkUpdate();
	}

	public void initViews() {
		animLayer = (RelativeLayout)findViewById(R.id.anim_layer);
		animationHelper = new ViewAnimator();
		connectLayout = (RelativeLayout) findViewById(R.id.connect_layout);
		pendingLayout = (LinearLayout) findViewById(R.id.ready_lay);//待发送布局， 默认隐藏
		connectedHintLayout = (LinearLayout) findViewById(R.id.connected_hint_lay);
		
		rankPanel = (LinearLayout) findViewById(R.id.bottom_rank_panel);
		rankPanel.setVisibility(View.GONE);
		rankLayout = (LinearLayout) findViewById(R.id.rank_list_lay);
		giftLayout = (RelativeLayout) findViewById(R.id.gift_lay);

		titleText = (TextView)findViewById(R.id.ready_title);// 分享到等标题区域
		searchingLayout = (LinearLayout) findViewById(R.id.searching_lay);// 寻找热点区域
		searchLayout = (LinearLayout)findViewById(R.id.layout_searhing_title);
		searchCountLayout = (LinearLayout)findViewById(R.id.layout_future_bar);
		searchCountText = (TextView) findViewById(R.id.income);
		searchLayout.setVisibility(View.GONE);
		searchCountLayout.setVisibility(View.GONE);
		pendingLayout.setVisibility(View.GONE);
		sessionPanel = (RelativeLayout) findViewById(R.id.session_layout);
		emptyLayout = (LinearLayout) findViewById(R.id.empty_lay);
		connectedLayout = (LinearLayout) findViewById(R.id.connected__lay);
		connectedLayout.setVisibility(View.GONE);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

		// Must run before updateConnectButton below, because updateBottomBar uses the bottom-bar
		// fields assigned there.
		initBottomBar();

		nameText = (TextView) findViewById(R.id.my_name_des);
		avatarView = (ImageView) findViewById(R.id.top_img);
		idText = (TextView) findViewById(R.id.my_id_des);
		
		Bitmap bitmap = ApplicationIshare.getInstance().getImageCache()
				.getScaledBitmap(DeviceProfile.getInstance().getIconId(), 0, 0);
		avatarView.setImageBitmap(bitmap);

		bannerLayout = (LinearLayout) findViewById(R.id.banner_layout);
		adCloseView = (TextView) findViewById(R.id.banner_close_text);

		if (DataSwitchManager.getInstance().isBannerEnabled()) {
			bannerLayout.setVisibility(View.VISIBLE);
		} else {
			bannerLayout.setVisibility(View.GONE);
		}
		// The banner flag is cleared right after it is read.
		DataSwitchManager.getInstance().setBannerEnabled(false);
		updateSelfName();
		updateConnectButton();
		updateSessionPanel();

		initListeners();

		// Runs last, once every field and listener is in place, and puts the screen in the home
		// state.
		resetToHome();// 恢复初始显示状态
	}

	public void updateBottomBar() {
		if (pageState == stateConnected) {
			bgLayout.setBackgroundResource(R.drawable.middle_panel_normal);
			itemTwo.setBackgroundResource(R.drawable.bottom_inner);
			itemThree.setBackgroundResource(R.drawable.bottom_inner);
			itemFour.setBackgroundResource(R.drawable.bottom_inner);
			iconTwo.setBackgroundResource(R.drawable.margin_footer_services_select);
			iconThree.setBackgroundResource(R.drawable.margin_footer_movie_select);
			iconFour.setBackgroundResource(R.drawable.margin_footer_apps_select);
			labelTwo.setTextColor(getResources().getColor(R.color.button_text));
			labelThree.setTextColor(getResources().getColor(R.color.button_text));
			labelFour.setTextColor(getResources().getColor(R.color.button_text));


			// Connected: the first bottom item is highlighted only when this device is in server
			// mode.
			if (!SocketManager.getInstance().isServerMode()) {
				itemOne.setBackgroundResource(R.drawable.bottom_inner);
				labelOne.setTextColor(getResources().getColor(R.color.button_text));
				iconOne.setBackgroundResource(R.drawable.margin_footer_photos_normal);
			} else {
				itemOne.setBackgroundResource(R.drawable.bottom_inner_sele);
				labelOne.setTextColor(getResources().getColor(R.color.button_selected));
				iconOne.setBackgroundResource(R.drawable.margin_footer_photos_select);
			}

		} else if (pageState == stateSearching) {
			bgLayout.setBackgroundResource(R.drawable.middle_panel_normal);
			itemTwo.setBackgroundResource(R.drawable.bottom_inner);
			itemThree.setBackgroundResource(R.drawable.bottom_inner);
			itemFour.setBackgroundResource(R.drawable.bottom_inner);
			iconTwo.setBackgroundResource(R.drawable.margin_footer_services_select);
			iconThree.setBackgroundResource(R.drawable.margin_footer_movie_select);
			iconFour.setBackgroundResource(R.drawable.margin_footer_apps_select);
			labelTwo.setTextColor(getResources().getColor(R.color.button_text));
			labelThree.setTextColor(getResources().getColor(R.color.button_text));
			labelFour.setTextColor(getResources().getColor(R.color.button_text));


			itemOne.setBackgroundResource(R.drawable.bottom_inner);
			labelOne.setTextColor(getResources().getColor(R.color.button_text));
			iconOne.setBackgroundResource(R.drawable.margin_footer_photos_normal);

		} else {
			// Home: every item uses the selected background and selected text colour.
			bgLayout.setBackgroundResource(R.drawable.button_normal);
			itemOne.setBackgroundResource(R.drawable.bottom_inner_sele);
			itemTwo.setBackgroundResource(R.drawable.bottom_inner_sele);
			itemThree.setBackgroundResource(R.drawable.bottom_inner_sele);
			itemFour.setBackgroundResource(R.drawable.bottom_inner_sele);
			iconOne.setBackgroundResource(R.drawable.margin_footer_photos_select);

			iconTwo.setBackgroundResource(R.drawable.margin_footer_services_normal_highlight);
			iconThree.setBackgroundResource(R.drawable.margin_footer_movie_normal_highlight);
			iconFour.setBackgroundResource(R.drawable.margin_footer_apps_normal_highlight);
			labelOne.setTextColor(getResources().getColor(R.color.button_selected));
			labelTwo.setTextColor(getResources().getColor(R.color.button_selected));
			labelThree.setTextColor(getResources().getColor(R.color.button_selected));
			labelFour.setTextColor(getResources().getColor(R.color.button_selected));

		}
	}

	public void initBottomBar() {
		bgLayout = (RelativeLayout) findViewById(R.id.rl_contact);
		adContainer = (LinearLayout) findViewById(R.id.ll_ad);
		// Only passed to AdManager; the fifth item has no icon or label field.
		ImageView iconone = (ImageView) findViewById(R.id.conn_contact_icon);
		itemOne = (LinearLayout) findViewById(R.id.ll_ph);
		itemTwo = (LinearLayout) findViewById(R.id.ll_m);
		itemThree = (LinearLayout) findViewById(R.id.ll_v);
		itemFour = (LinearLayout) findViewById(R.id.ll_f);
		itemFive = (LinearLayout) findViewById(R.id.ll_sms);

		iconOne = (ImageView) findViewById(R.id.iv_ph);
		iconTwo = (ImageView) findViewById(R.id.iv_m);
		iconThree = (ImageView) findViewById(R.id.iv_v);
		iconFour = (ImageView) findViewById(R.id.iv_f);

		labelOne = (TextView) findViewById(R.id.tv_ph);
		labelTwo = (TextView) findViewById(R.id.tv_m);
		labelThree = (TextView) findViewById(R.id.tv_v);
		labelFour = (TextView) findViewById(R.id.tv_f);

		AdManager.getInstance().bindSplashClick(this, adContainer, iconone);

	}

	public void closeBanner() {
		if (bannerLayout != null) {
			// Hiding the banner also moves to the share page.
			bannerLayout.setVisibility(View.GONE);
			openSharePage();
		}
	}

	public void openPersonalInfo() {
		closeDrawers();
		Intent intent = new Intent(HomeActivityFragment.this, PersonalInfoActivity.class);
		startActivity(intent);
		
	}

	/**
	 * Page 1 when the Wi-Fi hotspot is on, otherwise index 5.
	 */
	public void openSharePage() {
		if (ApplicationIshare.getInstance().isWifiApEnabled())
			selectPage(1,true);
		else
			selectPage(5,true);
	}

	public void initListeners() {

		adCloseView.setOnClickListener(new HomeActivityFragment$23(this));
		bannerLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (bannerLayout != null)
					bannerLayout.setVisibility(View.GONE);
				closeDrawers();
			}
		});
		emptyLayout.setOnClickListener(new HomeActivityFragment$42(this));
		// The pending ("to be sent") and "share to" strips send the selection; its clear button
		// empties it.
		View.OnClickListener sendListener = new View.OnClickListener() {
			// The pending and "share to" strips share one listener that posts a task with a null
			// ticket.
			public void onClick(View v) {
				if (handler != null)
					handler.post(new HomeActivityFragment$16(HomeActivityFragment.this, null));
			}
		};
		pendingLayout.setOnClickListener(sendListener);
		connectedLayout.setOnClickListener(sendListener);
		findViewById(R.id.clear_selection).setOnClickListener(new HomeActivityFragment$39(this));
		searchingLayout.setOnClickListener(new HomeActivityFragment$3(this));
		rankLayout.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				selectPage(1, true);
			}
		});
		giftLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectPage(1, true);
			}
		});
		connectLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Server mode: the connect button resets the sockets and returns home. Connected
				// client: it posts the same task as the back key. Otherwise: it opens page 1.
				if (SocketManager.getInstance().isServerMode()) {
					SocketManager.getInstance().reset();
					resetToHome();
				} else if (SocketManager.getInstance()
						.isClientConnected()) {
					if (handler != null)
						handler.post(new HomeActivityFragment$15(HomeActivityFragment.this));
				} else {
					selectPage(1,true);
				}

			}
		});

		LinearLayout symbolFuture = (LinearLayout) sessionPanel
				.findViewById(R.id.layout__ready);
		RelativeLayout symbolOne = (RelativeLayout) sessionPanel
				.findViewById(R.id.layout_one_session);
		RelativeLayout symbolTwo = (RelativeLayout) sessionPanel
				.findViewById(R.id.layout_two_session);
		LinearLayout symbolSearch = (LinearLayout) sessionPanel
				.findViewById(R.id.layout_searching);
		LinearLayout symbolError = (LinearLayout) sessionPanel
				.findViewById(R.id.layout_error);
		symbolSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectPage(1,true);
			}
		});
		symbolError.setOnClickListener(new HomeActivityFragment$2(this));

		// Two or more users: the rank panel shows them one by one; the new-session panel that
		// replaces the count hides it again. One user: the count popup for that user.
		symbolTwo.setOnClickListener(new HomeActivityFragment$5(this));
		sessionPanel.findViewById(R.id.layout_new_session).setOnClickListener(new HomeActivityFragment$18(this));
		symbolOne.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (handler != null)
					handler.post(new HomeActivityFragment$22(HomeActivityFragment.this));
			}
		});
		symbolFuture.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				selectPage(1,true);
			}
		});
		rankPanel.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				selectPage(1, true);
			}
		});

		bgLayout.setOnClickListener(new HomeActivityFragment$38(this));

		itemOne.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {				
				selectPage(1,true);
			}
		});

		itemTwo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				selectPage(2,true);
			}
		});

		// A local LinearLayout for ll_h, separate from the ImageView field of the same name; it
		// opens page 3.
		LinearLayout iconThree = (LinearLayout) findViewById(R.id.ll_h);
		iconThree.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				selectPage(3,true);
			}
		});
		itemThree.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				selectPage(4,true);
			}
		});

		// The fourth bottom item runs the update check instead of changing page.
		itemFour.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				checkUpdate();
			}

		});

		itemFive.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(HomeActivityFragment.this, FeedbackActivity.class));
				closeDrawers();
			}

		});		

		// The drawer: its opener in the top bar and its items.
		findViewById(R.id.top_img).setOnClickListener(new HomeActivityFragment$41(this));
		findViewById(R.id.person_layout).setOnClickListener(new HomeActivityFragment$7(this));
		// the nickname in the drawer's header opens the nickname screen, whose broadcast updates it
		nameText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(HomeActivityFragment.this, PersonAliasActivity.class));
			}
		});
		findViewById(R.id.refresh_layout).setOnClickListener(new HomeActivityFragment$8(this));
		findViewById(R.id.feedback_layout).setOnClickListener(new HomeActivityFragment$9(this));
		findViewById(R.id.faq_layout).setOnClickListener(new HomeActivityFragment$10(this));
		findViewById(R.id.check_version_layout).setOnClickListener(new HomeActivityFragment$11(this));
		findViewById(R.id.about_layout).setOnClickListener(new HomeActivityFragment$13(this));
		findViewById(R.id.set_savepath_layout).setOnClickListener(new HomeActivityFragment$14(this));
	}
}
