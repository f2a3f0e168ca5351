package com.system.file.view;

import android.view.View;

/**
 * Sends the list-change broadcast for any tab except the one tagged 2.
 */
class TabClickListener implements View.OnClickListener {

	private final View tabView;

	private final ApkListFragment outer;

	TabClickListener(ApkListFragment outer, View v) {
		this.outer = outer;
		this.tabView = v;
	}

	@Override
	public void onClick(View v) {

		// The tag is the Integer set in createTab. The second tab created gets 2.
		int idx = (Integer) tabView.getTag();
		// Any tab other than the current one switches back to the list
		if (idx != 2) {
			outer.sendListChangeBroadcast();
		}
	}
}
