/*
 * Draws a circular progress indicator: a full background ring, an optional centred percentage with
 * a separately sized percent sign, and a coloured arc for the current progress. Colours, sizes,
 * max and text visibility come from styled attributes in the constructor. setProgress clamps its
 * value and schedules a redraw, and onDraw recomputes all geometry from the view width each time.
 */
package com.system.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.jalvatro.share.config.R;

public class RoundProgressBar extends View {
	private Paint mainPaint = new Paint();//设置中间画笔
	private Paint percentPaint = new Paint();//设置中间百分比画笔
	PaintFlagsDrawFilter drawFilter;
	private int roundColor;//设置圆环背景颜色
	private int roundProgressColor;//设置圆环阴影颜色
	private int textColor;//设置字体颜色
	private float textSize;//设置字体大小
	private float percentTextSize;//设置百分号字体大小
	private float strokeWidth;//设置画笔宽度
	private int max;//设置阴影最大值
	private int progress;//设置阴影当前值
	private boolean showText;//设置是否显示字体
	RectF arcRect;

	public RoundProgressBar(Context context) {
		this(context, null);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Attributes are read by position in the styleable array. Unset ones fall back to a red
		// ring, green progress and text, 15 px text, a 5 px stroke, max 100 and visible text.
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.RoundProgressBar);
		roundColor = a.getColor(0,
				0xFFFF0000);
		roundProgressColor = a.getColor(
				1, 0xFF00FF00);
		textColor = a.getColor(3,
				0xFF00FF00);
		textSize = a.getDimension(4, 15);
		percentTextSize = a.getDimension(
				5, 15);
		strokeWidth = a.getDimension(2,
				5);
		max = a.getInteger(6, 100);
		showText = a.getBoolean(7, true);
		// Adds anti-aliasing and bitmap filtering to every paint drawn on a canvas that has this
		// filter installed.
		drawFilter = new PaintFlagsDrawFilter(0,
				Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);  
		a.recycle();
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

	/**
	 * Unlike setProgress, this and the other colour, size and stroke setters do not request a
	 * redraw; the new value appears on the next onDraw.
	 */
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

	public void setStrokeWidth(float pStrokeWidth) {
		this.strokeWidth = pStrokeWidth;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.setDrawFilter(drawFilter);  
		// The vertical centre also uses half the width, so the ring assumes a square view.
		// Subtracting half the stroke keeps the outer edge inside the width: width 200 and stroke
		// 10 give centre 100 and radius 95.
		int centre = getWidth() / 2; // 获取圆心的x坐标
		int radius = (int) (centre - strokeWidth / 2); // 圆环的半径
		mainPaint.reset();//等同于mainPaint = new Paint();没有区别(清空画笔)
		mainPaint.setColor(roundColor); // 设置圆环的颜色
		mainPaint.setStyle(Paint.Style.STROKE); // 设置空心
		mainPaint.setStrokeWidth(strokeWidth); // 设置圆环的宽度
		mainPaint.setAntiAlias(true); // 消除锯齿
		canvas.drawCircle(centre, centre, radius, mainPaint); // 画出圆环
		mainPaint.reset();//等同于mainPaint = new Paint();没有区别(清空画笔)
		mainPaint.setStrokeWidth(0F);//去掉边框粗度
		mainPaint.setColor(textColor);
		mainPaint.setTextSize(textSize); // 设置百分比的字体大小
		mainPaint.setTypeface(Typeface.DEFAULT_BOLD);// 设置字体加粗
		// The cast truncates, so 199 of 200 shows 99.
		int percent = (int) (((float) progress / (float) max) * 100); // 中间的进度百分比，先转换成int
		float textWidth = mainPaint.measureText(percent + "");// 获取百分比的宽度
		Paint.FontMetrics mainFontMetrics = mainPaint.getFontMetrics();
		// top is negative, so this is the height from the line top down to the baseline, used to
		// centre the number vertically.
		float mainTextHeight = (float)Math.ceil(mainFontMetrics.leading-mainFontMetrics.top);
		mainPaint.setAntiAlias(true); // 消除锯齿
		
		percentPaint.reset();//等同于percentPaint = new Paint();没有区别(清空画笔)
		percentPaint.setStrokeWidth(0F);//去掉边框粗度
		percentPaint.setColor(textColor);
		percentPaint.setTextSize(percentTextSize); // 设置百分号的字体大小
		float perTextWidth = percentPaint.measureText("%");// 获取百分号的宽度
		Paint.FontMetrics percentFontMetrics = percentPaint.getFontMetrics();
		float percentTextHeight = (float)Math.ceil(percentFontMetrics.leading-percentFontMetrics.top);
		percentPaint.setAntiAlias(true); // 消除锯齿
		
		if (showText) { // 如果显示文字
			// The number starts half the combined width left of centre, so the "%" begins exactly
			// where the number ends. Its baseline is shifted so that both texts share the same
			// top.
			canvas.drawText(percent + "", centre-(textWidth+perTextWidth)/2, centre+(mainTextHeight/2), mainPaint); // 画出百分比数字
			canvas.drawText("%",centre+textWidth/2-perTextWidth/2, centre-(mainTextHeight/2)+percentTextHeight, percentPaint); // 画出百分号
		}
		mainPaint.reset();//等同于mainPaint = new Paint();没有区别(清空画笔)
		mainPaint.setStrokeWidth(strokeWidth); // 设置圆环的宽度
		mainPaint.setColor(roundProgressColor);
		mainPaint.setAntiAlias(true); // 消除锯齿
		if (arcRect == null) {
			arcRect = new RectF(centre-radius, centre-radius, centre+radius, centre + radius);
		} else {
			arcRect.set(centre-radius, centre-radius, centre+radius, centre + radius);
		}
		// 用于定义的圆弧的形状和大小的界限
		mainPaint.setStyle(Paint.Style.STROKE);
		// The guard avoids integer division by zero. The arc is centred on the circle's bottom (90
		// canvas degrees) and grows both ways: progress 25 of 100 gives start 45 and sweep 90.
		if (max > 0) {
			canvas.drawArc(arcRect, (90-progress*180/max), (progress*360/max), false, mainPaint);
		}
	}

	public synchronized void setMax(int max) {
		if (max < 0) {
			throw new IllegalArgumentException("max not less than 0");
		}
		this.max = max;
	}

	/**
	 * Negative values throw, and values above max are clamped, so 150 with max 100 stores 100.
	 * postInvalidate allows calls from a non-UI thread.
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

	public void setTextColor(int pTextColor) {
		this.textColor = pTextColor;
	}

	public void setTextSize(float pTextSize) {
		this.textSize = pTextSize;
	}
}
