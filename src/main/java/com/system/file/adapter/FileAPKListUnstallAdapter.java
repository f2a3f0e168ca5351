package com.system.file.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.system.file.dao.AppInfo;
import com.system.file.service.ThumbnailLoader;
import com.system.util.FileUtil;
import com.system.util.StorageUtils;

import java.util.List;

/**
 * List adapter for the APK files found on storage. Mode 1 rows also show the file date
 * (ApkItemHolder); other modes use the shorter ApkSimpleItemHolder row. While the list scrolls only
 * the default icon is set; ScrollListener binds the visible rows again once it stops.
 */
public class FileAPKListUnstallAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context context;
    private List<AppInfo> items;
    private int mode;
    boolean scrolling = false;

    public FileAPKListUnstallAdapter(Context context, List<AppInfo> items, int mode) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.items = items;
        this.mode = mode;
    }

    /**
     * Does not notify the list, so call notifyDataSetChanged afterwards.
     */
    public void setItems(List<AppInfo> items) {
        this.items = items;
    }

    public void setScrolling(boolean scrolling) {
        this.scrolling = scrolling;
    }

    /**
     * Returns the first section start (readOnly, set by ApkListFragment.showItems) whose sort key
     * begins with the character code section, or -1 when there is none.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            AppInfo item = items.get(i);
            if (item.isReadOnly() && item.getMimeType().toLowerCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    public void bindView(ApkItemHolder holder, int position) {
        if (items == null || position >= items.size()) {
            return;
        }
        holder.position = position;
        AppInfo item = items.get(position);
        holder.date.setText(item.getDateText());
        bindCommon(item, holder.title, holder.size, holder.thumbnail, holder.overlay, holder.checkBox);
    }

    public void bindView(ApkSimpleItemHolder holder, int position) {
        if (items == null || position >= items.size()) {
            return;
        }
        holder.position = position;
        bindCommon(items.get(position), holder.title, holder.size, holder.thumbnail, holder.overlay,
                holder.checkBox);
    }

    private void bindCommon(AppInfo item, TextView title, TextView size, ImageView thumbnail,
            ImageView overlay, CheckBox checkBox) {
        title.setText(item.getNote());
        size.setText(StorageUtils.formatSize(item.getSize()));
        overlay.setVisibility(View.GONE);
        checkBox.setChecked(item.isChecked());
        if (scrolling) {
            thumbnail.setImageResource(FileUtil.getSmallIconRes(1));
        } else {
            // The icon is read from the archive: name is the package, description the APK path.
            ThumbnailLoader.loadThumbnail(context, thumbnail, 1, item.getName(), item.getDescription(), 0);
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return mode == 1 ? 0 : 1;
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
        if (mode == 1) {
            ApkItemHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.glview_apks_item, parent, false);
                holder = new ApkItemHolder(this);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.size = (TextView) convertView.findViewById(R.id.size);
                holder.date = (TextView) convertView.findViewById(R.id.date);
                holder.thumbnail = (ImageView) convertView.findViewById(R.id.thumbnail);
                holder.overlay = (ImageView) convertView.findViewById(R.id.overlay);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
                convertView.setTag(holder);
            } else {
                holder = (ApkItemHolder) convertView.getTag();
            }
            bindView(holder, position);
        } else {
            ApkSimpleItemHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.glview_apks_item_no_head, parent, false);
                holder = new ApkSimpleItemHolder(this);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.size = (TextView) convertView.findViewById(R.id.size);
                holder.thumbnail = (ImageView) convertView.findViewById(R.id.thumbnail);
                holder.overlay = (ImageView) convertView.findViewById(R.id.overlay);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
                convertView.setTag(holder);
            } else {
                holder = (ApkSimpleItemHolder) convertView.getTag();
            }
            bindView(holder, position);
        }
        return convertView;
    }
}
