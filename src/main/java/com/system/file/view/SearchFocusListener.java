/*
 * Records whether the search field has focus, repositions the empty layout through
 * updateSearchGravity to match, and logs each change.
 */
package com.system.file.view;

import android.view.View;

import com.system.util.AppLogger;

class SearchFocusListener implements View.OnFocusChangeListener {
	final FileListFragment2 fragment;

	SearchFocusListener(FileListFragment2 fragment) {
       this.fragment = fragment;
 }

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
       this.fragment.searchFocused = hasFocus;
       this.fragment.updateSearchGravity();
       AppLogger.logDebug(this, "isFocus:" + this.fragment.searchFocused);
 }
}
