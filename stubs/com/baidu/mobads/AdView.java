// Stand-in for the Baidu ad network's banner view: its SDK can't be had, and an ad service is not
// rebuilt. It only shows a plain placeholder box naming the network where the banner would be.
package com.baidu.mobads;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

	public AdView(Context context) {
		super(context);
		setText("Baidu ad");
		setGravity(Gravity.CENTER);
		setTextColor(0xFF1E3A6E);
		setBackgroundColor(0xFFD6E4F5);
		setMinHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
				context.getResources().getDisplayMetrics()));
	}
}
