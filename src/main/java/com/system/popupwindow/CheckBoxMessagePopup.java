/*
 * Builds a confirm dialog with a title, a message and a checkbox row, where confirming runs one of
 * two caller listeners depending on whether the box was ticked. The constructor fills in the text
 * and hides the message row when isInstantAsk is false. setListeners then wires confirm, cancel
 * and the checkbox row. The tick state lives in the checked field, which each tap on the row flips
 * and copies into the CheckBox widget.
 */
package com.system.popupwindow;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CheckBoxMessagePopup extends BasePopup{
	
	private LinearLayout confirmLayout;
	private LinearLayout cancelLayout;	
	private LinearLayout checkboxLayout;
	CheckBox checkBox;
	TextView titleView;
	TextView messageView;
	LinearLayout messageLayout;
	/**
	 * Starts false, so confirming without touching the row runs the second listener.
	 */
	boolean checked = false;
	
	public CheckBoxMessagePopup(Activity context,String title,String content,boolean isInstantAsk) {
		super(context);
		initContent(title,content,isInstantAsk);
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
				// Reads the checked field, not the widget: after two row taps it is false again,
				// so listener1 runs. The chosen listener runs before dismissPopup, and a null one
				// is skipped.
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
				dismissPopup();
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
	
	public void initContent(String title,String content,boolean isInstantAsk){
		View view = LayoutInflater.from(mActivity).inflate(R.layout.layout_dialog_checkbox_message, null);
		confirmLayout = (LinearLayout)view.findViewById(R.id.lyt_dialog_confirm);
		cancelLayout =(LinearLayout) view.findViewById(R.id.lyt_dialog_cancel);
		checkboxLayout = (LinearLayout) view.findViewById(R.id.lyt_checkbox);
		checkBox = (CheckBox) view.findViewById(R.id.checkbox);
		
		titleView = (TextView) view.findViewById(R.id.dialog_checkbox_title);
		titleView.setText(title);
		messageView = (TextView) view.findViewById(R.id.dialog_message);
		messageView.setText(content);
		
		messageLayout = (LinearLayout) view.findViewById(R.id.lyt_message);
		if (!isInstantAsk){
			messageLayout.setVisibility(View.GONE);
		}
		setOutsideDismiss(true);		
		setPopupView(view, -1, -1);
	}	

}
