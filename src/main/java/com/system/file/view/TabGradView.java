/*
 * Grid view that measures to its full content height instead of limiting itself, so every row
 * shows when it is placed inside another scrolling container.
 */
package com.system.file.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class TabGradView extends GridView {

	public TabGradView(Context context) {
		super(context);
	}

	public TabGradView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TabGradView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// The size is shifted right by two because the top two bits of a measure spec hold the
		// mode.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);

		super.onMeasure(widthMeasureSpec, expandSpec);

	}

}
