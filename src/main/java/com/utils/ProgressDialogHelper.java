/*
 * Keeps at most one non-cancelable ProgressDialog open through a lazily created singleton. show
 * cancels any dialog already open before creating a new one for the given context. dismiss cancels
 * the dialog and clears the reference.
 */
package com.utils;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressDialogHelper {

	private static ProgressDialogHelper instance;
	
	private ProgressDialog progressDialog;
	
	public static ProgressDialogHelper getInstance() {
		if (instance == null) {
			instance = new ProgressDialogHelper();
		}
		return instance;
	}
	
	/**
	 * 打开一个progressdialog
	 * 
	 * @param context
	 * @param text
	 */
	public void show(Context context, String text) {
		if (progressDialog != null) { // 只存在一个dialog
			progressDialog.cancel();
		}
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(text);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	public void dismiss() {
		if (progressDialog != null) {
			progressDialog.cancel();
			progressDialog = null;
		}
	}
}
