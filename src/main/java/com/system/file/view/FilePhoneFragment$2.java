/*
 * Handles taps on the phone file list: a folder tap opens that folder, and any other tap toggles
 * the file's selection. Opening sets the shared storage root, adds a breadcrumb and schedules a
 * reload after 100 ms. Toggling updates the entry, the tapped row's checkbox and the selection map
 * in FileManager, then sends count broadcasts.
 */
package com.system.file.view;

import android.view.View;
import android.widget.AdapterView;

import com.system.file.dao.FileEntry;
import com.system.file.manager.FileManager;
import com.system.util.ApplicationIshare;
import com.system.util.FileUtil;
import com.system.wifi.dao.FileRecord;

class FilePhoneFragment$2 implements AdapterView.OnItemClickListener {
	final FilePhoneFragment fragment;
	
	FilePhoneFragment$2(FilePhoneFragment owner) {
		fragment = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Ignores taps that arrive while the list is cleared or still being reloaded.
		if (fragment.fileItems == null || position >= fragment.fileItems.size()) {
			return;
		}

		final FileEntry entry = fragment.fileItems.get(position);

		// index 6 marks a folder
		if (entry.getIndex() == 6) {
            // The load runnable reads this static root, so it must be set before the reload is
            // posted.
            FileUtil.storageRoot = entry.getPath();

			// Chain pathbar
			fragment.pushBreadcrumb(FileUtil.storageRoot);

			// Refresh & grab fileItems
			fragment.showLoadingState();
			fragment.postLoadFiles(100);
		} else {
			// Only the tapped row's checkbox is updated here; the whole row is not rebound.
			entry.setChecked(!entry.isChecked());
			if (view != null) {
				Object tag = view.getTag();

				if (tag instanceof FileItemHolder) {
					FileItemHolder holder = (FileItemHolder) tag;
					holder.checkBox.setChecked(entry.isChecked());

				}

			}
			// The selection map is keyed by file path, so toggling the same file twice puts and
			// then removes the same key.
			FileRecord fileRecord = new FileRecord();
			fileRecord.setOrder(entry.getIndex());
			fileRecord.setThumbnailPath(entry.getPath());
			fileRecord.setFileName(entry.getFileName());
			fileRecord.setSize(entry.getSize());
			fileRecord.setCategory(6);
			if (entry.isChecked())
				FileManager.getInstance().getSelectedFiles()
						.put(fileRecord.getThumbnailPath(), fileRecord);
			else
				FileManager.getInstance().getSelectedFiles()
						.remove(fileRecord.getThumbnailPath());
			// Notify listeners that the selection count changed
			fragment.broadcastSelectCountChange();
			
			ApplicationIshare.getInstance()
					.sendAllFileCountBroadcast();
		}
	}
}
