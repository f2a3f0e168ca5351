/*
 * Shows a loading state, then either ad banner sections and one promoted app row or a fallback
 * text. Each onResume resets the views and, after 500 ms, posts MSG_TIMER to mHandler; the handler
 * reads AdManager's dataStructure and either renders at once or first calls requestAd, which
 * answers with MSG_AD_LOADED or MSG_AD_FAILED. showAdSection and showAppAd fill their containers
 * and clear mShowDefaultText when they add something, and that flag picks the fallback text or the
 * ad container. The promoted row's button opens the installed package or merges and installs a
 * local APK.
 */
package com.system.file.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.system.TabFragment;
import com.system.util.LocalFile;
import com.jalvatro.ads.AdManager;
import com.jalvatro.ads.node.CusAppNode;
import com.jalvatro.ads.node.DataStructure;
import com.jalvatro.download.DLNode;
import com.jalvatro.tools.FileMerger;
import com.utils.ActivityLauncher;
import com.utils.AppUtils;
import com.utils.CrashHandler;
import com.utils.DateUtil;
import com.utils.StringUtils;
import com.utils.TimeCallback;
import com.talrenix.imagecache.ImageCacheLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.talrenor.app.AppDownloader;

/**
 * AppAdFragment
 * 
 * 广告内容模块
 */
@SuppressLint("ValidFragment")
public class AppAdFragment extends TabFragment {

	private View mRootView;
	
	private TextView mMessageText;
	
	LinearLayout mLoadingLayout;
	private ProgressBar mLoadingBar;
	private TextView mLoadingText;

	/**
	 * Shown instead of the fallback text once any section or promoted app was added.
	 */
	RelativeLayout mAdContainer;
	
	private LinearLayout mContentLayout;
	private RelativeLayout mSectionLayout;
	private LinearLayout mAdListContainer;

	private RelativeLayout mAppAdLayout;
	private LinearLayout mAppListContainer;
	
	private ImageView mIconImage;
	private ProgressBar mProgressBar;
	
	private ImageCacheLoader mImageLoader;
	private AppDownloader mDownloader;
	
    private ListView mListView;
    
	/**
	 * Message codes for mHandler: timer tick after resume, network-time answer that shows content,
	 * and the one that shows fallback text.
	 */
	private final int MSG_TIMER = 0;
	

	private final int MSG_AD_LOADED = 1;

	private final int MSG_AD_FAILED = 2;
	
	/**
	 * Built at field initialization from LocalFile.getSavePath(false); the install button merges
	 * into and installs from this path.
	 */
	final String mApkPath = LocalFile.getSavePath(false) + "/vi.apk";

	/**
	 * Checked through getPackageInfo2 to choose the row state; the button's launch call passes the
	 * same name as a literal.
	 */
	private final String mViPackage = "com.angus.vi";
	
	Context mContext;
	TextView mTextView;
	
	/**
	 * Starts true and is only ever set false here, by showAdSection or showAppAd when they add
	 * content; after that the ad container is shown instead of the text.
	 */
	boolean mShowDefaultText = true;

	/**
	 * Created with the no-argument constructor, so it runs messages on the looper of the thread
	 * that builds the fragment; Timer and network callbacks post here to reach the views.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			switch (message.what) {
			case MSG_TIMER:
				// No switch data yet: hide loading and show the fallback text. autoSwitch of 1
				// defers to the network-time check; any other value renders right away.
				if (AdManager.getInstance().dataStructure == null) {
					mLoadingLayout.setVisibility(View.GONE);
					mTextView.setVisibility(View.VISIBLE);
				} else if (1 == AdManager.getInstance().dataStructure.autoSwitch) {
					requestAd();
				} else {
					showAdSection();
					showAppAd();
					
					mLoadingLayout.setVisibility(View.GONE);
					if (mShowDefaultText) {
						mTextView.setVisibility(View.VISIBLE);
					} else {
						mAdContainer.setVisibility(View.VISIBLE);
					}
				}
				break;
			case MSG_AD_LOADED:
				showAdSection();
				showAppAd();
				
				mLoadingLayout.setVisibility(View.GONE);
				if (mShowDefaultText) {
					mTextView.setVisibility(View.VISIBLE);
				} else {
					mAdContainer.setVisibility(View.VISIBLE);
				}
				break;
			case MSG_AD_FAILED:
				mLoadingLayout.setVisibility(View.GONE);
				mTextView.setVisibility(View.VISIBLE);
				break;

			}

		}
	};


	/**
	 * 显示应用推广
	 */
	final void showAppAd() {
		// Expects dataStructure to be non-null, as on both handler paths that call it; only the
		// first node of the list is used.
		ArrayList<CusAppNode> list = AdManager.getInstance().dataStructure.cusAppNodes;
		if (list.size() == 0) {
			// 推广未开启
			mAppAdLayout.setVisibility(View.GONE);
		} else {
			// 推广已打开
			CusAppNode node = list.get(0);
			// isShow of 0 hides the row even when a node exists.
			if (node.isShow == 0 ) {
				// 推广开关已关闭！
				mAppAdLayout.setVisibility(View.GONE);
			} else {
				DLNode item = new DLNode();
				item.name = node.name;
				item.startPos = 0;
				item.endPos = 0;
				item.size = node.size;
				item.dlCount = node.downloadCount;
				item.summary = node.summary;
				item.type = 1;
				item.packageName = node.packageName;
				item.versionName = node.versionName;
				item.versionCode = node.versionCode;
				
				// State 10 (installed) and 9 (not installed) drive the button text and click
				// action in addDownloadItem.
				if (getPackageInfo2(mViPackage) != null) {
					// 已安装
					item.state = 10;
				} else {
					// 未安装
					item.state = 9;
				}
				
				// Cleared first because onResume re-runs this path, which would otherwise stack
				// duplicate rows.
				mAppListContainer.removeAllViews();
				addDownloadItem(item);
				
				mAppAdLayout.setVisibility(View.VISIBLE);
				mShowDefaultText = false;
			}
		}
	}
	
