/*
 * Shows a popup with three text buttons over a background layer. Tapping a button broadcasts that
 * button's own action string inside the app and then dismisses the popup, while tapping the
 * background only dismisses it. The constructor finds and wires every view through initView, so no
 * separate setup call is needed before showing.
 */
package com.system.popupwindow;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.system.util.ApplicationIshare;

public class ApkInfoPopup extends BasePopup {	
	
	TextView timeButton;
	TextView nameButton;
	TextView sizeButton;
	RelativeLayout backgroundLayout;

	public ApkInfoPopup(Activity context) {
		super(context);
		initView();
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
	 * Sends an intent that carries only the given action, through the LocalBroadcastManager tied
	 * to the application instance, so only receivers registered with that manager in this process
	 * get it.
	 */
	public void sendAction(String action){
		Intent assitIntent = new Intent();
        assitIntent.setAction(action);        
        LocalBroadcastManager.getInstance(ApplicationIshare.getInstance()).sendBroadcast(assitIntent);
	}

	public void initView() {
		View view = LayoutInflater.from(mActivity).inflate(R.layout.popup_apk_info, null);
		timeButton = (TextView)view.findViewById(R.id.btn_time);
		nameButton = (TextView)view.findViewById(R.id.btn_name);
		sizeButton = (TextView)view.findViewById(R.id.btn_size);
		backgroundLayout = (RelativeLayout)view.findViewById(R.id.layout_background);
		// Listeners are bound only after the four findViewById lookups above, because
		// bindClickListeners uses each of those fields.
		bindClickListeners();
		setOutsideDismiss(true);	
		setPopupView(view);

	}
	
	public void bindClickListeners(){
		backgroundLayout.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				dismissPopup();				
			}});
		timeButton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				sendAction("POP_APK_TIME_STOR");
				dismissPopup();							
			}});
		nameButton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				sendAction("POP_APK_NAME_STOR");
				dismissPopup();				
			}});
		sizeButton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				sendAction("POP_APK_SIZE_STOR");
				dismissPopup();					
			}});
	}
}
