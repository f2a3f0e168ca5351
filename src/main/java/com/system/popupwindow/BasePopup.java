package com.system.popupwindow;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * A full-screen popup over an Activity: the subclass supplies the content view (its own dimmed
 * background included) and the onShow/onDismiss hooks. The window is a full-screen Dialog rather
 * than a PopupWindow, because a PopupWindow's own frame takes BACK before the content's key
 * listener, which HotspotPopup relies on to report a cancel.
 */
public abstract class BasePopup {

	protected Activity mActivity;
	/**
	 * True from show until the window is gone, however it was closed.
	 */
	protected boolean showing = false;
	private Dialog dialog;
	private View contentView;

	public BasePopup(Activity activity) {
		mActivity = activity;
		dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setCancelable(false);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				showing = false;
				BasePopup.this.onDismiss();
			}
		});
	}

	protected abstract void onShow();

	protected abstract void onDismiss();

	/**
	 * True lets BACK close the popup.
	 */
	protected boolean isCancelable() {
		return false;
	}

	/**
	 * True lets a touch outside the content close the popup.
	 */
	protected boolean isOutsideTouchable() {
		return false;
	}

	public Context getContext() {
		return mActivity;
	}

	/**
	 * The content fills the popup.
	 */
	public void setContentView(View view) {
		setContentView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	/**
	 * -1 is MATCH_PARENT and -2 WRAP_CONTENT, for either size.
	 */
	public void setContentView(View view, int width, int height) {
		contentView = view;
		dialog.setContentView(view, new ViewGroup.LayoutParams(width, height));
	}

	public void setPopupView(View view) {
		setContentView(view);
	}

	public void setPopupView(View view, int width, int height) {
		setContentView(view, width, height);
	}

	/**
	 * Whether BACK and a touch outside the content close the popup.
	 */
	public void setCancelable(boolean cancelable) {
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(cancelable);
	}

	public void setOutsideDismiss(boolean dismiss) {
		setCancelable(dismiss);
	}

	/**
	 * A popup without focus leaves the keys to the Activity below it.
	 */
	public void setFocusEnabled(boolean enabled) {
		if (enabled)
			dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		else
			dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
	}

	/**
	 * The listener sees every key first, with the content view; returning false lets BACK go on
	 * to close a cancelable popup.
	 */
	public void setOnKeyListener(final View.OnKeyListener listener) {
		dialog.setOnKeyListener(listener == null ? null : new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
				return listener.onKey(contentView, keyCode, event);
			}
		});
	}

	/**
	 * A window animation style, such as R.style.PopupAnimation.
	 */
	public void setAnimationStyle(int styleRes) {
		dialog.getWindow().setWindowAnimations(styleRes);
	}

	public void show() {
		if (showing || mActivity.isFinishing())
			return;
		if (isCancelable())
			dialog.setCancelable(true);
		if (isOutsideTouchable())
			dialog.setCanceledOnTouchOutside(true);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		dialog.show();
		showing = true;
		onShow();
	}

	public void showPopup() {
		show();
	}

	public void dismiss() {
		if (dialog.isShowing())
			dialog.dismiss();
		showing = false;
	}

	public void dismissPopup() {
		dismiss();
	}

	public void closeDialog() {
		dismiss();
	}

	public boolean isShowing() {
		return showing;
	}
}
