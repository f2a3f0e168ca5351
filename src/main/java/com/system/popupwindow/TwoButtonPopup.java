/*
 * Shows a plain dialog with confirm and cancel rows and no text set by code. setListeners attaches
 * the caller's two listeners, the first for confirm and the second for cancel. Each row dismisses
 * the popup before calling its listener and skips a null one.
 */
package com.system.popupwindow;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

public class TwoButtonPopup extends BasePopup {
	
	private LinearLayout confirmLayout;
	private LinearLayout cancelLayout;

	public TwoButtonPopup(Activity context) {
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

	public void setListeners(final OnClickListener listener,final OnClickListener listener1){
		
		confirmLayout.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				dismissPopup();
				if (listener != null){
					listener.onClick(v);
				}
			}			
		});
		cancelLayout.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				dismissPopup();
				if (listener1 != null){
					listener1.onClick(v);
				}
			}			
		});

	}
	
	/**
	 * Uses the one-argument setPopupView, unlike the -1, -1 form in CheckBoxPopup. Handlers are
	 * attached only later, by setListeners.
	 */
	public void initView(){
		View view = LayoutInflater.from(mActivity).inflate(R.layout.layout_dialog_two_button, null);
		cancelLayout = (LinearLayout)view.findViewById(R.id.lyt_dialog_cancel);
		confirmLayout =(LinearLayout) view.findViewById(R.id.lyt_dialog_confirm);					
		setOutsideDismiss(true);		
		setPopupView(view);
	}	
}
