/*
 * Draws a circular progress arc with a sweep-gradient shader, an optional percentage label and a
 * glowing dot at the arc's end, redrawing every frame while started. While running, each frame
 * adds one to progress and the arc grows from angle 0. Once it first reaches 360 degrees, the full
 * ring turns with the progress angle instead. When running is cleared, drawRotatingArc spins and
 * shortens the arc 3 degrees per frame until it vanishes and started turns false. setStarted(true)
 * resets the animation through init(), which also clears running, so setRunning(true) has to
 * follow it.
 */
package com.system.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.jalvatro.share.config.R;

public class RecoverProgressBar extends View {
	private int roundColor;
	private int roundProgressColor;
	private int textColor;
	private float textSize;
	private float strokeWidth;
	private int max;
	private boolean showText;
	private int style;
	private int progress = 0;
	SweepGradient sweepShader = null;
	RadialGradient mRadialGradient = null;
	public static final int STROKE = 0;
	public static final int FILL = 1;
	/**
	 * Set once the growing arc first reaches 360 degrees; after that the ring is drawn with its
	 * saved sweep, rotated.
	 */
	private boolean fullCircleDrawn = false;
	/**
	 * rotateStart and sweepAngle carry the arc's start and length from the drawing in onDraw into
	 * drawRotatingArc.
	 */
	private int rotateStart = 0;
	public boolean running = false;
	private int sweepAngle = 360;
	private int startAngle = 0;
	Matrix rotateMatrix = null;
	Matrix mMatrix = null;
	boolean started = false;
	int defaultColor = Color.parseColor("#dbfe01");
	private Paint paint = new Paint();
	Paint glowPaint = new Paint();
	float x, y;

	public RecoverProgressBar(Context context) {
		this(context, null);
	}

