/*
 * Scrolls the list to the first row whose MIME type starts with the letter the sidebar reports,
 * matched without regard to case.
 */
package com.system.file.view;

import android.annotation.SuppressLint;
import android.os.Build;

class LetterScrollListener implements PathSelectListener {
	final FileListFragment2 fragment;

	LetterScrollListener(FileListFragment2 fragment) {
       this.fragment = fragment;
 }

	@Override
	@SuppressLint({ "NewApi" })
	public void onPathSelected(String letter) {
       if ((letter != null) && (letter.length() != 0) && (this.fragment.adapter != null) && (this.fragment.listView != null)) {
             int position = this.fragment.adapter.getPositionForLetter(letter.toLowerCase().charAt(0));
             // A letter with no matching row (-1) does nothing. API 11 and later scroll smoothly,
             // putting the row at the top; earlier versions jump with setSelection.
             if (position != -1) {
                   if (Build.VERSION.SDK_INT >= 11)
                         this.fragment.listView.smoothScrollToPositionFromTop(position, 0);
                   else
                         this.fragment.listView.setSelection(position);
             }
       }
 }
}
