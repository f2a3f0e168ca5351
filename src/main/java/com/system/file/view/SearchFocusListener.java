package com.system.file.view;

import android.view.View;

import com.system.util.AppLogger;

/**
 * Tracks search focus to reposition the empty message.
 */
class SearchFocusListener implements View.OnFocusChangeListener {
	final FileListFragment2 fragment;

	SearchFocusListener(FileListFragment2 paramFileListFragment) {
       this.fragment = paramFileListFragment;
 }

	@Override
	public void onFocusChange(View paramView, boolean paramBoolean) {
       // Stored first because updateSearchGravity reads this field.
       this.fragment.searchFocused = paramBoolean;
       this.fragment.updateSearchGravity();
       AppLogger.logDebug(this, "isFocus:" + this.fragment.searchFocused);
 }
}
