/*
 * Drives a vertical marquee from a background thread through state flags shared with the view. It
 * first polls once a second until the text has lines and records their total height on the UI
 * thread. It then repeatedly sleeps for the view's duration and posts a scroll step, pausing while
 * the view is pressed and wrapping to the top past the text.
 */
package com.utils.views;

import android.os.AsyncTask;

class MarqueeScrollTask extends AsyncTask<Void, Void, Void> {

	final VerticalMarqueeTextView marqueeView;
	int contentHeight;

	MarqueeScrollTask(VerticalMarqueeTextView marqueeView) {
		this.marqueeView = marqueeView;
	}

	private boolean isMeasuring() {
		marqueeView.activity.runOnUiThread(new Runnable() {
			public void run() {
				if (marqueeView.getLineCount() > 0) {
					contentHeight = marqueeView.getLineHeight()
							* marqueeView.getLineCount();
					marqueeView.running = false;
				}
			}
		});
		// running is read right away, possibly before the posted measurement has run, so the loop
		// may sleep one extra second.
		return marqueeView.running;
	}

	protected Void doInBackground(Void... params) {
		while (isMeasuring()) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		while (!marqueeView.stopped) {
			if ((!marqueeView.isPressed()) && marqueeView.suspended
					&& !marqueeView.paused)
				marqueeView.suspended = false;

			while (!marqueeView.suspended && !marqueeView.stopped
					&& !marqueeView.paused) {
				try {
					Thread.sleep(marqueeView.duration);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				marqueeView.activity.runOnUiThread(new Runnable() {
					public void run() {
						if (marqueeView.isPressed()) {
							marqueeView.suspended = true;
						} else {
							// Example: 5 lines of 20 px give 100 px; at speed 2 the view wraps on
							// the step after reaching 100.
							if (marqueeView.getScrollY() >= contentHeight)
								marqueeView.scrollTo(0, 0);
							else {
								marqueeView.scrollBy(0, marqueeView.speed);
								}
							marqueeView.invalidate();
						}
					}
				});
			}
		}
		return null;
	}

	protected void onProgressUpdate(Void... progress) {
		super.onProgressUpdate(progress);
	}
}
