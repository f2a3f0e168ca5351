/*
 * Draws a resource bitmap stretched to the view's measured size and clipped to a rounded
 * rectangle. The three-argument constructor reads the corner radius and the bitmap from styled
 * attributes. onMeasure stores the size in fields, and onDraw builds a new clipped bitmap from
 * those fields on every pass, so measuring must happen before drawing.
 */
package com.system.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.jalvatro.share.config.R;

public class RoundImageView extends View {
	private Bitmap sourceBitmap;
	private int borderRadius;
	private int measuredWidth;
	private int measuredHeight;
	public RoundImageView(Context context)
	{
		this(context, null);
	}
	public RoundImageView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}
	public RoundImageView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		// Only attributes that are actually set are visited, so if the radius attribute is absent,
		// borderRadius stays 0 and the corners are square.
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.RoundImageView, defStyle, 0);
		int n = a.getIndexCount();
		for (int i = 0; i < n; i++)
		{
			int attr = a.getIndex(i);
			switch (attr)
			{
			case 0: // 圆角半径
				borderRadius = a.getDimensionPixelSize(attr, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, getResources().getDisplayMetrics()));
				break;
			case 1: // 图片资源
				sourceBitmap = BitmapFactory.decodeResource(getResources(), a.getResourceId(attr, 0));
				break;
			default:
				break;
			}
		}
		a.recycle();
	}  
	
	/**
	 * The rounded rectangle is painted first as a mask. With SRC_IN, the bitmap's pixels then show
	 * only where that mask is opaque. Mapping srcRect to dstRect scales the whole source to the
	 * measured size, so the aspect ratio follows the view, not the image.
	 */
	private Bitmap toRoundBitmap(Bitmap bitmap) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);//抗锯齿去边
		Bitmap output = Bitmap.createBitmap(measuredWidth, measuredHeight,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Rect dstRect = new Rect(0, 0, measuredWidth, measuredHeight);//目标位置
		Rect srcRect = new Rect(0,0,bitmap.getWidth(),bitmap.getHeight());//截取位置
		RectF rectF = new RectF(dstRect);
		canvas.drawRoundRect(rectF, borderRadius, borderRadius, paint);//实现圆角

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));//只有两个图片相交的区域才会显示
		canvas.drawBitmap(bitmap, srcRect, dstRect, paint);//只有两个图片相交的区域才会显示
		return output;
	}
	
	
	@Override
	protected void onDraw(Canvas canvas) {
		// Nothing is drawn until a bitmap resource has been supplied.
		if (sourceBitmap == null) {
			return;
		}
		canvas.drawBitmap(toRoundBitmap(sourceBitmap), 0, 0, null);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int specModWidth = MeasureSpec.getMode(widthMeasureSpec);  
		int specSizeWidth = MeasureSpec.getSize(widthMeasureSpec); 
		if(specModWidth == MeasureSpec.EXACTLY){
			measuredWidth = specSizeWidth;
		}else{
			// Example: padding 10 and 10 with a 300-pixel-wide bitmap gives 320. Under AT_MOST 200
			// the width becomes 200, while UNSPECIFIED keeps 320.
			measuredWidth = getPaddingLeft()+getPaddingRight()+(sourceBitmap == null ? 0 : sourceBitmap.getWidth());
			if(specModWidth == MeasureSpec.AT_MOST){
				measuredWidth = Math.min(measuredWidth, specSizeWidth);
			}
		}
		int specModHeight = MeasureSpec.getMode(heightMeasureSpec);  
		int specSizeHeight = MeasureSpec.getSize(heightMeasureSpec); 
		if(specModHeight == MeasureSpec.EXACTLY){
			measuredHeight = specSizeHeight;
		}else{
			measuredHeight = getPaddingTop()+getPaddingBottom()+(sourceBitmap == null ? 0 : sourceBitmap.getHeight());
			if(specModHeight == MeasureSpec.AT_MOST){
				measuredHeight = Math.min(measuredHeight, specSizeHeight);
			}
		}
		// toRoundBitmap sizes its output from these stored fields, not from getWidth or getHeight.
		setMeasuredDimension(measuredWidth, measuredHeight);
	}
	
}
