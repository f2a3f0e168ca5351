/*
 * Toggles selection of a tapped row. It flips the item's checked flag, mirrors it on the row's
 * checkbox, adds or removes a FileRecord in FileManager's shared selected-files map, then
 * broadcasts the new counts.
 */
package com.system.file.view;

import android.view.View;
import android.widget.AdapterView;

import com.system.file.dao.MediaItem;
import com.system.util.ApplicationIshare;
import com.system.file.manager.FileManager;
import com.system.wifi.dao.FileRecord;

class ItemClickListener implements AdapterView.OnItemClickListener  {
	final FileListFragment2 fragment;

	ItemClickListener(FileListFragment2 fragment) {
       this.fragment = fragment;
 }

	/**
	 * 点击MediaItem
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
       // A null list or a position past its end is ignored.
       if ( (this.fragment.files != null) && (position < this.fragment.files.size())) {
             this.fragment.files.get(position).setChecked(!this.fragment.files.get(position).isChecked());//表示是否被选中
             // The tapped row's checkbox is set directly, because the adapter is not notified to
             // redraw here.
             if (view != null) {
                   Object tag = view.getTag();
                   if ((tag instanceof ViewHolder)) {
                         ViewHolder holder = (ViewHolder)tag;
                         holder.checkBox.setChecked(this.fragment.files.get(position).isChecked());
                   }
             }

             MediaItem item = this.fragment.files.get(position);
             FileRecord record = new FileRecord();
             record.setOrder(3);
             record.setThumbnailPath(item.getUrl());
             record.setFileName(item.getTitle());
             record.setSize(item.getSize());
             record.setCategory(3);
             // Records are keyed by the item's URL, so selecting the same file again replaces its
             // entry, and deselecting removes it.
             if (this.fragment.files.get(position).isChecked()) {
                   FileManager.getInstance().getSelectedFiles().put(record.getThumbnailPath(), record);
             } else {
                   FileManager.getInstance().getSelectedFiles().remove(record.getThumbnailPath());
			}
			this.fragment.sendSelectCountBroadcast();
			ApplicationIshare.getInstance().sendAllFileCountBroadcast();
       }
 }
}
