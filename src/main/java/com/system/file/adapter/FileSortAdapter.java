package com.system.file.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.system.file.dao.ItemRecord;
import com.system.util.DateUtils;
import com.system.util.FileUtil;
import com.system.util.MimeUtils;
import com.system.util.StorageUtils;

import java.util.Date;
import java.util.List;

/**
 * List adapter for document and ebook rows (ItemRecord): title, size, date added, an icon by file
 * type and the check state. The records' mimeType field holds their sort key.
 */
public class FileSortAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<ItemRecord> items;

    public FileSortAdapter(Context context, List<ItemRecord> items) {
        this.mInflater = LayoutInflater.from(context);
        this.items = items;
    }

    /**
     * Does not notify the list, so call notifyDataSetChanged afterwards.
     */
    public void updateData(List<ItemRecord> items) {
        this.items = items;
    }

    /**
     * Returns the first row whose lowercased sort key starts with the character code section, or
     * -1 when none does.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String key = items.get(i).getMimeType();
            if (key != null && key.length() > 0 && key.toLowerCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    public void bindView(SortItemHolder holder, int position) {
        if (items == null || position >= items.size()) {
            return;
        }
        ItemRecord item = items.get(position);
        holder.title.setText(item.getTitle());
        holder.size.setText(StorageUtils.formatSize(item.getSize()));
        // The loaders store MediaStore's date added, which is in seconds.
        holder.date.setText(DateUtils.formatDay(new Date(item.getTimestamp() * 1000L)));
        String extension = FileUtil.getLowerCaseExtension(item.getUrl());
        holder.thumbnail.setImageResource(FileUtil.getFileIconRes(
                FileUtil.getFileTypeCode(MimeUtils.getMimeType(extension))));
        holder.overlay.setVisibility(View.GONE);
        holder.checkBox.setChecked(item.isChecked());
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items != null && position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SortItemHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_file_list, parent, false);
            holder = new SortItemHolder(this);
            holder.container = (LinearLayout) convertView.findViewById(R.id.container);
            holder.thumbnail = (ImageView) convertView.findViewById(R.id.thumbnail);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.size = (TextView) convertView.findViewById(R.id.size);
            holder.date = (TextView) convertView.findViewById(R.id.date);
            holder.overlay = (ImageView) convertView.findViewById(R.id.overlay);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
            convertView.setTag(holder);
        } else {
            holder = (SortItemHolder) convertView.getTag();
        }
        bindView(holder, position);
        return convertView;
    }
}
