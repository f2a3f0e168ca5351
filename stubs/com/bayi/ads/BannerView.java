// Stand-in for the Bayi ad network's banner view: its SDK can't be had, and an ad service is not
// rebuilt. It only shows a plain placeholder box naming the network where the banner would be.
package com.bayi.ads;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

public class BannerView extends TextView {

	public BannerView(Context context) {
		super(context);
		setText("Bayi ad");
		setGravity(Gravity.CENTER);
		setTextColor(0xFF5A3A00);
		setBackgroundColor(0xFFF7E7C6);
		setMinHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
				context.getResources().getDisplayMetrics()));
	}
}