	public RecoverProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RecoverProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// 获取自定义属性和默认值
		TypedArray mTypedArray = context.obtainStyledAttributes(attrs,R.styleable.RecoverProgressBar);
		roundColor = mTypedArray.getColor(R.styleable.RecoverProgressBar_roundColor, defaultColor);
		roundProgressColor = mTypedArray.getColor(R.styleable.RecoverProgressBar_roundProgressColor, defaultColor);
		textColor = mTypedArray.getColor(R.styleable.RecoverProgressBar_textColor, Color.GREEN);
		// Defaults are raw pixel values (15 px text, 5 px stroke), and max defaults to 100.
		textSize = mTypedArray.getDimension(R.styleable.RecoverProgressBar_textSize, 15);
		strokeWidth = mTypedArray.getDimension(R.styleable.RecoverProgressBar_strokeWidth, 5);
		max = mTypedArray.getInteger(R.styleable.RecoverProgressBar_max, 100);
		showText = mTypedArray.getBoolean(R.styleable.RecoverProgressBar_showText, true);
		style = mTypedArray.getInt(R.styleable.RecoverProgressBar_style, 0);
		init();
		mTypedArray.recycle();
	}

	public int getRoundColor() {
		return roundColor;
	}
	public int getRoundProgressColor() {
		return roundProgressColor;
	}
	public int getTextColor() {
		return textColor;
	}
	public float getStrokeWidth() {
		return strokeWidth;
	}
	public boolean isRunning() {
		return running;
	}

	/**
	 * Each call moves the start 3° and shrinks the sweep 3°, never below 0. started turns false
	 * once sweepAngle reaches 0.
	 */
	public void drawRotatingArc(Canvas canvas, float x, RectF mRectF) {
		if (sweepAngle != 0) {
			rotateStart = (rotateStart + 3) % 360;
			sweepAngle = Math.max(0, sweepAngle - 3);
		} else {
			started = false;
		}
		// The pivot uses x for both coordinates, the centre passed in. Rotating the shader with
		// the arc keeps the gradient aligned to the arc start.
		rotateMatrix.setRotate(rotateStart, x, x);
		sweepShader.setLocalMatrix(rotateMatrix);
		paint.setShader(sweepShader);
		canvas.drawArc(mRectF, rotateStart, sweepAngle, false, paint);
	}
	public void setRunning(boolean running) {
		this.running = running;
		postInvalidate();
	}
	public void setStarted(boolean started) {
		this.started = started;
		// init() also sets running to false, so setRunning(true) has to come after this call.
		if (started)
			init();
		postInvalidate();
	}

	public void setRoundColor(int roundColor) {
		this.roundColor = roundColor;
	}
	public void setRoundProgressColor(int roundProgressColor) {
		this.roundProgressColor = roundProgressColor;
	}

	public synchronized int getMax() {
		return max;
	}
	public synchronized int getProgress() {
		return progress;
	}
	public float getTextSize() {
		return textSize;
	}
	public void setStrokeWidth(float strokeWidth) {
		this.strokeWidth = strokeWidth;
	}

	public void init() {
		rotateStart = 0;
		sweepAngle = 360;
		startAngle = 0;
		progress = 0;
		fullCircleDrawn = false;
		running = false;
		rotateMatrix = new Matrix();
		mMatrix = new Matrix();
	}
	

	@Override
	protected  void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (this.started) {
			/**
			 * 画最外层的大圆环
			 */
			int centre = getWidth() / 2; // 获取圆心的x坐标
			// Example: a 200 px wide view with a 5 px stroke gives centre 100, arc radius 90, dot
			// radius 10 and an arc box from 10 to 190.
			int radius = (int) (centre - strokeWidth * 2); // 圆环的半径
			float radius1 = strokeWidth * 2;
			paint.setColor(roundColor); // 设置圆环的颜色
			paint.setStyle(Paint.Style.STROKE); // 设置空心
			paint.setStrokeWidth(strokeWidth);// 圆环宽度
			paint.setAntiAlias(true); // 消除锯齿
			paint.setShader(null);
			glowPaint.setColor(roundColor); // 设置圆环的颜色
			glowPaint.setStyle(Paint.Style.FILL); // 设置实心
			glowPaint.setStrokeWidth(strokeWidth);// 圆环宽度
			glowPaint.setAntiAlias(true); // 消除锯齿
			// Both shaders are built once and reused, so the sweep centre stays where it was on
			// the first started frame.
			if (sweepShader == null)
				sweepShader = new SweepGradient(centre, centre,
						new int[] { Color.parseColor("#00000000"), defaultColor },
						null);
			// Created while x and y still hold their initial 0, so the gradient is centred on the
			// origin and the translate matrix below moves it onto the dot.
			if (mRadialGradient == null)
				mRadialGradient = new RadialGradient(x, y, radius1,
						new int[] { Color.parseColor("#dbfe01"),Color.parseColor("#dbfe01"), Color.parseColor("#44dbfe01"),Color.parseColor("#11dbfe01") },
						null, Shader.TileMode.CLAMP);
			Log.e("log", centre + "");

			/**
			 * 画进度百分比
			 */
			paint.setStrokeWidth(0);
			paint.setColor(textColor);
			paint.setTextSize(textSize);
			paint.setTypeface(Typeface.DEFAULT_BOLD); // 设置字体
			int percent = (int) (((float) progress / (float) max) * 100); // 中间的进度百分比，先转换成float在进行除法运算，不然都为0
			float textWidth = paint.measureText(percent + "%"); // 测量字体宽度，我们需要根据字体的宽度设置在圆环中间
			// The label appears only with showText on, a non-zero percent and the STROKE style.
			if (showText && percent != 0 && style == STROKE) {
				canvas.drawText(percent + "%", centre - textWidth / 2,
						centre + textSize / 2, paint); // 画出进度百分比
			}
			paint.setStrokeWidth(strokeWidth); // 设置圆环的宽度
			paint.setColor(roundProgressColor); // 设置进度的颜色
			RectF mRectF = new RectF(centre - radius, centre - radius, centre
					+ radius, centre + radius); // 用于定义的圆弧的形状和大小的界限

			/**
			 * 根据进度画圆弧
			 */
			if (running)
				if (progress > 100)
					progress = 0;
				else
					progress++;
			// Angle for the current progress, with max 0 giving 0: progress 50 of 100 gives 180
			// degrees.
			int a = max > 0 ? progress * 360 / max : 0;
			// The arc is drawn from startAngle across a, and its start and length are saved so
			// drawRotatingArc can continue from them once running stops.
			if (!fullCircleDrawn) {
				if (running) {
					sweepShader.setLocalMatrix(rotateMatrix);
					paint.setShader(sweepShader);
					canvas.drawArc(mRectF, startAngle, a, false, paint);
					rotateStart = startAngle;
					sweepAngle = a;
					if (a == 360)
						fullCircleDrawn = true;
				} else if (!running && a != 0) {
					drawRotatingArc(canvas, centre, mRectF);
				}
			} else {
				// After a full ring, the saved 360-degree sweep is drawn from the progress angle,
				// with the shader turned to match, so the ring appears to spin.
				if (running) {
					rotateMatrix.setRotate(a, centre, centre);
					sweepShader.setLocalMatrix(rotateMatrix);
					paint.setShader(sweepShader);
					canvas.drawArc(mRectF, a, sweepAngle, false, paint);
					rotateStart = a;
				} else
					drawRotatingArc(canvas, centre, mRectF);
			}
			// The dot sits on the arc's circle at angle a; Canvas angles grow clockwise with y
			// pointing down, so cos and sin give the matching point.
			x = (float) centre + (float) (radius
					* Math.cos((double) a / 180.0 * Math.PI));
			y = (float) (radius
					* Math.sin((double) a / 180.0 * Math.PI)) + centre;
			mMatrix.setTranslate(x, y);
			mRadialGradient.setLocalMatrix(mMatrix);
			glowPaint.setShader(mRadialGradient);
			canvas.drawCircle(x, y, radius1, glowPaint);
			// Redrawing from inside onDraw keeps the animation going until started is false; after
			// that nothing is drawn and the loop ends.
			invalidate();
		}
	}

	/**
	 * Zero is accepted; onDraw then uses an angle of 0.
	 */
	public synchronized void setMax(int max) {
		if (max < 0) {
			throw new IllegalArgumentException("max not less than 0");
		}
		this.max = max;
	}

	/**
	 * Negative progress throws and values above max are clamped to max. The redraw goes through
	 * postInvalidate, so this may be called off the UI thread.
	 */
	public synchronized void setProgress(int progress) {
		if (progress < 0) {
			throw new IllegalArgumentException("progress not less than 0");
		}
		if (progress > max) {
			progress = max;
		}
		if (progress <= max) {
			this.progress = progress;
			postInvalidate();
		}
	}
	
	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}
	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}

}
