/*
 * Shows a dialog with a title, a message, and confirm and cancel rows. Confirm runs an optional
 * caller listener and then dismisses, while cancel only dismisses. The constructor applies the
 * title and message once, and setListeners must be called afterwards to attach the handlers.
 */
package com.system.popupwindow;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TitleMessagePopup extends BasePopup {
	
	private LinearLayout confirmLayout;
	private LinearLayout cancelLayout;
	private TextView messageView;
	private TextView titleView;	

	public TitleMessagePopup(Activity context,String title,String message) {
		super(context);		
		initView(title,message);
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
	
	public void setListeners(final OnClickListener listener){
		confirmLayout.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// A null listener is allowed, and confirm then only dismisses.
				if (listener != null){
					listener.onClick(v);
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
	} 
	
	public void initView(String title,String message){
		View view = LayoutInflater.from(mActivity).inflate(R.layout.layout_dialog_two_button_title_message, null);		
		 titleView = (TextView) view.findViewById(R.id.dialog_title);
		 messageView = (TextView) view.findViewById(R.id.window_title);
		 cancelLayout =(LinearLayout) view.findViewById(R.id.lyt_dialog_cancel);
		 confirmLayout = (LinearLayout)view.findViewById(R.id.lyt_dialog_confirm);
		 // Text is applied only when it is non-null and not blank after trimming. For example, "
		 // " trims to length 0 and is skipped, leaving whatever the layout already holds in that
		 // view.
		 if (message!=null&&message.trim().length()>0){
			 messageView.setText(message);
		 }
		 if (title!=null&&title.trim().length()>0){
			 titleView.setText(title);
		 }
		 setOutsideDismiss(true);		
		 setPopupView(view, -1, -1);
	}	
	
	
	
}
