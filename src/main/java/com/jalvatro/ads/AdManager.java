package com.jalvatro.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobads.AdView;
import com.bayi.ads.BannerView;
import com.jalvatro.ads.itf.AdConfigLoader;
import com.jalvatro.ads.node.DataStructure;
import com.system.R;
import com.utils.DateUtil;
import com.utils.HttpUtil;
import com.utils.Logger;
import com.utils.StringUtils;

import java.util.Date;

/**
 * Holds the share ad configuration and puts the banners of its three slots into the screens:
 * slot fir is the Baidu banner, sec the Bayi banner and thr the own placeholder banner.
 */
public class AdManager {
	private static AdManager instance;

	/**
	 * Filled by AdConfigLoader; all flags stay 0 until the config has been parsed.
	 */
	public DataStructure dataStructure = new DataStructure();

	private AdConfigLoader loader;
	private LinearLayout splashItem;

	public static synchronized AdManager getInstance() {
		if (instance == null) {
			instance = new AdManager();
		}
		return instance;
	}

	/**
	 * True once the network time has reached autoSwitchTime ("yyyyMMdd HH:mm:ss", the zone
	 * DateUtil.fetchNetworkTime sets): from then on the ads are switched on. A failed time fetch
	 * (-1) or a missing or unreadable autoSwitchTime gives false.
	 */
	public boolean isInForbiddenTime(long timeMillis) {
		if (timeMillis < 0 || StringUtils.isBlank(dataStructure.autoSwitchTime)) {
			return false;
		}
		Date switchTime = DateUtil.parseDate(dataStructure.autoSwitchTime.trim(), DateUtil.FORMAT_COMPACT_DATETIME);
		return switchTime != null && timeMillis >= switchTime.getTime();
	}

	public void showBaiduBanner(Context context, RelativeLayout container) {
		addBanner(container, new AdView(context));
	}

	public void showBayiBanner(Context context, RelativeLayout container) {
		addBanner(container, new BannerView(context));
	}

	public void showPlaceholderBanner(Context context, RelativeLayout container) {
		TextView banner = new TextView(context);
		banner.setText(R.string.ad_placeholder_text);
		banner.setGravity(Gravity.CENTER);
		banner.setMinHeight(context.getResources().getDimensionPixelSize(R.dimen.ad_banner_height));
		banner.setBackgroundResource(R.color.ad_placeholder_bg);
		addBanner(container, banner);
	}

	/**
	 * Shows the banner of the first slot whose on and banner flags are 1; none when no slot is.
	 */
	public void showBanner(Activity activity, RelativeLayout container) {
		showSlot(activity, container, firstSlot(false));
	}

	/**
	 * Binds the home screen's ad item and, on the first call, asks the server for the config. The
	 * item shows while a slot has its boot (splash) ad on, and a tap shows that ad.
	 */
	public void bindSplashClick(final Activity activity, LinearLayout adItem, ImageView icon) {
		if (adItem != null) {
			splashItem = adItem;
			adItem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					showSplash(activity);
				}
			});
			updateSplashItem();
		}
		requestConfig(activity.getApplicationContext());
	}

	private void requestConfig(Context context) {
		if (loader != null) {
			return;
		}
		// Both the HTTP result (HttpUtil codes) and the parse result (51 = parsed) come here.
		loader = new AdConfigLoader(context, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case HttpUtil.RESULT_SUCCESS:
					loader.parseConfigAsync((String) msg.obj);
					break;
				case 51:
					updateSplashItem();
					break;
				default:
					Logger.info("vi", "AdManager : config request ended with what=" + msg.what);
					break;
				}
			}
		});
		loader.requestShareConfig();
	}

	final void updateSplashItem() {
		if (splashItem != null) {
			splashItem.setVisibility(0 == firstSlot(true) ? View.GONE : View.VISIBLE);
		}
	}

	final void showSplash(Activity activity) {
		int slot = firstSlot(true);
		if (0 == slot || activity.isFinishing()) {
			return;
		}
		RelativeLayout container = new RelativeLayout(activity);
		Dialog dialog = new Dialog(activity);
		dialog.setContentView(container);
		showSlot(activity, container, slot);
		dialog.show();
	}

	/**
	 * 1, 2 or 3 for the first slot that is on with its boot (boot true) or banner flag at 1, else 0.
	 */
	private int firstSlot(boolean boot) {
		DataStructure d = dataStructure;
		if (1 == d.firstOn && 1 == (boot ? d.firstBoot : d.firstBanner)) {
			return 1;
		}
		if (1 == d.secondOn && 1 == (boot ? d.secondBoot : d.secondBanner)) {
			return 2;
		}
		if (1 == d.thirdOn && 1 == (boot ? d.thirdBoot : d.thirdBanner)) {
			return 3;
		}
		return 0;
	}

	private void showSlot(Context context, RelativeLayout container, int slot) {
		if (container == null) {
			return;
		}
		switch (slot) {
		case 1:
			showBaiduBanner(context, container);
			break;
		case 2:
			showBayiBanner(context, container);
			break;
		case 3:
			showPlaceholderBanner(context, container);
			break;
		default:
			break;
		}
	}

	private void addBanner(RelativeLayout container, View banner) {
		container.removeAllViews();
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		container.addView(banner, params);
		container.setVisibility(View.VISIBLE);
	}
}
