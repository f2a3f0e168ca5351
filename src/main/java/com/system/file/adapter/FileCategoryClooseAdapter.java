package com.system.file.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.system.util.FileUtil;

/**
 * The four fixed rows of the file category list. FileCategoryFragment maps row 0 to 3 to inbox,
 * ebooks, documents and APK files, so the order here must stay.
 */
public class FileCategoryClooseAdapter extends BaseAdapter {

    private static final int[] TITLES = { R.string.file_inbox_type, R.string.file_ebooks,
            R.string.file_document_type, R.string.file_uninstall_type };
    private static final int[] SUBTITLES = { R.string.file_inbox_hint, R.string.file_ebooks_hint,
            R.string.file_document_hint, R.string.file_uninstall_hint };
    // File type codes of FileUtil's icons: 6 folder, 5 text, 7 other, 1 apk.
    private static final int[] ICON_TYPES = { 6, 5, 7, 1 };

    private Context context;

    public FileCategoryClooseAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public Object getItem(int position) {
        return context.getString(TITLES[position]);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CategoryItemHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_category_cloose, parent, false);
            holder = new CategoryItemHolder(this);
            holder.container = (LinearLayout) convertView.findViewById(R.id.container);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.subtitle = (TextView) convertView.findViewById(R.id.subtitle);
            convertView.setTag(holder);
        } else {
            holder = (CategoryItemHolder) convertView.getTag();
        }
        holder.icon.setImageResource(FileUtil.getFileIconRes(ICON_TYPES[position]));
        holder.title.setText(TITLES[position]);
        holder.subtitle.setText(SUBTITLES[position]);
        return convertView;
    }
}
