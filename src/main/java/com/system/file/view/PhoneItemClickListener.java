/*
 * Toggles the checked state of the tapped image and shows it on that cell's checkbox. It then adds
 * or removes a matching FileRecord in FileManager's selected files, keyed by image path, and
 * broadcasts the new file count.
 */
package com.system.file.view;

import android.view.View;
import android.widget.AdapterView;

import com.system.file.dao.ImageItem;
import com.system.file.manager.FileManager;
import com.system.util.ApplicationIshare;
import com.system.wifi.dao.FileRecord;

class PhoneItemClickListener implements AdapterView.OnItemClickListener {
    final FilePhoneFragment2 fragment;

    PhoneItemClickListener(FilePhoneFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Clicks are ignored when nothing is loaded or the position lies past the end of the list.
        if (fragment.files != null && position < fragment.files.size()) {
            fragment.files.get(position).setChecked(!fragment.files.get(position).isChecked());
            Object data = view.getTag();//holder
            if (data instanceof GridItemHolder) {
                GridItemHolder holder = (GridItemHolder) data;
                if (fragment.files.get(position).isChecked()) {
                    holder.checkBox.setChecked(true);
                } else {
                    holder.checkBox.setChecked(false);
                }
            }
            //更新全部选择
            ImageItem imageItem = fragment.files.get(position);
            // A new record is built on every click: the image id goes into flags, the path into
            // the thumbnail path, and order and category are both 2.
            FileRecord fileRecord = new FileRecord();
            fileRecord.setOrder(2);
            fileRecord.setThumbnailPath(imageItem.getPath());
            fileRecord.setFlags(imageItem.getId());
            fileRecord.setFileName(imageItem.getName());
            fileRecord.setSize(imageItem.getSize());
            fileRecord.setCategory(2);


            // Because the key is the path, tapping the same image twice adds and then removes the
            // same entry.
            if (fragment.files.get(position).isChecked()) {
                FileManager.getInstance().getSelectedFiles().put(fileRecord.getThumbnailPath(), fileRecord);
            } else {
                FileManager.getInstance().getSelectedFiles().remove(fileRecord.getThumbnailPath());
            }

            //send broadcast
            ApplicationIshare.getInstance().sendAllFileCountBroadcast();
        }
    }
}
