/*
 * Debounces search input. Each change or submit stores the query, shows the loading view and
 * restarts a 500 ms timer as message 801, so only the last edit in a burst starts a load.
 */
package com.system.file.view;

import android.support.v7.widget.SearchView;

class SearchQueryListener implements SearchView.OnQueryTextListener {
	final FileListFragment2 fragment;

	SearchQueryListener(FileListFragment2 fragment) {
       this.fragment = fragment;
 }

	@Override
	public boolean onQueryTextChange(String newText) {
       this.fragment.query = newText;
       this.fragment.showLoading();
       if (this.fragment.handler != null) {
             // For example, typing a at 0 ms queues 801 for 500 ms. Typing b at 200 ms removes it
             // and queues a new one for 700 ms, so one load runs at about 710 ms with query ab.
             if (this.fragment.handler.hasMessages(801))
                   this.fragment.handler.removeMessages(801);
             this.fragment.handler.sendEmptyMessageDelayed(801, 500L);
       }
       return false;
 }

	@Override
	public boolean onQueryTextSubmit(String query) {
       this.fragment.searchView.clearFocus();
       this.fragment.query = query;
       this.fragment.showLoading();
       if (this.fragment.handler != null) {
             if (this.fragment.handler.hasMessages(801))
                   this.fragment.handler.removeMessages(801);
             this.fragment.handler.sendEmptyMessageDelayed(801, 500L);
       }
       return false;
 }
}
