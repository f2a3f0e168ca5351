/*
 * Shows a two-button popup over a background layer. setListeners wires the negative and positive
 * buttons to the caller's listeners and makes the background dismiss the popup. The views are
 * found in the constructor, so setListeners must come after construction, and until it is called
 * this class sets no click handlers.
 */
package com.system.popupwindow;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ConfirmPopup extends BasePopup{
	
	private TextView positiveButton;
	private TextView negativeButton;
	private RelativeLayout backgroundLayout;

	public ConfirmPopup(Activity context) {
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
	 * The negative listener comes first in the argument list. Each button dismisses the popup
	 * before calling its listener and skips a null one.
	 */
	public void setListeners(final OnClickListener negativeListener,final OnClickListener positiveListener){
		
		backgroundLayout.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				dismissPopup();
			}			
		});
		
		positiveButton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				dismissPopup();
				if (positiveListener != null){
					positiveListener.onClick(v);
				}
			}			
		});
		negativeButton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				dismissPopup();
				if (negativeListener != null){
					negativeListener.onClick(v);
				}
			}			
		});

	}
	
	public void initView(){
		View view = LayoutInflater.from(mActivity).inflate(R.layout.popup_two_button, null);
		backgroundLayout = (RelativeLayout)view.findViewById(R.id.layout_background);
		negativeButton = (TextView)view.findViewById(R.id.btn_negative);
		positiveButton =(TextView) view.findViewById(R.id.btn_positive);	
		setOutsideDismiss(true);		
		setPopupView(view);
	}	

}
