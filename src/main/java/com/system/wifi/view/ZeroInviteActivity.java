/*
 * Shows an invite screen with the device nickname, the server base URL and a QR code of that URL,
 * while a hotspot named after the nickname is started through the socket manager. Wi-Fi and
 * hotspot state receivers are registered in onCreate, and the hotspot start runs 100 ms later. On
 * success a status listener is installed that closes the screen on any result; on failure the
 * screen closes at once. Every close path goes through unregisterReceivers, which unregisters both
 * receivers and stops the hotspot.
 */
package com.system.wifi.view;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.system.BaseActivity;
import com.system.file.manager.DeviceProfile;
import com.system.util.ApplicationIshare;
import com.system.util.OperationCallback;
import com.system.util.ResultCallback;
import com.system.wifi.manager.socket.SocketManager;
import com.system.wifi.service.WifiApStateBroadCast;
import com.system.wifi.service.WifiStateBroadCast;

public class ZeroInviteActivity extends BaseActivity {
	TextView titleText;
	TextView urlText;
	ImageView qrImage;
	/**
	 * Server base URL shown as text and encoded into the QR code; the delayed QR drawing is
	 * skipped while it is null.
	 */
	String url = null;

	/**
	 * Share message built from a string resource with the server URL inserted; both the SMS and
	 * share handlers send it.
	 */
	public String inviteText = "";

	BroadcastReceiver wifiStateReceiver;
	WifiApStateBroadCast wifiApReceiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wifi_content_invite_new);
		registerReceivers();
		initViews(DeviceProfile.getInstance().getIconConfig().getNick());
		scheduleSocketStart();
	}

	private void closeActivity() {
		unregisterReceivers();
		finish();
	}

	/**
	 * Unregister broadcast receivers and stop the hotspot
	 */
	final void unregisterReceivers() {
		// The inherited created flag is cleared first, so later calls, such as onDestroy after a
		// close, skip a second unregisterReceiver, which throws for a receiver no longer
		// registered.
		if (created) {
			created = false;
			if (wifiStateReceiver != null) {
				unregisterReceiver(wifiStateReceiver);
				wifiStateReceiver = null;
			}
			if (wifiApReceiver != null) {
				unregisterReceiver(wifiApReceiver);
				wifiApReceiver = null;
			}
			SocketManager.getInstance().stopHotspot(null);
		}
	}

	/**
	 * The Handler is bound to the looper of the thread running onCreate, so startSocketSharing
	 * runs there 100 ms later.
	 */
	private void scheduleSocketStart() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				startSocketSharing();
			}
		}, 100L);
	}

	private void registerReceivers() {
		IntentFilter apFilter = new IntentFilter();
		apFilter.addAction(ApplicationIshare.getInstance().wifiApStateAction);
		wifiApReceiver = new WifiApStateBroadCast();
		registerReceiver(wifiApReceiver, apFilter);

		IntentFilter wifiFilter = new IntentFilter();
		wifiFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		wifiStateReceiver = new WifiStateBroadCast();
		registerReceiver(wifiStateReceiver, wifiFilter);
	}

	private void initViews(String title) {
		titleText = (TextView) findViewById(R.id.invite_image_text);
		urlText = (TextView) findViewById(R.id.invite_url_text);
		qrImage = (ImageView) findViewById(R.id.invite_image);

		titleText.setText(title);

		url = ApplicationIshare.getInstance().getServerBaseUrl();
		urlText.setText(url);
		inviteText = String.format(getString(R.string.share_content_text),
				ApplicationIshare.getInstance().getServerBaseUrl());
		
		showQrCode(null);
	}

	/**
	 * On success, the status listener is installed in a separately posted task; any status result
	 * then unregisters the receivers, stops the hotspot and finishes. Failure does the same at
	 * once.
	 */
	final void startSocketSharing() {
		SocketManager.getInstance().startHotspotNamed(DeviceProfile.getInstance().getIconConfig().getNick(),
				new OperationCallback() {
					@Override
					public void onSuccess() {
						new Handler().post(new Runnable() {
							@Override
							public void run() {
								SocketManager.getInstance().setStatusListener(new ResultCallback() {
									@Override
									public void onResult(Object data) {
										unregisterReceivers();
										finish();
									}
								});
							}
						});
					}

					@Override
					public void onFailure() {
						unregisterReceivers();
						finish();
					}
				});
	}

	/**
	 * Ends with both the text and QR containers visible. The 100 ms delay matters because getWidth
	 * and getHeight report 0 until the image view is laid out, and the bitmap is generated at that
	 * size.
	 */
	public void showQrCode(View view) {
		((LinearLayout) findViewById(R.id.text_ll)).setVisibility(View.GONE);
		((LinearLayout) findViewById(R.id.qr_ll)).setVisibility(View.GONE);
		((LinearLayout) findViewById(R.id.text_ll)).setVisibility(View.VISIBLE);
		((LinearLayout) findViewById(R.id.text_ll)).setVisibility(View.VISIBLE);
		((LinearLayout) findViewById(R.id.qr_ll)).setVisibility(View.VISIBLE);
		
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (qrImage != null && url != null) {
					qrImage.setImageBitmap(
							ApplicationIshare.getInstance().createQrCode(url, qrImage.getWidth(), qrImage.getHeight()));
					int[] location = new int[2];
					qrImage.getLocationOnScreen(location);
				}
			}
		}, 100);
	}

	/**
	 * Layout click handlers that both pass the inviteText built in initViews to inherited send
	 * methods.
	 */
	public void sendBySMS(View view) {
		sendBySMS(this.inviteText);
	}

	public void copyInvite(View view) {
		shareText(this.inviteText);
	}

	public void backTopActivity(View view) {
		closeActivity();
	}

	/**
	 * Only the back key's down event (action 0) while not finishing is taken over and routed
	 * through closeActivity, so cleanup runs before finish; every other event goes to the default
	 * dispatch.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent keyEvent) {
		boolean isPressBack;
		if (isFinishing() || keyEvent.getKeyCode() != KeyEvent.KEYCODE_BACK || keyEvent.getAction() != 0) {
			isPressBack = super.dispatchKeyEvent(keyEvent);
		} else {
			closeActivity();
			isPressBack = true;
		}
		return isPressBack;
	}

	@Override
	protected void onDestroy() {
		// Covers exits that never reach closeActivity; the created flag keeps this call from
		// repeating cleanup that has already run.
		unregisterReceivers();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
