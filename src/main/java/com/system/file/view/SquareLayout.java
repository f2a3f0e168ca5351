/*
 * Relative layout that always measures itself as a square whose side is the width it is given. The
 * default size from the width spec is passed as an exact spec for both dimensions, so the height
 * spec never affects the result.
 */
package com.system.file.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareLayout extends RelativeLayout {

	public SquareLayout(Context context) {
		super(context);
	}

	public SquareLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SquareLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(0, widthMeasureSpec);
		int height = getDefaultSize(0, heightMeasureSpec);
		setMeasuredDimension(width, height);

		int w = getMeasuredWidth();
		int h = getMeasuredHeight();
		// The same exact width is used for the height; for example, a 300 px wide slot yields a
		// 300 × 300 layout.
		int sp = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
		super.onMeasure(sp, sp);
	}

}
