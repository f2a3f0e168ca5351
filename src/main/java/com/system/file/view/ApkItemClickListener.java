/*
 * Toggles an APK row's selection when it is tapped and copies the new state onto the row's
 * checkbox. It then adds or removes a matching FileRecord in FileManager's shared selection map,
 * keyed by the item's name. For visible items the file path comes from the installed package's
 * source directory, and for hidden items it comes from the item's description. Each accepted tap
 * ends with a broadcast so other views can refresh their selected-file count.
 */
package com.system.file.view;

import android.view.View;
import android.widget.AdapterView;

import com.system.file.adapter.ApkItemHolder;
import com.system.file.adapter.ApkSimpleItemHolder;
import com.system.file.dao.AppInfo;
import com.system.file.manager.FileManager;
import com.system.wifi.dao.FileRecord;
import com.system.util.ActionThrottle;
import com.system.util.AppLogger;
import com.system.util.ApplicationIshare;

class ApkItemClickListener implements AdapterView.OnItemClickListener {

	private final ApkListFragment outer;

	ApkItemClickListener(ApkListFragment outer) {
		this.outer = outer;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		// Taps the throttle rejects do nothing: the item is not even toggled.
		if (ActionThrottle.canDownload()) {
			// A position past the end of the list is ignored, for example after onPause has
			// cleared it.
			if (outer.apkItems == null || position >= outer.apkItems.size())
				return;

			AppInfo item = outer.apkItems.get(position);
			item.setChecked(!item.isChecked());

			if (view != null) {
				Object tag = view.getTag();
				if (tag instanceof ApkItemHolder) {
					ApkItemHolder holder = (ApkItemHolder) tag;
					holder.checkBox.setChecked(item.isChecked());
				} else if (tag instanceof ApkSimpleItemHolder) {
					ApkSimpleItemHolder holder = (ApkSimpleItemHolder) tag;
					holder.checkBox.setChecked(item.isChecked());
				}
			}
			outer.adapter.notifyDataSetChanged();

			String filePath = "";
			// If the package lookup throws, filePath stays empty and the record is still stored
			// with that empty thumbnail path.
			try {
				if (!item.isHidden()) {
					outer.packageManager = ApplicationIshare.getInstance()
							.getPackageManager();
					outer.appInfo = outer.packageManager
							.getApplicationInfo(outer.apkItems
									.get(position).getName(), 0);
					filePath = outer.appInfo.sourceDir;
				} else {
					filePath = item.getDescription();
				}
			} catch (Exception e) {
				AppLogger.logError(this, e);
			}

			AppLogger.logDebug(ApkListFragment.TAG, "filePath:" + filePath);

			FileRecord fileRecord = new FileRecord();
			fileRecord.setOrder(1);
			fileRecord.setThumbnailPath(filePath);
			fileRecord.setOwnerName(item.getName());
			fileRecord.setFileName(item.getNote());
			fileRecord.setSize(item.getSize());
			fileRecord.setCategory(1);
			// Items with the same name share one map entry, so the last toggle wins.
			if (item.isChecked()) {
				FileManager.getInstance().getSelectedFiles()
						.put(fileRecord.getOwnerName(), fileRecord);
			} else {
				FileManager.getInstance().getSelectedFiles()
						.remove(fileRecord.getOwnerName());
			}

			ApplicationIshare.getInstance().sendAllFileCountBroadcast();

		}
	}
}
