/*
 * Shows a dialog with an icon, a title view, and confirm and cancel rows. setListeners makes the
 * icon dismiss the popup and makes each row call its listener and then dismiss.
 */
package com.system.popupwindow;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class IconPopup extends BasePopup {
	
	private LinearLayout confirmLayout;
	private LinearLayout cancelLayout;
	private TextView titleView;
	private ImageView iconView;

	public IconPopup(Activity context) {
		super(context);		
		initView("message");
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

	public void setListeners(final OnClickListener listener,final OnClickListener listener1){
		
		iconView.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				dismissPopup();
			}			
		});
		
		confirmLayout.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Both listeners are called without a null check, so setListeners needs non-null
				// listeners. Each one runs before dismissPopup.
				listener.onClick(v);
				dismissPopup();
			}			
		});
		cancelLayout.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				listener1.onClick(v);
				dismissPopup();
			}			
		});

	}
	
	public void initView(String reminderText){
		View view = LayoutInflater.from(mActivity).inflate(R.layout.layout_dialog_two_button_icon, null);		
		
		titleView =(TextView) view.findViewById(R.id.window_title);
		confirmLayout =(LinearLayout) view.findViewById(R.id.lyt_icon_dialog_confirm);
		cancelLayout =(LinearLayout) view.findViewById(R.id.lyt_icon_dialog_cancel);
		iconView =(ImageView) view.findViewById(R.id.lyt_dialog_icon);
		
		setOutsideDismiss(true);		
		// Passes -1 for both extra arguments of setPopupView, as CheckBoxPopup and
		// TitleMessagePopup do.
		setPopupView(view, -1, -1);
	}	
	
	
	
}
