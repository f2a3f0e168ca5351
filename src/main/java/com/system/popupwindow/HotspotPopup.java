/*
 * Shows a full-screen popup that guides the user through creating a hotspot, or finding one and
 * joining it, and reports each step to a ResultCallback as a string code such as CREATE_HOT_BEGIN,
 * SCAN_HOT_BEGIN, CONNCET_HOT_BEGIN or one of the cancel codes. The constructor picks the first
 * screen from the mode. The screen methods inflate their layout into the single contentView
 * container, replacing what was there. The int field state records the current screen (1 guide, 2
 * created, 3 create failed, 4 error, 5 searching, 6 connecting), and both the back key and the
 * timeout message branch on it. Most view work is posted to a main-looper Handler, so chained
 * steps run in order on the UI thread. While searching, refreshDevices reads the cached hotspot
 * list and keeps each hotspot on the same radar cell across refreshes; tapping a hotspot hands it
 * to a LoadCallback.
 */
package com.system.popupwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.system.file.manager.DeviceProfile;
import com.system.util.ActionThrottle;
import com.system.util.AppLogger;
import com.system.util.ApplicationIshare;
import com.system.util.BubbleView;
import com.system.util.CircleImageView;
import com.system.util.CircleMutiView;
import com.system.util.DataSwitchManager;
import com.system.util.DisplayUtil;
import com.system.util.FileUtil;
import com.system.util.RecoverProgressBar;
import com.system.util.ResultCallback;
import com.system.util.ViewAnimator;
import com.system.wifi.dao.FileRecord;
import com.system.wifi.dao.ShareKey;
import com.system.wifi.manager.WifiConfig;
import com.system.wifi.manager.gprs.NetworkToggler;
import com.system.wifi.manager.socket.SocketManager;
import com.system.wifi.manager.wifi.HotspotScanCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HotspotPopup extends BasePopup {
	/**
	 * The mode passed to the constructor picks the first step: MODE_CREATE opens the guide layout,
	 * MODE_JOIN only reports CREATE_HOT_BEGIN, and MODE_SCAN goes straight to the searching radar.
	 * showCreateLayout switches the mode to MODE_SCAN when mobile data is off.
	 */
	public static final int MODE_CREATE = 1;
	public static final int MODE_JOIN = 2;
	public static final int MODE_SCAN = 5;
	/**
	 * Milliseconds handed to ActionThrottle.canStartEndAnim in onCancelClicked; when that check
	 * fails, the cancel tap does nothing at all.
	 */
	final int animDuration = 300;

	/**
	 * Read by showJoinLayout to decide whether the back button shows and whether pending file
	 * totals are listed; changed only by the constructor and showCreateLayout.
	 */
	int mode;

	// Message sent when no hotspot has been found after a 30 s search
	private final int timeoutMsg = 0x291;
	/**
	 * Receives every outcome as a plain string code; each call site checks it for null before
	 * calling it.
	 */
	ResultCallback listener = null;
	/**
	 * Set by initHandler before anything else in the constructor, because the screen methods
	 * called there post to it. It also carries the delayed timeoutMsg.
	 */
	Handler handler = null;
	/**
	 * Ids of hotspots that already held a radar cell on the previous refresh; refreshDevices
	 * rebuilds this list on each pass and adds their views without a fade-in.
	 */
	List<String> connectedIds = null;
	Activity activity;
	/**
	 * Newest snapshot from HotspotScanCache, replaced on each refreshDevices run; showScanFailed
	 * reads it to decide whether the swipe hint is shown.
	 */
	List<ShareKey> wifiList = null;
	/**
	 * contentView is the container that each screen is swapped into. The cancelView field holds
	 * the back button of the guide layout and is passed to ViewAnimator as the target of the label
	 * moves.
	 */
	LinearLayout contentView, cancelView = null;
	/**
	 * Created only in showCreateLayout, so on the MODE_SCAN path it stays null and the
	 * null-guarded animations are skipped.
	 */
	ViewAnimator animator = null;
	ItemAdapter adapter;
	/**
	 * Maps a hotspot id to the radar cell its icon sits on. The map is kept between refreshes so
	 * an icon that is still listed stays in place.
	 */
	HashMap<String, Integer> slotIds;
	/**
	 * 0 until a screen sets it; 1 guide, 2 created, 3 create failed, 4 error, 5 searching, 6
	 * connecting. Back-key handling and the timeout both depend on it.
	 */
	int state = 0;
	/**
	 * Loading overlay of the guide layout. Its visibility tells the back key whether to close the
	 * overlay first, and tells onCancelClicked whether the grid still needs hiding.
	 */
	FrameLayout overlayLayout = null;

	
	
	@SuppressWarnings("deprecation")
	public HotspotPopup(Activity parent, int mode, ResultCallback listener) {
		super(parent);
		activity = parent;
		initHandler();
		slotIds = new HashMap<String, Integer>();
		this.listener = listener;
		this.mode = mode;
		View popupView = LayoutInflater.from(this.mActivity).inflate(
				R.layout.layout_hotspotmain, null);
		contentView = (LinearLayout) popupView
				.findViewById(R.id.layout_hotspotmain);

		// MODE_JOIN changes no views here and only notifies the listener; contentView keeps the
		// main layout until showJoinLayout is called.
		if (this.mode == MODE_CREATE)
			showCreateLayout();
		else if (this.mode == MODE_JOIN)
			startCreateHotspot();
		else if (this.mode == MODE_SCAN)
			startScan();

		setFocusEnabled(true);
		setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View view, int keyCode, KeyEvent event) {
				if (showing) {
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						// Only BACK ACTION_DOWN is handled, and only while the popup is showing.
						// States 2 to 4 belong to hotspot creation and report CREATE_HOT_CANCEL;
						// states 5 and 6 belong to searching and connecting and report
						// CONNCET_HOT_CANCEL; each of them then closes the popup.
						if (keyCode == KeyEvent.KEYCODE_BACK) {
							// In the guide screen a visible overlay is dismissed through
							// showScanFailed first, so only a second back press reaches
							// onCancelClicked.
							if (state == 1) {
								if (overlayLayout != null
										&& overlayLayout.getVisibility() == View.VISIBLE)
									showScanFailed();
								else
									onCancelClicked();
							} else if (state == 2) {
								AppLogger.logDebug(this,"返回键取消创建");
								if (HotspotPopup.this.listener != null)
									HotspotPopup.this.listener
											.onResult("CREATE_HOT_CANCEL");
								closePopup();
							} else if (state == 3) {
								AppLogger.logDebug(this,"返回键取消创建");
								if (HotspotPopup.this.listener != null)
									HotspotPopup.this.listener
											.onResult("CREATE_HOT_CANCEL");
								closePopup();
							} else if (state == 4) {
								if (HotspotPopup.this.listener != null)
									HotspotPopup.this.listener
											.onResult("CREATE_HOT_CANCEL");
								closePopup();
							} else if (state == 5) {
								AppLogger.logDebug(this,"返回键取消搜索");
								if (HotspotPopup.this.listener != null)
									HotspotPopup.this.listener
											.onResult("CONNCET_HOT_CANCEL");
								closePopup();
							} else if (state == 6) {
								AppLogger.logDebug(this,"返回键取消连接");
								if (HotspotPopup.this.listener != null)
									HotspotPopup.this.listener
											.onResult("CONNCET_HOT_CANCEL");
								closePopup();
							}
						}
					}
				}
				// Returning false leaves the key event unconsumed even when a branch has acted on
				// it.
				return false;
			}
		});
		// Each -1 equals ViewGroup.LayoutParams.MATCH_PARENT.
		setContentView(popupView, -1, -1);
	}
	/**
	 * Puts the guide screen into its loading look: the overlay is shown and the hotspot grid, its
	 * swipe hint and the invite row are hidden. showScanFailed does the reverse. The work is
	 * posted, so it runs after any earlier posted steps.
	 */
	final void showLoading() {
		if (handler != null)
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (overlayLayout != null)
						overlayLayout.setVisibility(View.VISIBLE);

					TextView swipeHintText = (TextView) contentView
							.findViewById(R.id.swipe_hint_text);
					GridView targetShareInfoListContainer = (GridView) contentView
							.findViewById(R.id.target_share_info_list_container);
					if (swipeHintText != null
							&& targetShareInfoListContainer != null) {
						swipeHintText.setVisibility(View.GONE);
						targetShareInfoListContainer.setVisibility(View.GONE);
					}

					LinearLayout scanTipView = (LinearLayout) contentView
							.findViewById(R.id.invite_friends_layout);
					if (scanTipView != null)
						scanTipView.setVisibility(View.GONE);

				}
			});
	}
	
	/**
	 * Only reports CREATE_HOT_BEGIN and changes no views. It runs from the constructor in
	 * MODE_JOIN and, through onCloseAnimationEnd, at the end of animateOutView.
	 */
	final void startCreateHotspot() {
		if (listener != null) {
			listener.onResult("CREATE_HOT_BEGIN");
		}

	}
	
	/**
	 * Lays out the created screen around the centre circle: the own-device icon at the
	 * inner-circle size, the clone row above the outer circle, and the settings and cancel rows
	 * below it. It must run after the created layout is added, because every lookup goes through
	 * contentView.
	 */
	private void updateCreatedLayout() {

		CircleImageView deviceIcon = (CircleImageView) contentView
				.findViewById(R.id.myself_head_icon);
		BubbleView targetShareFunctionContainer = (BubbleView) contentView
				.findViewById(R.id.share_function_container);
		// Each placement here also requires share_function_container in the inflated layout;
		// without it, only the two texts at the end change.
		if (deviceIcon != null && targetShareFunctionContainer != null) {
			deviceIcon.setVisibility(View.VISIBLE);
			ViewGroup.LayoutParams imageLayoutParams = deviceIcon
					.getLayoutParams();
			// Inner-circle diameter plus 1 dp; for example, minRadius 60 px at density 2 gives 122
			// px square.
			imageLayoutParams.height = ApplicationIshare.getInstance()
					.getAppState().getMinRadius()
					* 2
					+ (int) DisplayUtil.dpToPx(getContext().getResources(), 1f);
			imageLayoutParams.width = ApplicationIshare.getInstance()
					.getAppState().getMinRadius()
					* 2
					+ (int) DisplayUtil.dpToPx(getContext().getResources(), 1f);
			deviceIcon.setLayoutParams(imageLayoutParams);
			deviceIcon.setImageResource(DeviceProfile.getInstance()
					.getIconId());
			if (animator != null && deviceIcon != null)
				animator.fadeInWithDuration(deviceIcon, 500);
		}

		LinearLayout cloneContainer = (LinearLayout) contentView
				.findViewById(R.id.share_clone_container);
		if (cloneContainer != null && targetShareFunctionContainer != null) {
			MarginLayoutParams marginParams = new MarginLayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			// Top margin contentHeight/2 - maxRadius - 24 dp puts the row just above the outer
			// circle; with contentHeight 1600, maxRadius 300 and density 2 that is 800 - 300 - 48
			// = 452 px.
			marginParams
					.setMargins(
							0,
							ApplicationIshare.getInstance().getAppState()
									.getContentHeight()
									/ 2
									- ApplicationIshare.getInstance()
											.getAppState().getMaxRadius()
									- (int) DisplayUtil
											.dpToPx(getContext().getResources(), 24),
							0, 0);
			RelativeLayout.LayoutParams cloneLayoutParams = new RelativeLayout.LayoutParams(
					marginParams);
			cloneContainer.setLayoutParams(cloneLayoutParams);
		}
		LinearLayout targetShareSetting = (LinearLayout) contentView
				.findViewById(R.id.talk_now_layout);
		if (targetShareSetting != null && targetShareFunctionContainer != null) {
			targetShareSetting.setVisibility(View.VISIBLE);
			MarginLayoutParams settingsMarginParams = new MarginLayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			// Just below the outer circle: with the same numbers, 800 + 300 + 40 = 1140 px.
			settingsMarginParams.setMargins(0, ApplicationIshare.getInstance()
					.getAppState().getContentHeight()
					/ 2
					+ ApplicationIshare.getInstance().getAppState().getMaxRadius()
					+ (int) DisplayUtil.dpToPx(getContext().getResources(), 20), 0, 0);
			RelativeLayout.LayoutParams settingsLayoutParams = new RelativeLayout.LayoutParams(
					settingsMarginParams);
			targetShareSetting.setLayoutParams(settingsLayoutParams);
		}

		LinearLayout targetShareInviteFriendsContainer = (LinearLayout) contentView
				.findViewById(R.id.cancellayout_main);
		if (targetShareInviteFriendsContainer != null
				&& targetShareFunctionContainer != null) {
			targetShareInviteFriendsContainer.setVisibility(View.VISIBLE);
			MarginLayoutParams inviteMarginParams = new MarginLayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			// 60 dp below the settings row: 800 + 300 + 160 = 1260 px with the same numbers.
			inviteMarginParams.setMargins(0, ApplicationIshare.getInstance()
					.getAppState().getContentHeight()
					/ 2
					+ ApplicationIshare.getInstance().getAppState().getMaxRadius()
					+ (int) DisplayUtil.dpToPx(getContext().getResources(), 80), 0, 0);
			RelativeLayout.LayoutParams inviteLayoutParams = new RelativeLayout.LayoutParams(
					inviteMarginParams);
			targetShareInviteFriendsContainer
					.setLayoutParams(inviteLayoutParams);
		}

		TextView deviceNameText = (TextView) contentView
				.findViewById(R.id.device_name_text);
		if (deviceNameText != null) {
			deviceNameText
					.setText(ApplicationIshare.getInstance().getString(
							R.string.connect_share_setting_invite_friend_text));
		}
		TextView shareTargetStateText = (TextView) contentView
				.findViewById(R.id.startCreateDesLabel);
		if (shareTargetStateText != null) {
			shareTargetStateText
					.setText(ApplicationIshare.getInstance()
							.getString(
									R.string.connect_share_setting_start_create_des));
		}
	}

	/**
	 * Changes the texts in place without inflating a layout, and sets state 3 so back reports
	 * CREATE_HOT_CANCEL. The nickname from DeviceProfile is quoted and wrapped in an orange font
	 * tag, then formatted into the summary and parsed by Html.fromHtml. It touches views directly,
	 * so it is meant for the main thread.
	 */
	private void showCreateFailure() {
		state = 3;
		TextView labelView = (TextView) contentView
				.findViewById(R.id.device_name_text);
		if (labelView != null)
			labelView.setText(ApplicationIshare.getInstance().getString(
					R.string.connect_create_failed_title));

		TextView desView = (TextView) contentView
				.findViewById(R.id.startCreateDesLabel);
		if (desView != null) {
			desView.setText(Html
					.fromHtml(String
							.format(ApplicationIshare
									.getInstance()
									.getString(
											R.string.connect_create_failed_summary),
									"\"<font color=\"#ff6600\">"
											+ DeviceProfile.getInstance()
													.getIconConfig()
													.getNick()
											+ "</font>\"")));
		}

		// After 30 s the texts switch to the scan-failed wording and the invite button cancel_main
		// appears. The runnable checks handler again before touching any view.
		if (handler != null) {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (handler != null) {
						TextView cancelView = (TextView) contentView
								.findViewById(R.id.cancel_main);
						if (cancelView != null)
							cancelView.setVisibility(View.VISIBLE);
						TextView labelView = (TextView) contentView
								.findViewById(R.id.device_name_text);
						if (labelView != null)
							labelView
									.setText(ApplicationIshare
											.getInstance()
											.getString(
													R.string.connection_start_connect_des));
						TextView desView = (TextView) contentView
								.findViewById(R.id.startCreateDesLabel);
						if (desView != null)
							desView.setText(ApplicationIshare.getInstance()
									.getString(R.string.hotspot_scan_failed));
					}
				}
			}, 30000);
		}
	}

	/**
	 * The order matters here: showScanningView puts the scanning layout into contentView, and
	 * showSearchingState then looks up the radar, icons and labels inside it.
	 */
	final void startScan() {
		if (listener != null) {
			listener.onResult("SCAN_HOT_BEGIN");
		}

		showScanningView();

		showSearchingState();
	}

	/**
	 * Replaces contentView with the scanning layout and wires its two buttons. Each button posts
	 * to the handler, reports a code and closes the popup. The local cancelView shadows the field,
	 * so the field keeps the guide layout's back button.
	 */
	final void showScanningView() {
		View view = LayoutInflater.from(this.mActivity).inflate(
				R.layout.layout_hotspotscanning, null);
		LinearLayout cancelView = (LinearLayout) view.findViewById(R.id.back1);
		cancelView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (handler != null)
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (listener != null) {
								listener.onResult("CONNCET_HOT_CANCEL");
							}
							closePopup();
						}
					});
			}
		});

		// On the MODE_SCAN path animator is still null, so the view appears without fading.
		if (animator != null && view != null)
			animator.fadeInWithDuration(view, 1000);

		TextView actionText = (TextView) view
				.findViewById(R.id.cancel_main);
		if (actionText != null) {
			// Starts hidden; the timeout message in state 5 makes it visible.
			actionText.setVisibility(View.GONE);
			actionText.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					if (handler != null)
						handler.post(new Runnable() {
							@Override
							public void run() {
								AppLogger.logDebug(this,"直接点击邀请安装按钮");
								if (listener != null)
									listener.onResult("CONNCET_HOT_INVITE");
								closePopup();
							}
						});
				}
			});
		}

		contentView.removeAllViews();
		contentView.addView(view);
	}

	/**
	 * Tells whether cell is still held by one of the first count hotspots in the new list,
	 * according to the previous pass's map. For example, with old {A:3, B:7}, list [A, C] and
	 * count 5, cell 3 is kept (A is still listed) and cell 7 is not, because B is gone.
	 */
	private boolean isCellKept(HashMap<String, Integer> oldSlotIds,
			List<ShareKey> list, int count, Integer cell) {
		for (int i = 0; i < list.size() && i < count; i++) {
			Integer old = oldSlotIds.get(list.get(i).getId());
			if (old != null && old.equals(cell))
				return true;
		}
		return false;
	}

	/**
	 * Copies the entries into a new map so refreshDevices can clear slotIds and still read last
	 * pass's cells; null input gives an empty map.
	 */
	private HashMap<String, Integer> copySlotIds(HashMap<String, Integer> orig) {
		HashMap<String, Integer> newMap = new HashMap<String, Integer>();
		if (orig != null) {
			for (String str : orig.keySet()) {
				newMap.put(str, orig.get(str));
			}
		}
		return newMap;
	}

	/**
	 * Moves and scales the icon over 800 ms to the centre of the content area at inner-circle
	 * size. When that ends, the detail container is cleared and, if no client connection exists,
	 * the searching screen is rebuilt around this device before the radar's status-1 callback
	 * calls connectDevice.
	 */
	void animateDeviceIcon(final CircleImageView icon,
			final ShareKey device) {
		if (handler != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					animator.moveAndScaleTo(icon, 800, 0, ApplicationIshare
							.getInstance().getAppState().getScreenWidth() / 2,
							ApplicationIshare.getInstance().getAppState().getContentHeight() / 2,
							ApplicationIshare.getInstance().getAppState().getMinRadius() * 2,
							new AnimationListener() {
								@Override
								public void onAnimationEnd(Animation animation) {
									RelativeLayout detailContainer = (RelativeLayout) contentView
											.findViewById(R.id.share_target_device_details_container);
									if (detailContainer != null)
										detailContainer.removeAllViews();
									// With a client connection already open, nothing more happens
									// after the animation.
									if (!SocketManager.getInstance()
											.isClientConnected()) {
										showScanningView();
										showSearchingState();

										RelativeLayout distRoundContainer = (RelativeLayout) contentView
												.findViewById(R.id.share_target_details_container);
										if (distRoundContainer != null)
											distRoundContainer
													.setVisibility(View.GONE);
										CircleImageView deviceIcon = (CircleImageView) contentView
												.findViewById(R.id.myself_head_icon);
										if (deviceIcon != null) {
											deviceIcon.setVisibility(View.VISIBLE);
											deviceIcon
													.setImageResource(DeviceProfile
															.getInstance()
															.getIconAt(
																	device.getRank()));
										}

										ImageView loadImageView = (ImageView) contentView
												.findViewById(R.id.device_searching_image);
										if (loadImageView != null) {
											loadImageView.clearAnimation();
											loadImageView
													.setVisibility(View.GONE);
										}

										CircleMutiView cmv = (CircleMutiView) contentView
												.findViewById(R.id.radar_panel);
										if (cmv != null) {
											// The callback's argument is ignored; the callback
											// only triggers connectDevice for the captured device.
											cmv.setStatus(
													1,
													new ResultCallback() {
														@Override
														public void onResult(
																Object reason) {
															connectDevice(device);
														}
													});
										}

									}
								}

								@Override
								public void onAnimationRepeat(
										Animation animation) {
								}

								@Override
								public void onAnimationStart(
										Animation animation) {
								}
							});
				}
			});
		}
	}

	/**
	 * Runs on the main thread and does nothing once SocketManager reports a client connection, so
	 * repeat calls after connecting have no effect. Otherwise the device's encoded id is stored as
	 * the hotspot name in WifiConfig before CONNCET_HOT_BEGIN is reported and the connecting
	 * screen is shown.
	 */
	void connectDevice(final ShareKey device) {
		if (handler != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (!SocketManager.getInstance().isClientConnected()) {
						WifiConfig.getInstance().setHotspotName(
								device.encodeId());
						if (listener != null)
							listener.onResult("CONNCET_HOT_BEGIN");
						showConnecting(device);
					}
				}
			});
		}
	}

	/**
	 * Turns the searching screen into the connecting screen (state 6) in place: the radar goes to
	 * status 2, the centre icon shows the chosen device, the progress ring starts, and the
	 * searching image, targets, retry row and retry label are hidden.
	 */
	private synchronized void showConnecting(ShareKey device) {
		state = 6;
		CircleMutiView cmv = (CircleMutiView) contentView
				.findViewById(R.id.radar_panel);
		if (cmv != null)
			cmv.setStatus(2, null);

		CircleImageView deviceIcon = (CircleImageView) contentView
				.findViewById(R.id.myself_head_icon);
		LinearLayout desLayout = (LinearLayout) contentView
				.findViewById(R.id.state_des_layout);
		if (deviceIcon != null) {
			deviceIcon.setVisibility(View.VISIBLE);
			deviceIcon.setImageResource(DeviceProfile.getInstance().getIconAt(
					device.getRank()));
		}
		// Description row sits 20 dp below the outer circle, the same spot showSearchingState
		// uses.
		if (desLayout != null && cmv != null) {
			desLayout.setVisibility(View.VISIBLE);
			MarginLayoutParams marginParams = new MarginLayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			marginParams
					.setMargins(
							0,
							ApplicationIshare.getInstance().getAppState()
									.getContentHeight()
									/ 2
									+ ApplicationIshare.getInstance()
											.getAppState().getMaxRadius()
									+ (int) DisplayUtil.dpToPx(getContext().getResources(),
											20), 0, 0);
			RelativeLayout.LayoutParams cloneLayoutParams = new RelativeLayout.LayoutParams(
					marginParams);
			desLayout.setLayoutParams(cloneLayoutParams);
		}

		RecoverProgressBar nivProgress = (RecoverProgressBar) contentView
				.findViewById(R.id.lianjie_jindutiao);
		if (nivProgress != null) {
			nivProgress.setVisibility(View.VISIBLE);
			nivProgress.setStarted(true);
			nivProgress.setRunning(true);
			float strokeWidth = nivProgress.getStrokeWidth();
			ViewGroup.LayoutParams imageLayoutParams = nivProgress
					.getLayoutParams();
			// Ring diameter is the outer-circle diameter plus four stroke widths; for example,
			// maxRadius 300 and stroke 6 give 600 + 24 = 624 px.
			imageLayoutParams.height = (int) ((ApplicationIshare
					.getInstance().getAppState().getMaxRadius() * 2) + 4 * strokeWidth);
			imageLayoutParams.width = (int) ((ApplicationIshare.getInstance()
					.getAppState().getMaxRadius() * 2) + 4 * strokeWidth);
			nivProgress.setLayoutParams(imageLayoutParams);

		}

		ImageView loadImageView = (ImageView) contentView
				.findViewById(R.id.device_searching_image);
		if (loadImageView != null) {
			loadImageView.clearAnimation();
			loadImageView.setVisibility(View.GONE);
		}

		RelativeLayout container = (RelativeLayout) contentView
				.findViewById(R.id.share_target_details_container);
		if (container != null)
			container.setVisibility(View.GONE);
		LinearLayout DisLayout = (LinearLayout) contentView
				.findViewById(R.id.retry_detail_layout);
		if (DisLayout != null) {
			DisLayout.setVisibility(View.GONE);
		}
		TextView desLabel = (TextView) contentView
				.findViewById(R.id.state_label_fretry);
		if (desLabel != null)
			desLabel.setVisibility(View.GONE);

		TextView desText = (TextView) contentView
				.findViewById(R.id.state_label1);
		// The device label is quoted and coloured orange through an HTML font tag inside the
		// formatted string.
		if (desText != null)
			desText.setText(Html.fromHtml(String.format(ApplicationIshare
					.getInstance().getString(R.string.connection_start_connect),
					"\"<font color=\"#ff6600\">" + device.getLabel()
							+ "</font>\"")));
	}

	/**
	 * Writes plain text to state_label1; showSearchingState uses it to clear the label with an
	 * empty string.
	 */
	private void setStatusText(String text) {
		TextView desText = (TextView) contentView
				.findViewById(R.id.state_label1);
		if (desText != null)
			desText.setText(text);
	}

	
	/**
	 * Clears the guide screen around anchorView and shrinks the view to the content centre over
	 * 800 ms. When the shrink ends, onCloseAnimationEnd posts startCreateHotspot, so creation is
	 * requested only after the animation.
	 */
	final void animateOutView(final View anchorView) {
		if (handler != null)
			handler.post(new Runnable() {
				@Override
				public void run() {
					TextView swipeHintText = (TextView) contentView
							.findViewById(R.id.state_label1);
					if (swipeHintText != null) {
						if (animator != null)
							animator.fadeOut(swipeHintText, 500, 0);
						swipeHintText.setVisibility(View.GONE);
					}

					TextView locationHintText = (TextView) contentView
							.findViewById(R.id.swipe_hint_text);
					GridView targetShareInfoListContainer = (GridView) contentView
							.findViewById(R.id.target_share_info_list_container);
					if (locationHintText != null
							&& targetShareInfoListContainer != null) {
						locationHintText.setVisibility(View.GONE);
						targetShareInfoListContainer.setVisibility(View.GONE);
					}
					LinearLayout loadingTipView = (LinearLayout) contentView
							.findViewById(R.id.invite_friends_layout);
					if (loadingTipView != null) {
						if (animator != null)
							animator.fadeOut(loadingTipView, 500, 0);
						loadingTipView.setVisibility(View.GONE);
					}
					// Unlike the fades above, this call is not guarded, so it relies on
					// showCreateLayout having created animator.
					animator.shrinkToPoint(anchorView, 800, 0,
							ApplicationIshare.getInstance().getAppState().getScreenWidth() / 2,
							ApplicationIshare.getInstance().getAppState().getContentHeight() / 2,
							ApplicationIshare.getInstance().getAppState().getMinRadius() * 2,
							new AnimationListener() {
								@Override
								public void onAnimationEnd(Animation animation) {
									onCloseAnimationEnd();
								}

								@Override
								public void onAnimationRepeat(
										Animation animation) {
								}

								@Override
								public void onAnimationStart(
										Animation animation) {
								}
							});
				}
			});
	}

	
	/**
	 * Same clearing as animateOutView, but device_name_text is faded instead of state_label1, and
	 * the shrink ends in restartScan, which swaps in the scanning screen.
	 */
	final void animateOutSearch(final View anchorView) {
		if (handler != null)
			handler.post(new Runnable() {
				@Override
				public void run() {
					TextView textView = (TextView) contentView
							.findViewById(R.id.device_name_text);
					if (textView != null) {
						if (animator != null)
							animator.fadeOut(textView, 500, 0);
						textView.setVisibility(View.GONE);
					}

					TextView locationHintText = (TextView) contentView
							.findViewById(R.id.swipe_hint_text);
					GridView targetShareInfoListContainer = (GridView) contentView
							.findViewById(R.id.target_share_info_list_container);
					if (locationHintText != null
							&& targetShareInfoListContainer != null) {
						locationHintText.setVisibility(View.GONE);
						targetShareInfoListContainer.setVisibility(View.GONE);
					}
					LinearLayout loadingTipView = (LinearLayout) contentView
							.findViewById(R.id.invite_friends_layout);
					if (loadingTipView != null) {
						if (animator != null)
							animator.fadeOut(loadingTipView, 500, 0);
						loadingTipView.setVisibility(View.GONE);
					}
					animator.shrinkToPoint(anchorView, 800, 0,
							ApplicationIshare.getInstance().getAppState().getScreenWidth() / 2,
							ApplicationIshare.getInstance().getAppState().getContentHeight() / 2,
							ApplicationIshare.getInstance().getAppState().getMinRadius() * 2,
							new AnimationListener() {
								@Override
								public void onAnimationEnd(Animation animation) {
									restartScan();
								}

								@Override
								public void onAnimationRepeat(
										Animation animation) {
								}

								@Override
								public void onAnimationStart(
										Animation animation) {
								}
							});
				}
			});
	}

	/**
	 * The handler is bound to the main looper, so posted work and the timeout run on the UI thread
	 * whichever thread calls in. timeoutMsg acts only while searching (state 5), revealing the
	 * retry row and the invite button; in other states it is dropped.
	 */
	@SuppressLint("HandlerLeak")
	private void initHandler() {
		handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				int what = msg.what;
				if (what == timeoutMsg && handler != null) {
					if (state == 5) {
						LinearLayout tryAgainLayout = (LinearLayout) contentView
								.findViewById(R.id.retry_detail_layout);
						if (tryAgainLayout != null)
							tryAgainLayout.setVisibility(View.VISIBLE);
						TextView cancelView = (TextView) contentView
								.findViewById(R.id.cancel_main);
						if (cancelView != null)
							cancelView.setVisibility(View.VISIBLE);
					}
				}
				super.handleMessage(msg);
			}
		};
	}

	@Override
	protected boolean isCancelable() {
		return true;
	}

	@Override
	protected void onShow() {
	}

	@Override
	protected void onDismiss() {
	}

	/**
	 * Posted rather than called directly, so the listener hears CREATE_HOT_BEGIN after the
	 * animation callback has returned.
	 */
	public void onCloseAnimationEnd() {
		if (handler != null)
			handler.post(new Runnable() {
				@Override
				public void run() {
					startCreateHotspot();
				}
			});
	}

	/**
	 * Posts startScan so it runs after the current animation callback, or after the rest of
	 * showCreateLayout when that method calls it with mobile data off.
	 */
	public void restartScan() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				startScan();
			}
		});
	}

	
	/**
	 * Builds the guide screen (state 1) and wires its controls. The title and its tip lead to
	 * animateOutView and hotspot creation; the status label and its skip tip lead to
	 * animateOutSearch and scanning; the back and quick-start areas run onCancelClicked. The guide
	 * flag decides between the overlay and the grid, and the mobile-data check then decides
	 * between refreshing the grid and switching to scanning.
	 */
	public void showCreateLayout() {
		state = 1;
		if (animator == null)
			animator = new ViewAnimator();

		View view = LayoutInflater.from(this.mActivity).inflate(
				R.layout.layout_hotspotcreate, null);
		TextView studyTipText = (TextView) view
				.findViewById(R.id.device_name_text);
		TextView scanFailureText = (TextView) view
				.findViewById(R.id.tutorial_tip);
		
		
		// Kept in a field because the back key, showLoading, showScanFailed and onCancelClicked
		// all read or change its visibility.
		overlayLayout = (FrameLayout) view
				.findViewById(R.id.overlay_layout_container);
		LinearLayout scanGuideContainer = (LinearLayout) view
				.findViewById(R.id.guide_try_again_container);
		if (scanGuideContainer != null) {
			scanGuideContainer.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					showScanFailed();

				}
			});
		}

		LinearLayout retryLayout = (LinearLayout) view
				.findViewById(R.id.invite_friends_layout);
		if (retryLayout != null) {
			retryLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					showLoading();

				}
			});
		}

		

		if (studyTipText != null) {
			studyTipText.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					if (handler != null)
						handler.post(new Runnable() {
							@Override
							public void run() {
								TextView labelText = (TextView) contentView
										.findViewById(R.id.device_name_text);
								if (labelText != null)
									animateOutView(labelText);
							}
						});
				}
			});

			// Posted to the view so it runs after this method has returned, by which time the
			// cancelView field it passes to moveToView has been set further down.
			studyTipText.post(new Runnable() {
				@Override
				public void run() {
					TextView labelText = (TextView) contentView
							.findViewById(R.id.device_name_text);
					if (labelText != null)
						animator.moveToView(labelText, 300, 0,
								cancelView, 1);
				}
			});

		}

		if (scanFailureText != null) {
			scanFailureText.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					if (handler != null)
						handler.post(new Runnable() {
							@Override
							public void run() {
								showScanFailed();
								TextView labelText = (TextView) contentView
										.findViewById(R.id.device_name_text);
								// No null check here, unlike the title tap above, so the layout is
								// expected to contain device_name_text.
								animateOutView(labelText);
							}
						});
				}
			});
		}

		TextView labelText = (TextView) view
				.findViewById(R.id.state_label1);
		if (labelText != null) {
			labelText.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (handler != null)
						handler.post(new Runnable() {
							@Override
							public void run() {
								TextView labelText = (TextView) contentView
										.findViewById(R.id.state_label1);
								animateOutSearch(labelText);
							}
						});
				}
			});

			// Posted for the same reason as the title move: cancelView must be set before
			// moveToViewWithClick reads it.
			labelText.post(new Runnable() {
				@Override
				public void run() {
					TextView labelText = (TextView) contentView
							.findViewById(R.id.state_label1);
					if (labelText != null)
						animator.moveToViewWithClick(labelText, 300, 0,
								cancelView, 1, null);
				}
			});

		}

		TextView cancelTip = (TextView) view
				.findViewById(R.id.skip_tip_text);
		if (cancelTip != null) {
			cancelTip.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					if (handler != null)
						handler.post(new Runnable() {
							@Override
							public void run() {
								showScanFailed();
								TextView labelText = (TextView) contentView
										.findViewById(R.id.state_label1);
								animateOutSearch(labelText);
							}
						});
				}
			});
		}

		LinearLayout shortcutWrapper = (LinearLayout) view
				.findViewById(R.id.quick_start_wrapper);
		if (shortcutWrapper != null) {
			shortcutWrapper.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onCancelClicked();
				}
			});
		}

		cancelView = (LinearLayout) view.findViewById(R.id.back1);
		if (cancelView != null) {
			cancelView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onCancelClicked();
				}
			});
		}

		// The guide layout replaces whatever contentView held; the views are looked up through
		// contentView from here on.
		contentView.removeAllViews();
		contentView.addView(view);
		LinearLayout scanTipLayout = (LinearLayout) contentView
				.findViewById(R.id.state_des_layout);
		if (scanTipLayout != null) {
			scanTipLayout.setVisibility(View.VISIBLE);
			MarginLayoutParams marginParams = new MarginLayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			// Unlike the other screens, the description row sits a fixed 60 dp from the top
			// instead of below the circle.
			marginParams.setMargins(0,
					(int) DisplayUtil.dpToPx(getContext().getResources(), 60), 0, 0);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					marginParams);
			scanTipLayout.setLayoutParams(layoutParams);
		}
		// The guide flag from DataSwitchManager picks the overlay or the grid. Both methods post,
		// so their effects land after this method returns.
		if (DataSwitchManager.getInstance().isGuideSelected()) {
			showLoading();
		} else
			showScanFailed();

		// Without mobile data the guide is skipped: the mode becomes MODE_SCAN and restartScan
		// posts startScan, which replaces this layout with the scanning screen. The showScanFailed
		// posted just before still runs first, on the guide views.
		if (!NetworkToggler.getInstance().isMobileDataEnabled(ApplicationIshare.getInstance())) {
			showScanFailed();
			mode = MODE_SCAN;
			restartScan();
		} else {
			// With mobile data on, refreshDevices runs its state-1 branch and fills the hotspot
			// grid.
			refreshDevices();
		}
	}

	
	/**
	 * Clears the guide flag and, on the main thread, hides the grid when the overlay is gone, then
	 * moves both labels back to the back button over 300 ms after a 100 ms delay. Once moved,
	 * tapping state_label1 reports CONNCET_HOT_CANCEL and closes the popup.
	 */
	public void onCancelClicked() {
		if (!ActionThrottle.canStartEndAnim(animDuration))
			return;
		DataSwitchManager.getInstance().setGuideSelected(false);
		if (handler != null)
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (overlayLayout != null
							&& overlayLayout.getVisibility() == View.GONE) {
						TextView swipeHintText = (TextView) contentView
								.findViewById(R.id.swipe_hint_text);
						GridView targetShareInfoListContainer = (GridView) contentView
								.findViewById(R.id.target_share_info_list_container);
						if (swipeHintText != null
								&& targetShareInfoListContainer != null) {
							swipeHintText.setVisibility(View.GONE);
							targetShareInfoListContainer
									.setVisibility(View.GONE);
						}
					}

					TextView labelText = (TextView) contentView
							.findViewById(R.id.state_label1);
					TextView helpText = (TextView) contentView
							.findViewById(R.id.device_name_text);
					if (labelText != null)
						animator.moveToView(helpText, 300, 100, cancelView, 2);

					if (helpText != null)
						animator.moveToViewWithClick(labelText, 300, 100,
								cancelView, 2, new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										if (handler != null)
											handler.post(new Runnable() {
												@Override
												public void run() {
													if (listener != null)
														listener.onResult("CONNCET_HOT_CANCEL");
													closePopup();
												}
											});
									}
								});
				}
			});
	}

	/**
	 * Public entry for showCreateFailure; it touches views directly, so it is meant for the main
	 * thread.
	 */
	public void onCreateFailed() {
		showCreateFailure();
	}

	/**
	 * Public entry for showErrorState, with the same main-thread need as onCreateFailed.
	 */
	public void onErrorState() {
		showErrorState();
	}
	/**
	 * Shows the created screen (state 2). In MODE_CREATE the back button hides the popup and
	 * reports CREATE_HOT_HIDE; in MODE_JOIN the back button is hidden and the number and total
	 * size of pending file records are shown. The cancel row reports CREATE_HOT_CANCEL and the
	 * hidden invite button reports CREATE_HOT_INVITE.
	 */
	public void showJoinLayout() {
		state = 2;
		View view = LayoutInflater.from(this.mActivity).inflate(
				R.layout.layout_hotspotcreated, null);
		LinearLayout cancelView = (LinearLayout) view.findViewById(R.id.back1);
		if (mode == MODE_CREATE) {
			cancelView.setVisibility(View.VISIBLE);
			cancelView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (handler != null)
						handler.post(new Runnable() {
							@Override
							public void run() {
								// closePopup runs before the listener hears CREATE_HOT_HIDE, the
								// reverse of the order used on the cancel paths.
								closePopup();
								if (HotspotPopup.this.listener != null)
									HotspotPopup.this.listener
											.onResult("CREATE_HOT_HIDE");
							}
						});
				}
			});
		} else if (mode == MODE_JOIN) {
			cancelView.setVisibility(View.GONE);
		}

		TextView desLabel = (TextView) view
				.findViewById(R.id.incoming_file_tip_text);
		if (desLabel != null) {
			desLabel.setVisibility(View.GONE);
			if (mode == MODE_JOIN) {
				int number = 0;
				long size = 0;
				AppLogger.logDebug(this, "number:" + number + "--->size:"
						+ size);
				List<FileRecord> pendingInfos = SocketManager.getInstance()
						.getPendingInfos();
				// Null or empty pending lists leave the tip hidden; otherwise the sizes are
				// summed, so records of 1000 and 2500 bytes give 2 files and 3500 bytes for
				// FileUtil.formatFileSize.
				if (pendingInfos != null && pendingInfos.size() > 0) {
					number = pendingInfos.size();
					for (FileRecord info : pendingInfos) {
						size += info.getSize();
					}
				}
				
				if (number > 0) {
					desLabel.setText(String
							.format(ApplicationIshare
									.getInstance()
									.getString(
											R.string.connect_mode_share_send_count_desc),
									number,
									FileUtil.formatFileSize(size)));
					desLabel.setVisibility(View.VISIBLE);
				}
				

			}
		}

		LinearLayout cancelLayout = (LinearLayout) view
				.findViewById(R.id.cancellayout_created);
		if (cancelLayout != null) {
			cancelLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (handler != null)
						handler.post(new Runnable() {
							@Override
							public void run() {
								AppLogger.logDebug(this,"直接点击取消按钮取消创建");
								if (HotspotPopup.this.listener != null)
									HotspotPopup.this.listener
											.onResult("CREATE_HOT_CANCEL");
								closePopup();
							}
						});
				}
			});
		}

		TextView writeText = (TextView) view.findViewById(R.id.cancel_main);
		if (writeText != null) {
			// Starts hidden; no method here makes it visible again in this layout.
			writeText.setVisibility(View.GONE);
			writeText.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (handler != null)
						handler.post(new Runnable() {
							@Override
							public void run() {
								AppLogger.logDebug(this,"直接点击邀请安装按钮");
								if (mode == MODE_CREATE) {
								}
								
								if (HotspotPopup.this.listener != null)
									HotspotPopup.this.listener
											.onResult("CREATE_HOT_INVITE");
								closePopup();
							}
						});
				}
			});
		}

		contentView.removeAllViews();
		contentView.addView(view);
		// Called after addView because updateCreatedLayout looks the new views up through
		// contentView.
		updateCreatedLayout();
	}
	
	/**
	 * Changes the created screen's texts in place to the error message (title in red) and sets
	 * state 4, so back reports CREATE_HOT_CANCEL.
	 */
	public void showErrorState() {
		state = 4;
		TextView labelText = (TextView) contentView
				.findViewById(R.id.device_name_text);
		if (labelText != null)
			labelText
					.setText(Html
							.fromHtml("<font color=\"#ff0000\">"
									+ ApplicationIshare
											.getInstance()
											.getString(
													R.string.connect_share_setting_sharing_error)
									+ "</font>"));
		TextView desText = (TextView) contentView
				.findViewById(R.id.startCreateDesLabel);
		if (desText != null)
			desText.setText(ApplicationIshare.getInstance().getString(
					R.string.connect_share_setting_sharing_error));
	}

	
	/**
	 * Posts a refresh that takes the newest hotspot list and redraws whichever screen is active.
	 * While searching, it assigns radar cells, manages the timeout and rebuilds the hotspot views;
	 * in the guide screen it updates the grid and its swipe hint. In other states it only updates
	 * wifiList.
	 */
	@SuppressWarnings("unused")
	public void refreshDevices() {
		if (handler != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					// The snapshot is taken when the runnable runs, not when it is posted, so
					// several queued refreshes all see the newest list.
					wifiList = HotspotScanCache.getInstance().getHotspots();
					if (state == 5) {
						CircleMutiView cmv = (CircleMutiView) contentView
								.findViewById(R.id.radar_panel);
						if (cmv != null) {
							// The connectedIds list is reused once created, so it only ever holds
							// ids from this pass.
							if (wifiList != null && slotIds != null) {
								if (connectedIds != null)
									connectedIds.clear();
								else
									connectedIds = new ArrayList<String>();

								int size = wifiList.size();
								if (size > 0) {
									// The first non-empty list cancels a pending timeout and hides
									// the retry row and the invite button it may have shown.
									if (handler != null
											&& handler.hasMessages(timeoutMsg)) {
										handler.removeMessages(timeoutMsg);
										LinearLayout tryAgainLayout = (LinearLayout) contentView
												.findViewById(R.id.retry_detail_layout);
										if (tryAgainLayout != null)
											tryAgainLayout
													.setVisibility(View.GONE);
										TextView cancelView = (TextView) contentView
												.findViewById(R.id.cancel_main);
										if (cancelView != null)
											cancelView
													.setVisibility(View.GONE);
									}

									// Example: with old {A:3, B:7} and new list [A, C], A keeps
									// cell 3 and goes into connectedIds, while C draws random
									// cells until it gets one that is neither 3 nor already given
									// out this pass; 7 is free again because B is gone.
									HashMap<String, Integer> oldSlotIds = copySlotIds(slotIds);
									slotIds.clear();
									for (int i = 0; i < size; i++) {
										String key = null;
										// Only the first getCellCount hotspots get a cell; the
										// rest stay out of slotIds and are skipped when the views
										// are built.
										if (i < cmv.getCellCount()) {
											ShareKey device = wifiList.get(i);
											key = device.getId();
											// A new id keeps drawing random cells until it gets
											// one that no hotspot still listed from the previous
											// pass holds and that this pass has not given out yet.
											// This keeps two icons from sharing a cell.
											if (!oldSlotIds.containsKey(key)) {
												Integer Slotid = cmv
														.randomCell();
												while (isCellKept(oldSlotIds,
														wifiList, cmv.getCellCount(),
														Slotid)
														|| slotIds
																.containsValue(Slotid))
													Slotid = cmv.randomCell();
												slotIds.put(key, Slotid);
											} else {
												connectedIds.add(key);

												slotIds.put(key,
														oldSlotIds.get(key));
											}
										}
									}
									oldSlotIds.clear();
								} else if (handler != null
										&& !handler.hasMessages(timeoutMsg)) {
									// An empty list starts the 30 s timeout unless one is already
									// pending, so the retry row appears if nothing shows up.
									handler.sendEmptyMessageDelayed(timeoutMsg,
											30000);
								}

								RelativeLayout distRoundContainer = (RelativeLayout) contentView
										.findViewById(R.id.share_target_details_container);
								if (distRoundContainer != null) {
									// All hotspot views are rebuilt on each pass; only hotspots
									// new this pass fade in, so icons that were already shown do
									// not flicker.
									distRoundContainer.removeAllViews();

									if (wifiList.size() > 0) {
										for (final ShareKey device : wifiList) {
											int posX = 0, posY = 0;
											Integer slotId = slotIds.get(device
													.getId());
											// Hotspots beyond the radar's cell count have no slot
											if (slotId == null)
												continue;

											// decodeCellPosition turns the cell number into the x
											// and y margins for the item.
											int elem[] = cmv
													.decodeCellPosition(slotId);
											posX = elem[0];
											posY = elem[1];

											if (connectedIds != null
													&& connectedIds
															.contains(device
																	.getId())) {
												View deviceView = createDeviceView(
														device, posX, posY);
												distRoundContainer
														.addView(deviceView);
											} else {
												View deviceView = createDeviceView(
														device, posX, posY);
												distRoundContainer
														.addView(deviceView);

												if (animator != null)
													animator.fadeIn(deviceView,
															400, 0);
											}
										}
									}
								}
							}
						}
					} else if (state == 1) {
						// In the guide screen the list goes to the grid. The ItemAdapter is
						// created on the first non-empty list and only notified afterwards, and
						// the swipe hint is shown only while the grid itself is visible.
						TextView swipeHintText = (TextView) contentView
								.findViewById(R.id.swipe_hint_text);
						GridView targetShareInfoListContainer = (GridView) contentView
								.findViewById(R.id.target_share_info_list_container);

						if (swipeHintText != null
								&& targetShareInfoListContainer != null) {
							if (wifiList.size() > 0) {

								if (targetShareInfoListContainer.getVisibility() == View.VISIBLE) {
									swipeHintText.setVisibility(View.VISIBLE);
								}
								if (adapter == null) {
									adapter = new ItemAdapter(
											HotspotPopup.this);
									targetShareInfoListContainer
											.setAdapter(adapter);
								} else {
									adapter.notifyDataSetChanged();
								}

							} else {
								swipeHintText.setVisibility(View.GONE);
							}
						}
					}
				}
			});
		}
	}

	/**
	 * Leaves the loading look: clears the guide flag, hides the overlay, and shows the invite row
	 * and the grid; the swipe hint appears only when wifiList holds at least one hotspot.
	 */
	public void showScanFailed() {
		if (handler != null)
			handler.post(new Runnable() {
				@Override
				public void run() {
					DataSwitchManager.getInstance().setGuideSelected(false);
					if (overlayLayout != null)
						overlayLayout.setVisibility(View.GONE);

					LinearLayout scanTipView = (LinearLayout) contentView
							.findViewById(R.id.invite_friends_layout);
					if (scanTipView != null)
						scanTipView.setVisibility(View.VISIBLE);

					TextView swipeHintText = (TextView) contentView
							.findViewById(R.id.swipe_hint_text);
					GridView targetShareInfoListContainer = (GridView) contentView
							.findViewById(R.id.target_share_info_list_container);
					if (swipeHintText != null
							&& targetShareInfoListContainer != null) {
						targetShareInfoListContainer.setVisibility(View.VISIBLE);

						if (wifiList != null && wifiList.size() > 0) {
							swipeHintText.setVisibility(View.VISIBLE);
						} else {
							swipeHintText.setVisibility(View.GONE);
						}
					}
				}
			});
	}

	/**
	 * Each close path in this class goes through here to closeDialog.
	 */
	public void closePopup() {
		closeDialog();
	}


	/**
	 * Builds the searching look (state 5) on whatever layout contentView holds. The radar goes to
	 * status 0, the centre icon is hidden, the rotating searching image is sized and started, and
	 * the status, retry and cancel rows are placed below the outer circle. It then arms the 30 s
	 * timeout and refreshes the hotspot list.
	 */
	public void showSearchingState() {
		state = 5;
		try {
			CircleMutiView cmv = (CircleMutiView) contentView
					.findViewById(R.id.radar_panel);
			if (cmv != null)
				cmv.setStatus(0, null);
			CircleImageView deviceIcon = (CircleImageView) contentView
					.findViewById(R.id.myself_head_icon);
			LinearLayout desLayout = (LinearLayout) contentView
					.findViewById(R.id.state_des_layout);
			// INVISIBLE rather than GONE keeps the icon's space in the layout while it is hidden.
			if (deviceIcon != null)
				deviceIcon.setVisibility(View.INVISIBLE);
			RecoverProgressBar nivProgress = (RecoverProgressBar) contentView
					.findViewById(R.id.lianjie_jindutiao);
			if (nivProgress != null)
				nivProgress.setVisibility(View.GONE);

			ImageView cirleImage = (ImageView) contentView
					.findViewById(R.id.device_searching_image);
			if (cirleImage != null && cmv != null) {
				ViewGroup.LayoutParams imageLayoutParams = cirleImage
						.getLayoutParams();
				// Inner-ring diameter plus 4 dp; for example, innerRingRadius 80 px at density 2
				// gives 168 px square.
				imageLayoutParams.height = ApplicationIshare.getInstance()
						.getAppState().getInnerRingRadius()
						* 2
						+ (int) DisplayUtil.dpToPx(getContext().getResources(), 4f);
				imageLayoutParams.width = ApplicationIshare.getInstance()
						.getAppState().getInnerRingRadius()
						* 2
						+ (int) DisplayUtil.dpToPx(getContext().getResources(), 4f);
				cirleImage.setLayoutParams(imageLayoutParams);
				cirleImage
						.setBackgroundResource(R.drawable.animation_connect_indeterminate);
				cirleImage.setVisibility(View.VISIBLE);
				Animation cirleAnim = AnimationUtils.loadAnimation(
						getContext(), R.anim.loading_for_round_animation);
				cirleImage.startAnimation(cirleAnim);
			}

			RelativeLayout container = (RelativeLayout) contentView
					.findViewById(R.id.share_target_details_container);
			if (container != null)
				container.setVisibility(View.VISIBLE);
			if (desLayout != null && cmv != null) {
				desLayout.setVisibility(View.VISIBLE);
				MarginLayoutParams marginParams = new MarginLayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
				marginParams
						.setMargins(
								0,
								ApplicationIshare.getInstance().getAppState()
										.getContentHeight()
										/ 2
										+ ApplicationIshare.getInstance()
												.getAppState().getMaxRadius()
										+ (int) DisplayUtil.dpToPx(
												getContext().getResources(), 20), 0, 0);
				RelativeLayout.LayoutParams cloneLayoutParams = new RelativeLayout.LayoutParams(
						marginParams);
				desLayout.setLayoutParams(cloneLayoutParams);
			}

			// Clears any connecting or disconnected text that showConnecting or retryAfterError
			// left in the label.
			setStatusText("");
			LinearLayout DisLayout = (LinearLayout) contentView
					.findViewById(R.id.retry_detail_layout);
			if (DisLayout != null && cmv != null) {
				DisLayout.setVisibility(View.GONE);
				MarginLayoutParams marginParams = new MarginLayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
				marginParams
						.setMargins(
								0,
								ApplicationIshare.getInstance().getAppState()
										.getContentHeight()
										/ 2
										+ ApplicationIshare.getInstance()
												.getAppState().getMaxRadius()
										+ (int) DisplayUtil.dpToPx(
												getContext().getResources(), 20), 0, 0);
				RelativeLayout.LayoutParams cloneLayoutParams = new RelativeLayout.LayoutParams(
						marginParams);
				DisLayout.setLayoutParams(cloneLayoutParams);
			}

			LinearLayout canceLayout = (LinearLayout) contentView
					.findViewById(R.id.cancellayout_main);
			if (canceLayout != null && cmv != null) {
				canceLayout.setVisibility(View.VISIBLE);
				MarginLayoutParams marginParams = new MarginLayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
				marginParams
						.setMargins(
								0,
								ApplicationIshare.getInstance().getAppState()
										.getContentHeight()
										/ 2
										+ ApplicationIshare.getInstance()
												.getAppState().getMaxRadius()
										+ (int) DisplayUtil.dpToPx(
												getContext().getResources(), 80), 0, 0);
				RelativeLayout.LayoutParams canceLayoutParams = new RelativeLayout.LayoutParams(
						marginParams);
				canceLayout.setLayoutParams(canceLayoutParams);
			}

			TextView labelText = (TextView) contentView
					.findViewById(R.id.state_label_fretry);
			if (labelText != null && cmv != null) {
				labelText.setVisibility(View.VISIBLE);
				// The retry label is given the centre icon's layout params, set to the
				// inner-circle diameter plus 1 dp.
				ViewGroup.LayoutParams imageLayoutParams = deviceIcon
						.getLayoutParams();
				imageLayoutParams.height = ApplicationIshare.getInstance()
						.getAppState().getMinRadius()
						* 2
						+ (int) DisplayUtil.dpToPx(getContext().getResources(), 1f);
				imageLayoutParams.width = ApplicationIshare.getInstance()
						.getAppState().getMinRadius()
						* 2
						+ (int) DisplayUtil.dpToPx(getContext().getResources(), 1f);
				labelText.setLayoutParams(imageLayoutParams);
			}

			// The timeout is armed on every entry to searching; refreshDevices, called next,
			// cancels it when hotspots are already cached.
			if (handler != null)
				handler.sendEmptyMessageDelayed(timeoutMsg, 30000);

			refreshDevices();
		} catch (Exception e) {
			// Any exception is only logged, and the steps after the failing one, including the
			// timeout and the refresh, are skipped.
			AppLogger.logWarning(this,e);
		}
	}

	/**
	 * In the connecting state, shows the disconnected message in red and stops the progress ring.
	 * In every state, the searching screen is rebuilt 2 s later, which re-arms the timeout and
	 * refreshes the list.
	 */
	public void retryAfterError() {
		if (handler != null) {
			if (state == 6) {
				TextView labelText = (TextView) contentView
						.findViewById(R.id.state_label1);
				if (labelText != null)
					labelText
							.setText(Html
									.fromHtml("<font color=\"#ff0000\">"
											+ ApplicationIshare
													.getInstance()
													.getString(
															R.string.connection_see_info_disconnected)
											+ "</font>"));

				RecoverProgressBar nivProgress = (RecoverProgressBar) contentView
						.findViewById(R.id.lianjie_jindutiao);
				if (nivProgress != null)
					nivProgress.setRunning(false);
			}

			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					showSearchingState();
				}
			}, 2000);
		}
	}

	/**
	 * Builds one radar item showing the device's rank icon from DeviceProfile and its label. The
	 * item is positioned by a top-left margin of (posx, posy), which refreshDevices takes from the
	 * hotspot's cell. Tapping it starts the hand-off to a LoadCallback for this device.
	 */
	public View createDeviceView(final ShareKey device, int posx, int posy) {
		LinearLayout detailContainer = (LinearLayout) LayoutInflater.from(
				getContext()).inflate(R.layout.target_share_device_item, null);
		LinearLayout container = (LinearLayout) detailContainer
				.findViewById(R.id.device_item_container);
		final CircleImageView temp = (CircleImageView) detailContainer
				.findViewById(R.id.target_icon_image);
		TextView textView = (TextView) detailContainer
				.findViewById(R.id.target_name_label);
		if (temp != null) {
			temp.setImageResource(DeviceProfile.getInstance().getIconAt(
					device.getRank()));
		}

		if (textView != null)
			textView.setText(device.getLabel());
		if (container != null) {
			container.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (handler != null)
						handler.post(new Runnable() {
							@Override
							public void run() {
								// A tap hides the radar, flies a copy of the icon onto the
								// own-device icon with a LoadCallback for this device (with no
								// animator, as in MODE_SCAN, the LoadCallback runs at once), and
								// stops the searching animation.
								RelativeLayout container = (RelativeLayout) contentView
										.findViewById(R.id.share_target_details_container);
								if (container != null)
									container.setVisibility(View.GONE);
								RelativeLayout detailContainer = (RelativeLayout) contentView
										.findViewById(R.id.share_target_device_details_container);
								CircleImageView deviceIcon = (CircleImageView) contentView
										.findViewById(R.id.myself_head_icon);
								if (animator != null && deviceIcon != null)
									animator.flyCloneToView(temp, 800, 0,
											deviceIcon, detailContainer,
											new LoadCallback(HotspotPopup.this,
													device));
								else
									new LoadCallback(HotspotPopup.this, device).onResult(null);

								ImageView loadImageView = (ImageView) contentView
										.findViewById(R.id.device_searching_image);
								if (loadImageView != null) {
									loadImageView.clearAnimation();
									loadImageView.setVisibility(View.GONE);
								}
							}
						});
				}
			});

			MarginLayoutParams marginParams = new MarginLayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			// Only the left and top margins carry the position; the right and bottom margins stay
			// 0.
			marginParams.setMargins(posx, posy, 0, 0);
			LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
					marginParams);
			container.setLayoutParams(containerParams);
		}

		return detailContainer;
	}
}
