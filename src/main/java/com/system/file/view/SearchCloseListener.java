/*
 * Hides the search bar and empties the query used by the next load. Returning true makes
 * SearchView skip its default close handling.
 */
package com.system.file.view;

import android.support.v7.widget.SearchView;
import android.view.View;

class SearchCloseListener implements SearchView.OnCloseListener {
	final FileListFragment2 fragment;

	SearchCloseListener(FileListFragment2 fragment) {
       this.fragment = fragment;
 }

	@Override
	public boolean onClose() {
       this.fragment.searchContainer.setVisibility(View.GONE);
       this.fragment.query= "";
       return true;
 }
}
