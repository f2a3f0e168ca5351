/*
 * Draws concentric rings about the screen centre, using radii from the app state, and animates a
 * filled circle between two of them. setStatus(STATE_RUNNING, listener) starts an 800 ms run.
 * During it, each onDraw grows the fill from the minimum radius toward the inner ring radius and
 * calls updateAnimation, which advances the clock and requests the next frame. When time is up,
 * the state becomes STATE_FINISHED and the listener receives onResult(""). Separately, init() lays
 * a square grid of 60x80 dp cells over the centre; randomCell picks an encoded cell, and
 * decodeCellPosition turns it into pixels.
 */
package com.system.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CircleMutiView extends View {

	public static final int STATE_IDLE = 0;// 空闲
	public static final int STATE_RUNNING = 1;// 正在旋转
	
	public static final int STATE_FINISHED = 2;// 旋转结束
	
	
	private Paint paint;
	private int centerX = 0;
	private int centerY = 0;
	private int strokeWidth = 0;
	private int thinStrokeWidth = 0;
	private int cellWidth;
	private int cellHeight;
	private int columnCount = 0;
	private int columnGap = 0;
	private int rowCount = 0;
	private int rowGap = 0;
	private int gridSize = 0;

	private final int duration = 800;
	private long currentTime;
	private long elapsedTime;
	private float progressFraction;

	/**
	 * Wall-clock time of the previous frame; elapsedTime grows by the gap to each new frame.
	 */
	private long lastFrameTime;

	ResultCallback  listener = null;
	
	private int status=STATE_IDLE;

	public CircleMutiView(Context context) {
		super(context);
		init();
	}

	public CircleMutiView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleMutiView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void updateAnimation() {
		currentTime = System.currentTimeMillis();
		elapsedTime += currentTime - lastFrameTime;
		// On completion the clock fields are zeroed and the state leaves STATE_RUNNING, so onDraw
		// stops calling this method and the listener is called once for the run.
		if (elapsedTime >= duration) {
			status=STATE_FINISHED;
			currentTime = 0l;
			lastFrameTime = 0l;
			elapsedTime = 0l;
			
			if (listener != null)
				listener.onResult("");
		} else {
			lastFrameTime = currentTime;
			progressFraction = elapsedTime / (float) duration;
		}
		invalidate();
	}

	/**
	 * Linear interpolation: with x0 = 100, x1 = 200 and t = 0.25 it returns 125.
	 */
	private float lerp(float x0, float x1, float t) {
		return (x1 - x0) * t + x0;
	}

	private void init() {
		setBackgroundColor(Color.TRANSPARENT);		
		cellWidth = (int) DisplayUtil.dpToPx(getResources(), 60);
		cellHeight = (int) DisplayUtil.dpToPx(getResources(), 80);
		// Side of the square grid in pixels. Example with a 300 px max radius and 60 px cells:
		// (300 + 60) * 2 / 1.4 = 514. 514 / 60 gives 8 columns with 34 px left over, spread as 34
		// / 7 = 4 px gaps; 514 / 80 gives 6 rows with 34 / 5 = 6 px gaps.
		gridSize = (int)((ApplicationIshare.getInstance().getAppState().getMaxRadius()+cellWidth)*2.0f/1.4);
		columnCount = gridSize / cellWidth;
		// Gaps are computed only with at least two columns or rows, which avoids dividing by zero;
		// otherwise they stay 0.
		if (columnCount > 1) {
			columnGap = (gridSize % cellWidth) / (columnCount - 1);
		}
		rowCount = gridSize / cellHeight;
		if (rowCount > 1) {
			rowGap = (gridSize % cellHeight) / (rowCount - 1);
		}

		centerX = ApplicationIshare.getInstance().getAppState().getScreenWidth()/2;
		centerY = ApplicationIshare.getInstance().getAppState().getContentHeight()/2;
		strokeWidth = (int) DisplayUtil.dpToPx(getResources(), 1);
		thinStrokeWidth=(int) DisplayUtil.dpToPx(getResources(), 2);
		paint = new Paint();
	}

	/**
	 * Returns column * 100 + row, so decoding relies on fewer than 100 rows. When both counts are
	 * odd, a pick of the exact centre cell is retried by recursion.
	 */
	public int randomCell() {
		int i = (int) (Math.random() * columnCount);
		int j = (int) (Math.random() * rowCount);

		if (columnCount % 2 == 1 && rowCount % 2 == 1
				&& i == (columnCount / 2) && j == (rowCount / 2))
			return randomCell();

		return i * 100 + j;
	}

	/** The cells randomCell can give: the centre cell is left out when both counts are odd. */
	public int getCellCount() {
		return columnCount * rowCount - (columnCount % 2 == 1 && rowCount % 2 == 1 ? 1 : 0);
	}

	/**
	 * Only STATE_RUNNING keeps the listener and restarts the clock from now. Any other state
	 * clears the listener, so changing state before the run ends means no callback.
	 */
	public void  setStatus(int state,ResultCallback listener) {
		this.status=state;
		if(status==STATE_RUNNING) {
          this.listener = listener;
		  lastFrameTime = System.currentTimeMillis();
		  currentTime = lastFrameTime;
		  elapsedTime = 0l;
		  progressFraction = 0f;
		}else
			this.listener=null;
		invalidate();
	}

	/**
	 * Reverses randomCell's encoding into the cell's top-left pixel. With the grid above, position
	 * 305 is column 3, row 5: x = centerX - 257 + 3 * 64 and y = centerY - 257 + 5 * 86.
	 */
	public int[] decodeCellPosition(int position) {
		int[] data = new int[2];
		int i = (int) position / 100;
		int j = position % 100;
		data[0] = centerX - gridSize / 2 + i * (cellWidth + columnGap);
		data[1] = centerY - gridSize / 2 + j * (cellHeight+rowGap);

		return data;
	}
	public int getOffsetY(int cellId){
		return centerY+cellId;
	}
	@Override
	protected void onDraw(Canvas canvas) {

		// The idle state adds a stroked ring at the minimum radius.
		if(status==STATE_IDLE) {
		paint.reset();
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.STROKE);// 空心
		paint.setStrokeWidth(strokeWidth);
		paint.setColor(Color.WHITE);
		paint.setAlpha(136);
		canvas.drawCircle(centerX, centerY, ApplicationIshare.getInstance().getAppState().getMinRadius(),
				paint);
		}
		
     	if(status==STATE_IDLE) {
        paint.reset();
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.FILL);// 实心
		// setAlpha after Color.TRANSPARENT leaves red, green and blue at 0, so each fill here is
		// black at alpha 68.
		paint.setColor(Color.TRANSPARENT);
		paint.setAlpha(68);
		canvas.drawCircle(centerX, centerY, ApplicationIshare.getInstance().getAppState().getMinRadius(),
				paint);


		}else if (status==STATE_FINISHED){
		paint.reset();
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.FILL);// 实心
		paint.setColor(Color.TRANSPARENT);
		paint.setAlpha(68);
		canvas.drawCircle(centerX, centerY, ApplicationIshare.getInstance().getAppState().getInnerRingRadius(),
				paint);
		
		}else {
		paint.reset();
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.FILL);// 实心
		paint.setColor(Color.TRANSPARENT);
		paint.setAlpha(68);
		canvas.drawCircle(centerX, centerY,
				lerp(ApplicationIshare.getInstance().getAppState().getMinRadius(), ApplicationIshare.getInstance().getAppState().getInnerRingRadius(),
						progressFraction), paint);

		// Advancing the clock from inside onDraw keeps the run going, since updateAnimation ends
		// with invalidate().
		updateAnimation();
		}

				
        // The inner ring outline is left out once finished, when the fill already reaches that
        // radius.
        if(status!=STATE_FINISHED){
		paint.reset();
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.STROKE);// 中空
		paint.setStrokeWidth(thinStrokeWidth);
		paint.setColor(Color.WHITE);
		paint.setAlpha(102);
		canvas.drawCircle(centerX, centerY, ApplicationIshare.getInstance().getAppState().getInnerRingRadius(),
				paint);
        }

		// The outer ring and the max-radius ring are drawn in every state.
		paint.reset();
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.STROKE);// 空心
		paint.setStrokeWidth(strokeWidth);
		paint.setColor(Color.WHITE);
		paint.setAlpha(68);
		canvas.drawCircle(centerX, centerY, ApplicationIshare.getInstance().getAppState().getOuterRingRadius(),
				paint);
		

		paint.reset();
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.STROKE);// 中空
		paint.setStrokeWidth(strokeWidth);
		paint.setColor(Color.WHITE);
		paint.setAlpha(34);
		canvas.drawCircle(centerX, centerY, ApplicationIshare.getInstance().getAppState().getMaxRadius(),
				paint);
	}

}
