/*
 * Shows a countdown on a button: it puts the remaining whole seconds plus a suffix on the button
 * and keeps it disabled while an Android CountDownTimer ticks. On finish, or when stop is called,
 * it shows the finished text and enables the button again.
 */
package com.utils;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 带有读秒的按钮.
 *
 */
public class ButtonCountdown {

	private CountDownTimer timer;
	
	Button button;
	
	/**
	 * 读秒完成后显示的文字.
	 */
	String finishedText;
	
	/**
	 * 读秒中后缀文字.
	 */
	String tickSuffix;
	
	/**
	 * 开始读秒.
	 */
	public void start(Button button, long millsInFuture, long interval, String tickSuffix, String finishedText) {
		
		this.button = button;
		this.finishedText = finishedText;
		this.tickSuffix = tickSuffix;
		
		this.timer = new CountDownTimer(millsInFuture, interval) {
			
			@Override
			public void onTick(long millsUntilFinished) {
				if (ButtonCountdown.this.button != null) {
					// Integer division rounds down, so 59999 ms left shows "59" followed by the
					// suffix.
					ButtonCountdown.this.button.setText((millsUntilFinished/1000) + ButtonCountdown.this.tickSuffix);
					ButtonCountdown.this.button.setEnabled(false);
				}
				
			}
			
			@Override
			public void onFinish() {
				if (ButtonCountdown.this.button != null) {
					ButtonCountdown.this.button.setText(ButtonCountdown.this.finishedText);
					ButtonCountdown.this.button.setEnabled(true);
				}
				
			}
		};
		
		this.timer.start();
	}
	
	public void stop() {
		
		if (timer != null) {
			// Cancelling stops any later onTick or onFinish, so the text and enabled state set
			// just below stay in place.
			timer.cancel();
			timer = null;
		}
		
		if (this.button != null) {
			button.setText(finishedText);
			button.setEnabled(true);
		}
	}
}
