/*
 * Holds one grid cell's position, thumbnail and checkbox for `FilePhoneFragment2`.
 */
package com.system.file.view;

import android.widget.CheckBox;
import android.widget.ImageView;

class GridItemHolder {

	final FilePhoneFragment2 fragment;
	int position;
	ImageView thumbnail;
	CheckBox checkBox;

	GridItemHolder(FilePhoneFragment2 fragment) {
		this.fragment = fragment;
	}

}