	/**
	 * 显示广告模块
	 */
	final void showAdSection() {
		AdManager adManager = AdManager.getInstance();
		DataStructure dataStructure = AdManager.getInstance().dataStructure;
		if (dataStructure == null) {
			// 广告开关数据未拉取
			mSectionLayout.setVisibility(View.GONE);
		} else {
			// 广告开关数据已拉取
			mAdListContainer.removeAllViews();
			boolean isShow = false;
			View view;
			// A banner needs both its on flag and banner flag equal to 1; e.g. firstOn=1 with
			// firstBanner=0 adds nothing for that slot.
			if (1 == dataStructure.firstOn && 1 == dataStructure.firstBanner) {
				view = LayoutInflater.from(mContext). inflate(R.layout.ad_item_layout, null);
				RelativeLayout adContainer = (RelativeLayout) view.findViewById(R.id.ad_banner);
				mAdListContainer.addView(view);
				adManager.showBaiduBanner(mContext, adContainer);
				isShow = true;
				mShowDefaultText = false;
			}

			if (1 == dataStructure.secondOn && 1 == dataStructure.secondBanner) {
				view = LayoutInflater.from(mContext). inflate(R.layout.ad_item_layout, null);
				RelativeLayout adContainer = (RelativeLayout) view.findViewById(R.id.ad_banner);
				mAdListContainer.addView(view);
				adManager.showBayiBanner(mContext, adContainer);
				isShow = true;
				mShowDefaultText = false;
			}

			if (1 == dataStructure.thirdOn && 1 == dataStructure.thirdBanner) {
				view = LayoutInflater.from(mContext). inflate(R.layout.ad_item_layout, null);
				RelativeLayout adContainer = (RelativeLayout) view.findViewById(R.id.ad_banner);
				mAdListContainer.addView(view);
				adManager.showPlaceholderBanner(mContext, adContainer);
				isShow = true;
				mShowDefaultText = false;
			}
			
			// isShow records whether any of the three slots added a banner; with none, the whole
			// section stays hidden.
			if (isShow){
				mSectionLayout.setVisibility(View.VISIBLE);
			} else {
				mSectionLayout.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Runs on every onResume, putting the screen back into its loading state before the timer
	 * fires.
	 */
	private void initViews() {
		mLoadingLayout = (LinearLayout) mRootView.findViewById(R.id.ad_loading_layout);
		mLoadingLayout.setVisibility(View.VISIBLE);
		
		mTextView = (TextView) mRootView.findViewById(R.id.ad_first_text);
		mTextView.setVisibility(View.GONE);
		
		mAdContainer = (RelativeLayout) mRootView.findViewById(R.id.ad_container);
		mAdContainer.setVisibility(View.GONE);
		
		mAppAdLayout = (RelativeLayout) mRootView.findViewById(R.id.app_ad_layout);
		mAppAdLayout.setVisibility(View.GONE);
		mAppListContainer = (LinearLayout) mRootView.findViewById(R.id.app_list_container);
		
		mSectionLayout = (RelativeLayout) mRootView.findViewById(R.id.section_layout);
		mSectionLayout.setVisibility(View.GONE);
		mAdListContainer = (LinearLayout) mRootView.findViewById(R.id.ad_list_container);
	}
	
	
	final void requestAd() {
		// The callback's thread is not fixed here, so it only posts messages and leaves view work
		// to mHandler.
		DateUtil.fetchNetworkTime(new TimeCallback() {
			@Override
			public void onTimeReceived(long systemTime) {
				// 根据返回的时间决定是否显示广告
				if (AdManager.getInstance().isInForbiddenTime(systemTime)) {
					// isInForbiddenTime returning true posts MSG_AD_LOADED, which renders the
					// sections; false posts MSG_AD_FAILED, which shows the fallback text.
					mHandler.sendEmptyMessage(MSG_AD_LOADED);
				} else {
					mHandler.sendEmptyMessage(MSG_AD_FAILED);
				}
			}
		});
	}

	@Override
	public void setEditMode(boolean isEditMode) {
	}
	
	 /**
	  * Inflates one download row into mAppListContainer, fills it from node and wires its button;
	  * the holder only collects the row's views while filling.
	  */
	 public void addDownloadItem(final DLNode node) {
  	   ViewHolder2 holder = new ViewHolder2(this);
  	   
       View view = LayoutInflater.from(mContext). inflate(R.layout.download_item_layout, null);
       holder.mIconView = (ImageView) view.findViewById(R.id.image_icon);
       holder.mTitleView = (TextView) view.findViewById(R.id.title_text);
       holder.mVersionText = (TextView) view.findViewById(R.id.version_text);
       holder.mSizeText = (TextView) view.findViewById(R.id.size_text);
       holder.mDateText = (TextView) view.findViewById(R.id.date_text);
       holder.mInstallsText = (TextView) view.findViewById(R.id.installs_text);
       holder.mDownloadsText = (TextView) view.findViewById(R.id.downloads_text);
       
       holder.mProgressBar = (ProgressBar) view.findViewById(R.id.download_progress_update);
       holder.mActionButton = (Button) view.findViewById(R.id.apply_button);
       holder.mDescriptionText = (TextView) view.findViewById(R.id.app_description_text);
       
       // 设置item中的元素
       if (!StringUtils.isBlank(node.name)) {
		   holder.mTitleView.setText(node.name);
       }
       
       if (!StringUtils.isBlank(node.summary)) {
		   holder.mDescriptionText.setText(node.summary);
       }

       mAppListContainer.addView(view);
       RelativeLayout infoContainer = (RelativeLayout) view.findViewById(R.id.info_container);
       RelativeLayout progressContainer = (RelativeLayout) view.findViewById(R.id.progress_container);

       infoContainer.setVisibility(View.VISIBLE);
       progressContainer.setVisibility(View.GONE);
       
       // e.g. dlCount 120 shows as 120 followed by the install-times string.
       holder.mVersionText.setText(node.dlCount + mContext.getString(R.string.list_text_install_times_text));
       
       holder.mSizeText.setText(AppUtils.formatSizeDecimal(node.size));
       
		// Only states 9 and 10 set a label; any other state keeps the layout's button text.
		switch (node.state) {
        case 9:
	        holder.mActionButton.setText(getString(R.string.detail_app_btn_install_text));
			break;
        case 10:
	        holder.mActionButton.setText(getString(R.string.detail_app_btn_open_text));
			break;
		default:
			break;
		}
		
		holder.mActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	// State 10 opens the package; state 9 installs only when mergeApkFiles reports
            	// success; other states do nothing.
            	switch (node.state) {
                case 10:
                	ActivityLauncher.launchPackage(mContext, "com.angus.vi");
                	break;
                case 9:
                	if (FileMerger.mergeApkFiles(mContext, "vi", mApkPath)) {
                		ActivityLauncher.installApkFromPath(mContext, mApkPath);
                	}
               	  	break;
                default:
                	   break;
                }
            }
        });
    }
	 
