/*
 * Shows a confirm dialog with a checkbox row and no text set by code. Confirming runs one of two
 * caller listeners chosen by the tick state, and cancelling only dismisses. The checked field
 * starts false and is flipped by each tap on the row, which also copies it into the CheckBox
 * widget.
 */
package com.system.popupwindow;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.LinearLayout;

public class CheckBoxPopup extends BasePopup{
	
	private LinearLayout confirmLayout;
	private LinearLayout cancelLayout;	
	private LinearLayout checkboxLayout;
	CheckBox checkBox;
	boolean checked = false;
	
	public CheckBoxPopup(Activity context) {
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
				// Here the popup is dismissed before the chosen listener runs, the reverse of
				// CheckBoxMessagePopup. A null listener is skipped.
				dismissPopup();
				if (checked){
					if (listener != null){
						listener.onClick(v);
					}
				}
				else{
					if (listener1 != null){
						listener1.onClick(v);
					}
				}
				
			}			
		});
		cancelLayout.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				dismissPopup();
			}			
		});
		checkboxLayout.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				checked = !checked;			
				checkBox.setChecked(checked);
			}			
		});
		
	}
	
	/**
	 * Until setListeners is called, this class gives none of the three rows a click handler.
	 */
	public void initView(){
		View view = LayoutInflater.from(mActivity).inflate(R.layout.layout_dialog_checkbox, null);
		confirmLayout = (LinearLayout)view.findViewById(R.id.lyt_dialog_confirm);
		cancelLayout =(LinearLayout) view.findViewById(R.id.lyt_dialog_cancel);
		checkboxLayout = (LinearLayout) view.findViewById(R.id.lyt_checkbox);
		checkBox = (CheckBox) view.findViewById(R.id.checkbox);
		setOutsideDismiss(true);		
		setPopupView(view, -1, -1);
	}	

}
