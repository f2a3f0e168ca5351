/*
 * Tracks which subclass instances are started, in a set shared by all of them. onStart adds an
 * instance and onStop removes it. The first addition cancels a notification, and the last removal
 * sets the static inBackground flag and shows a share dialog. The class also tints the status bar
 * on create, reports pause and resume to an analytics agent, and offers helpers that share text or
 * send it by SMS.
 */
package com.system;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.system.util.ApplicationIshare;
import com.system.util.AppLogger;
import com.system.util.NotificationHelper;
import com.system.util.StatusBarTint;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedHashSet;
import java.util.Set;

public abstract class BaseActivity extends FragmentActivity{
	/**
	 * Keyed by each instance's hashCode; insertion order is kept, though only size and membership
	 * are read.
	 */
	private static final Set<Integer> activeActivities = new LinkedHashSet<Integer>();
	public static boolean inBackground = false;
	public boolean created = true;
	
	private void applyStatusBarColor() {
        // Status bar tinting is applied only on API level 19 and above; older versions keep the
        // default bar.
        if (Build.VERSION.SDK_INT >= 19) {
            StatusBarTint tintManager = new StatusBarTint(this);
            // enable status bar tint
            tintManager.setStatusBarVisible(true);
            tintManager.setStatusBarColor(getResources().getColor(R.color.status_bar_color));
        }
    }
	
	
	private void addActiveActivity() {
        int num = hashCode();
        // A repeat onStart without an onStop only logs, because adding the same value again leaves
        // the set unchanged.
        if (activeActivities.contains(num)) {
        	AppLogger.logInfo(this, "BaseAvtivity.addActiveActivity");
        }
        int size = activeActivities.size();
        activeActivities.add(num);
        // Size is read before adding, so initAppState runs only on the change from empty to one,
        // when the first tracked activity starts.
        if (size == 0) {
            initAppState();
        }
    }
	private void removeActiveActivity() {
        int num = hashCode();
        if (!activeActivities.contains(num)) {
        	AppLogger.logInfo(this, "BaseAvtivity.delActiveActivity");
        }
        activeActivities.remove(num);
        // Reaching zero means no tracked activity is started; this instance, the last one stopped,
        // is passed to showShareDialog.
        if (activeActivities.size() == 0) {
            onAllActivitiesStopped();
        }
    }

	 private void initAppState() {
		NotificationHelper.getInstance().cancelNotification(
				 ApplicationIshare.getInstance());
	 }
    
	 private void onAllActivitiesStopped() {
        BaseActivity.inBackground = true;
        ApplicationIshare.getInstance().showShareDialog(this);
    }
	 
	 
	 
	 
	 public void shareText(String shareText){
		//分享到朋友
		    Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.setType("text/plain");
			sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
			sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(Intent.createChooser(sendIntent, "Share to friends"));
	}
	
	 public void sendBySMS(String msg) {
	        Intent intent;

	        // Tries the fixed messaging package first, then any app handling the SMS MIME type,
	        // then the generic share chooser; each later step runs only if starting the previous
	        // one throws.
	        try {
	            intent = new Intent(Intent.ACTION_VIEW);
	            intent.putExtra("sms_body", msg);
	            intent.setPackage("com.android.mms");
	            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	            startActivity(intent);
	        } catch (Exception e) {
	            try {
	                intent = new Intent(Intent.ACTION_VIEW);
	                intent.putExtra("sms_body", msg);
	                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	                intent.setType("vnd.android-dir/mms-sms");
	                startActivity(intent);
	            } catch (Exception ex) {
	                AppLogger.logError(this, ex);
	                shareText(msg);
	            }
	        }
	 }
	 @Override
	  protected void onCreate(Bundle savedInstanceState){
		 AppLogger.logDebug(this, "onCreate");
		 created = true;
		 applyStatusBarColor();
	     super.onCreate(savedInstanceState);
	  }
	 
	    @Override
	    protected void onPause() {
	        AppLogger.logDebug(this, "onPause");
	        super.onPause();
	        MobclickAgent.onPause(this);
	    }
	 
	    @Override
	    protected void onStop() {

	        AppLogger.logDebug(this, "onStop");
	        removeActiveActivity();
	        super.onStop();
	    }
	 
	    @Override
	    protected void onRestart() {

	        AppLogger.logDebug(this, "onRestart");
	        super.onRestart();
	    }
	 
	    @Override
	    protected void onRestoreInstanceState(Bundle savedInstanceState) {

	        AppLogger.logDebug(this, "onRestoreInstanceState");
	        super.onRestoreInstanceState(savedInstanceState);
	    }
	 
	    @Override
	    protected void onResume() {

	        AppLogger.logDebug(this, "onResume");
	        super.onResume();
	        MobclickAgent.onResume(this);
	    }
	 
	    @Override
	    protected void onStart() {

	        AppLogger.logDebug(this, "onStart");
	        super.onStart();
	        // Registration happens after super.onStart and before inBackground is cleared; the
	        // notification is cancelled here on every start, not only on the first one.
	        addActiveActivity();
	        BaseActivity.inBackground = false;
	        NotificationHelper.getInstance().cancelNotification(
	                ApplicationIshare.getInstance());
	    }
	 
	    @Override
	    protected void onDestroy() {

	        AppLogger.logDebug(this, "onDestroy");
	        super.onDestroy();
	    }
}
