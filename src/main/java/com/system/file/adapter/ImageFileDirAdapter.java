package com.system.file.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.system.file.dao.FileGroup;
import com.system.file.dao.ImageItem;
import com.system.file.service.ThumbnailLoader;
import com.system.util.FileUtil;

import java.util.List;

/**
 * Album rows of the photo page: the first photo as cover, the album's display name (its path
 * field) and the number of photos in it.
 */
public class ImageFileDirAdapter extends BaseAdapter {

    private Context context;
    private List<FileGroup> dirs;

    public ImageFileDirAdapter(Context context, List<FileGroup> dirs) {
        this.context = context;
        this.dirs = dirs;
    }

    /**
     * Does not notify the list, so call notifyDataSetChanged afterwards.
     */
    public void setItems(List<FileGroup> dirs) {
        this.dirs = dirs;
    }

    @Override
    public int getCount() {
        return dirs != null ? dirs.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return dirs != null && position < dirs.size() ? dirs.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_image_file_list, parent, false);
        }
        ImageView cover = (ImageView) convertView.findViewById(R.id.thumbnail);
        TextView name = (TextView) convertView.findViewById(R.id.title);
        TextView count = (TextView) convertView.findViewById(R.id.size);
        FileGroup dir = dirs.get(position);
        List<ImageItem> images = dir.getItems();
        name.setText(dir.getPath());
        count.setText(context.getString(R.string.image_dir_count, images != null ? images.size() : 0));
        if (images != null && images.size() > 0) {
            ImageItem first = images.get(0);
            ThumbnailLoader.loadThumbnail(context, cover, 2, first.getName(), first.getPath(), first.getId());
        } else {
            cover.setImageResource(FileUtil.getSmallIconRes(2));
        }
        return convertView;
    }
}
