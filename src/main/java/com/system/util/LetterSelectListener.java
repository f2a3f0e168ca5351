package com.system.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * Unit helper for the letter index (SideBar): converts scaled pixels to pixels.
 */
public class LetterSelectListener {

	public static float spToPx(Context context, int sp) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
				context.getResources().getDisplayMetrics());
	}
}
