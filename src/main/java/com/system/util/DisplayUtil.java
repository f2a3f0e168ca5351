package com.system.util;

import android.content.res.Resources;
import android.util.TypedValue;

/**
 * Converts density-independent pixels to screen pixels with the display's density.
 */
public class DisplayUtil {

	/**
	 * At density 2 (xhdpi), 10 dp gives 20 px.
	 */
	public static float dpToPx(Resources resources, float dp) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				resources.getDisplayMetrics());
	}
}
