/*
 * Scrolls the list to the first item of the letter picked on the side bar, using the lowercased
 * first character of the picked string.
 */
package com.system.file.view;

import android.annotation.SuppressLint;
import android.os.Build;

class SectionListener implements PathSelectListener {

	private final ApkListFragment outer;

	SectionListener(ApkListFragment outer) {
		this.outer = outer;
	}

	@SuppressLint("NewApi")
	@Override
	public void onPathSelected(String path) {
	    if ((path == null) || (path.length() == 0) || outer.adapter == null || outer.listView == null) {
	        return;
	    }

	    int position = outer.adapter.getPositionForSection(path.toLowerCase().charAt(0));

	    // -1 means no item starts with that letter, so the list stays where it is. Below API 11
	    // the list jumps without animation.
	    if (position != -1) {
	    	if (Build.VERSION.SDK_INT >= 11) {
	   
	    		outer.listView.smoothScrollToPositionFromTop(position, 0);
	    		
	    	} else {
	    		outer.listView.setSelection(position);
	    	}
	    }
	}

}
