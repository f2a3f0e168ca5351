/*
 * Extends TextView with a speed, a delay and pause, stop and suspend flags, and starts a
 * MarqueeScrollTask for itself through TaskExecutor as soon as it is constructed. The public
 * methods only write these fields; the task is given the view itself.
 */
package com.utils.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.utils.TaskExecutor;

public class VerticalMarqueeTextView extends TextView {
	boolean suspended;
	boolean paused;
	boolean stopped;
	int speed;
	boolean running = true;
	long duration;
	final Activity activity;

	public VerticalMarqueeTextView(Context context) {
		super(context);
		// The context is cast to Activity, so building this view from any other context throws
		// ClassCastException.
		activity = (Activity) context;
		init();
	}

	public VerticalMarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		activity = (Activity) context;
		init();
	}

	public VerticalMarqueeTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		activity = (Activity) context;
		init();
	}

	private void startScrolling() {
		MarqueeScrollTask task = new MarqueeScrollTask(this);
		TaskExecutor.executeAsyncTask(task, new Void[0]);
	}

	private void init() {
		// Defaults are set before the task is started: a delay of 65, speed 1 and all three flags
		// cleared.
		setDuration(65L);
		setSpeed(1);
		stopped = false;
		paused = false;
		suspended = false;
		// start the scroller
		startScrolling();
	}

	public int getSpeed() {
		return speed;
	}

	/**
	 * Halts the scrolling of the TextView
	 */
	public void stopMarquee() {
		stopped = true;
	}

	public void pauseMarquee() {
		paused = true;
	}

	public void resumeMarquee() {
		paused = false;
	}

	public void setSpeed(int speed) {
		// Values below 1, including 0 and negatives, are raised to 1.
		if (speed < 1)
			this.speed = 1;
		else
			this.speed = speed;
	}

	public long getDuration() {
		return duration;
	}

	public boolean isPaused() {
		return paused || suspended;
	}

	/**
	 * Sets the duration, falling back to 65 when it is not positive
	 * 
	 * @param duration
	 *            the duration of time
	 */
	public void setDuration(long duration) {
		if (duration <= 0)
			this.duration = 65L;
		else
			this.duration = duration;
	}

}