	/**
	 * 获取安装包信息
	 */
	public PackageInfo getPackageInfo2(String packageName) {
		// Returns null for a null or empty name or when PackageManager has no such package, so a
		// non-null result means installed.
		PackageInfo info = null;
		if (packageName != null && !"".equals(packageName)) {
			try {
				info = mContext.getPackageManager().getPackageInfo(packageName, 0);
			} catch (PackageManager.NameNotFoundException e) {
				info = null;
			}
		}

		return info;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		CrashHandler.getInstance(getActivity());
		mRootView = inflater.inflate(R.layout.view_app_page, container, false);
		// Context comes from the activity; the views are not resolved here but in onResume via
		// initViews.
		mContext = getActivity();
		return mRootView;
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		initViews();
		
		// One-shot timer: the task posts MSG_TIMER after 500 ms from the timer's own thread, then
		// cancels the timer to end it.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				mHandler.sendEmptyMessage(MSG_TIMER);
				timer.cancel();
			}
		}, 500);
	}

	@Override
	public void onTrimMemory(int level) {
	}

	@Override
	public void refreshData() {
	}

	@Override
	public List<ImageView> getIconViews() {
		// No icons are offered for edit mode.
		return null;
	}
	
	@Override
	public boolean isEmpty() {
		return false;
	}

	
}
