package com.system.file.view;

import android.widget.CheckBox;
import android.widget.ImageView;

/**
 * This caches one cell's icon and check box with its position.
 */
class FileViewHolder {

	final FilePhoneFragment2 fragment;
	int position;
	ImageView icon;
	CheckBox checkBox;

	FileViewHolder(FilePhoneFragment2 fragment) {
		this.fragment = fragment;
	}

}
