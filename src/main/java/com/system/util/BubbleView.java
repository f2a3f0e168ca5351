/*
 * Draws four Bubble objects on a transparent view and keeps them animating. Each frame draws all
 * four with one shared stroke paint, restarts any whose isDone() reports true, and calls
 * invalidate() so the next frame follows at once. The four are built alike except for the third
 * constructor argument: 0, 500, 1000 and 1500, a quarter of duration apart.
 */
package com.system.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class BubbleView extends View {
	private Paint paint;
	private int duration;
	private Bubble bubbleWave1;
	private Bubble bubbleWave2;
	private Bubble bubbleWave3;
	private Bubble bubbleWave4;
	int centerX = 0;
	int centerY = 0;
	private int strokeWidth = 0;

	public BubbleView(Context context) {
		super(context);
		init();
	}

	public BubbleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		duration = 2000;
		centerX = ApplicationIshare.getInstance().getAppState().getScreenWidth()/2;
		centerY = ApplicationIshare.getInstance().getAppState().getContentHeight()/2;
		// 1 dp converted to pixels and truncated to int; every Bubble receives it twice.
		strokeWidth = (int) DisplayUtil.dpToPx(getResources(),1);

		setBackgroundColor(Color.TRANSPARENT);
		// One stroke-style paint is handed to all four draw calls, so any setting one Bubble
		// leaves on it carries into the next.
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.STROKE);
		bubbleWave1 = new Bubble(this, duration, 0, -1, -1,
				ApplicationIshare.getInstance().getAppState().getMinRadius(),ApplicationIshare.getInstance().getAppState().getMaxRadius(), strokeWidth, strokeWidth, 150, 20);
		bubbleWave2 = new Bubble(this, duration, 500, -1, -1,
				ApplicationIshare.getInstance().getAppState().getMinRadius(),ApplicationIshare.getInstance().getAppState().getMaxRadius(), strokeWidth, strokeWidth, 150, 20);
		bubbleWave3 = new Bubble(this, duration, 1000, -1, -1,
				ApplicationIshare.getInstance().getAppState().getMinRadius(),ApplicationIshare.getInstance().getAppState().getMaxRadius(), strokeWidth, strokeWidth, 150, 20);
		bubbleWave4 = new Bubble(this, duration, 1500, -1, -1,
				ApplicationIshare.getInstance().getAppState().getMinRadius(),ApplicationIshare.getInstance().getAppState().getMaxRadius(), strokeWidth, strokeWidth, 150, 20);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		// On an opaque canvas, drawing first goes into a saved offscreen layer that keeps an alpha
		// channel, at full opacity 255.
		if (canvas.isOpaque()) {
			canvas.saveLayerAlpha(0, 0, canvas.getWidth(), canvas.getHeight(),
					255, Canvas.HAS_ALPHA_LAYER_SAVE_FLAG);
		}
		super.onDraw(canvas);
		bubbleWave1.draw(canvas, paint);
		bubbleWave2.draw(canvas, paint);
		bubbleWave3.draw(canvas, paint);
		bubbleWave4.draw(canvas, paint);

		// Each bubble is checked and restarted on its own, after all four have been drawn for this
		// frame.
		if (bubbleWave1.isDone()) {
			bubbleWave1.init();
		}
		if (bubbleWave2.isDone()) {
			bubbleWave2.init();
		}
		if (bubbleWave3.isDone()) {
			bubbleWave3.init();
		}
		if (bubbleWave4.isDone()) {
			bubbleWave4.init();
		}
		// Requesting a redraw from inside onDraw keeps the animation running for as long as the
		// view is drawn.
		invalidate();
	}

	@Override
	protected void onSizeChanged(int width, int height, int oldWidth,
			int oldHeight) {
		invalidate();
	}

}
