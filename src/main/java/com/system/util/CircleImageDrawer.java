/*
 * Prepares a circular image fill with a border ring for custom drawing. setBitmap must run first:
 * it wraps the bitmap in a clamped shader whose matrix center-crops it into the area inset by the
 * border, and it sets up the border paint and the circle radius. drawBorder then strokes that
 * circle around the center of a given rectangle, using the fields setBitmap filled in.
 */
package com.system.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

public class CircleImageDrawer {
	// ----------------------------------------------------------------------------
	// Attributes:

	int borderColor = Color.WHITE;
	int borderWidth = 5;

	Paint bitmapPaint = new Paint();
	Paint borderPaint = new Paint();

	BitmapShader mBitmapShader = null;
	Matrix matrix;

	float roundRadius = 0;
	float circleRadius = 0;

	boolean initialized = false;

	// ----------------------------------------------------------------------------
	// Methods:

	public void setBitmap(Bitmap bitmap, int fillHeight, int fillWidth) {
		initialized = true;

		mBitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP,
				Shader.TileMode.CLAMP);

		bitmapPaint.setAntiAlias(true);
		bitmapPaint.setShader(mBitmapShader);

		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setAntiAlias(true);
		borderPaint.setColor(borderColor);
		borderPaint.setStrokeWidth(borderWidth);

		// Integer division happens before Math.min: a 100x100 fill with a 5 px border gives 95 / 2
		// = 47, so the radius is 47, not 47.5.
		circleRadius = Math.min((fillHeight - borderWidth) / 2,
				(fillWidth - borderWidth) / 2);

		final RectF rect1 = new RectF(); // the max drawable area
		rect1.set(borderWidth, borderWidth, fillWidth - borderWidth,
				fillHeight - borderWidth);

		roundRadius = Math.min(rect1.height() / 2, rect1.width() / 2);

		float scale;
		float dx = 0;
		float dy = 0;

		matrix = new Matrix();
		// Passing null resets the matrix to identity before the scale and translation are set.
		matrix.set(null);
		// The bitmap is treated as fillWidth x fillHeight, and the aspect ratios are compared by
		// cross-multiplying. For example, a 100x100 fill with border 5 has a 90x90 rectangle: 9000
		// > 9000 is false, so the else branch gives scale 0.9 and dy 0.
		if (fillWidth * rect1.height() > rect1.width() * fillHeight) { // 图片按高度大小缩放为边框，左右剧中裁剪

			scale = rect1.height() / (float) fillHeight;
			dx = (rect1.width() - fillWidth * scale) * 0.5f;

		} else {// 图片按宽度大小缩放为边框，上下剧中裁剪
			scale = rect1.width() / (float) fillWidth;
			dy = (rect1.height() - fillHeight * scale) * 0.5f;
		}

		matrix.setScale(scale, scale);
		// Offsets are rounded to whole pixels and shifted by borderWidth, so the image starts
		// inside the ring.
		matrix.postTranslate((int) (dx + 0.5f) + borderWidth,
				(int) (dy + 0.5f) + borderWidth);

		mBitmapShader.setLocalMatrix(matrix);
	}

	public void drawBorder(Canvas canvas, RectF viewRect) {
		if (borderWidth == 0) {
			return;
		}

		canvas.drawCircle(viewRect.left + viewRect.width() / 2, viewRect.top
				+ viewRect.height() / 2, circleRadius, borderPaint);
	}
}
