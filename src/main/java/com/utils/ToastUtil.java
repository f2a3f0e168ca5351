/*
 * Shows a centred toast with the custom toast_layout view and puts text into its R.id.text child.
 * duration goes straight to Toast, for example Toast.LENGTH_SHORT.
 */
package com.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class ToastUtil {
	
	public static void showToast(Context context,String text,int duration){
		
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.toast_layout, null);
		Toast toast = new Toast(context);
		toast.setView(view);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(duration);
		TextView textView = (TextView) view.findViewById(R.id.text);
		textView.setText(text);
		toast.show();	
	}


}
