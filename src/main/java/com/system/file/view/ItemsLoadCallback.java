/*
 * Applies a finished video load to a VideoListFragment, posting the work to that fragment's
 * handler so every list and view change runs there. The data argument is ignored; the list is
 * reread from FileManager's video store each time, then the fragment shows either the list or its
 * empty message.
 */
package com.system.file.view;

import android.view.View;

import com.system.R;
import com.system.file.adapter.VideoAdapter;
import com.system.file.dao.VideoItem;
import com.system.file.manager.FileManager;
import com.system.util.ApplicationIshare;
import com.system.util.ResultCallback;

import java.util.ArrayList;

class ItemsLoadCallback implements ResultCallback {
	
	final VideoListFragment fragment;
	ItemsLoadCallback(VideoListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResult(Object data) {
		
		// A null handler means the fragment has cleared it or not yet created it, so the result is
		// dropped.
		if (fragment.handler != null) {
			fragment.handler.post(new Runnable() {
				
				@Override
				public void run() {

					// The existing list object is cleared and refilled rather than replaced.
					if (fragment.items != null)
						fragment.items.clear();
					else 
						fragment.items = new ArrayList<VideoItem>();
					
					fragment.items.addAll(FileManager.getInstance().getVideos());
					
					if(fragment.items.size()>0){
						fragment.listView.setVisibility(View.VISIBLE);
						fragment.progressBar.setVisibility(View.GONE);
						fragment.emptyImage.setVisibility(View.GONE);
						fragment.hideLoading();
					}else{
						fragment.showEmptyMessage(fragment.getString(R.string.file_no_content));
						fragment.listView.setVisibility(View.GONE);
						fragment.progressBar.setVisibility(View.GONE);
						fragment.emptyImage.setVisibility(View.VISIBLE);
					}

					// The adapter is kept only when its count equals the new size: 10 and 10
					// updates it in place, while 10 and 12 builds a new adapter and attaches it.
					if (fragment.adapter != null && fragment.adapter.getCount() == fragment.items.size()) {
						fragment.adapter.setItems(fragment.items);
						fragment.adapter.notifyDataSetChanged();
					} else {
						fragment.adapter = new VideoAdapter(ApplicationIshare.getInstance(), fragment.items);
						fragment.listView.setAdapter(fragment.adapter);
					}
					
				}
			});
		}
	}
}
