/*
 * Handles a load result for `FilePhoneFragment2` by ignoring the result object and posting work to
 * the fragment's handler; nothing happens if that handler is null. The posted work refills
 * `fragment.files` with `FileManager`'s camera images and shows either the empty state or the
 * grid. It then creates a `FileSectionAdapter` on the first result and only notifies it
 * afterwards.
 */
package com.system.file.view;

import android.view.View;

import com.system.R;
import com.system.file.dao.ImageItem;
import com.system.file.manager.FileManager;
import com.system.util.ResultCallback;

import java.util.ArrayList;

class FileLoadCallback implements ResultCallback {

	final FilePhoneFragment2 fragment;

	FileLoadCallback(FilePhoneFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResult(Object result) {
		if (fragment.handler != null) {
			fragment.handler.post(new Runnable() {
				@Override
				public void run() {
					if (fragment.files != null) {
						fragment.files.clear();
					} else {
						fragment.files = new ArrayList<ImageItem>();
					}
					fragment.files.addAll(FileManager.getInstance().getCameraImages());
					if (fragment.files.size() <= 0) {
						fragment.emptyLayout.setVisibility(View.VISIBLE);
						fragment.gridView.setVisibility(View.GONE);
						fragment.progressBar.setVisibility(View.GONE);
						fragment.emptyImage.setVisibility(View.VISIBLE);
						fragment.emptyText.setText(fragment.getString(R.string.file_data_empty_hint));
					} else {
						fragment.progressBar.setVisibility(View.GONE);
						fragment.emptyImage.setVisibility(View.GONE);
						fragment.emptyLayout.setVisibility(View.GONE);
						fragment.gridView.setVisibility(View.VISIBLE);
					}
					if (fragment.adapter == null) {
						fragment.adapter = new FileSectionAdapter(fragment);
						fragment.gridView.setAdapter(fragment.adapter);
					} else {
						fragment.adapter.notifyDataSetChanged();
					}
				}
			});
		}
	}
}
