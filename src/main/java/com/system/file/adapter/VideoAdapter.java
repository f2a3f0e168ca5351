/*
 * Feeds a flat list of VideoItem rows. getView inflates a row once per recycled view, and bindView
 * fills it with title, size, formatted duration and checkbox state. bindView also loads a
 * MediaStore thumbnail through Picasso and makes the play icon open the video's URL. The backing
 * list can be swapped with setItems, and positions past its end bind nothing.
 */
package com.system.file.adapter;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.system.file.dao.VideoItem;
import com.system.util.ApplicationIshare;
import com.system.util.DisplayUtil;
import com.system.util.FileUtil;
import com.system.util.StorageUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class VideoAdapter extends BaseAdapter {

    protected static final String TAG = VideoAdapter.class.getSimpleName();
    private LayoutInflater mInflater;
    private List<VideoItem> items;
    boolean selectable = false;

    private void init(Context context, List<VideoItem> videoItemList) {
        this.items = videoItemList;
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * Appends the id to the video media table for type 6 and to the video thumbnails table for any
     * other type, giving a content URI that Picasso can load.
     */
    private Uri buildVideoUri(int id, int type) {
        Uri baseUri;
        if (type == 6) {
            baseUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        } else {
            baseUri = MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI;
        }
        return ContentUris.withAppendedId(baseUri, id);
    }

    public VideoAdapter(Context context, List<VideoItem> videoItemList) {
        init(context, videoItemList);
    }

    /**
     * Formats the millisecond duration as a GMT time of day and folds the hours into minutes. For
     * example, 3725000 ms formats as "01:02:05", which becomes 62 minutes and is returned as
     * "62:05". Minutes are not zero-padded, so 65000 ms gives "1:05". Because HH rolls over each
     * day, a duration of 24 hours or more loses its whole days.
     */
    public String formatDuration(long duration) {
        String videoDuration = "";
        Date date = new Date(duration);
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        String strDateTime = sdf.format(date);
        String hour = "" + strDateTime.subSequence(0, strDateTime.indexOf(":"));
        String min = "" + strDateTime.subSequence(strDateTime.indexOf(":") + 1, strDateTime.lastIndexOf(":"));
        String seconds = "" + strDateTime.substring(strDateTime.lastIndexOf(":") + 1);
        int minutes = Integer.valueOf(hour) * 60 + Integer.valueOf(min);
        videoDuration = minutes + ":" + seconds;
        return videoDuration;
    }

    /**
     * A position at or past the end of the list returns before anything is bound, so a stale view
     * keeps its old content.
     */
    public void bindView(final VideoItemHolder holder, int pos) {
        if (items == null || items.size() <= pos) {
            return;
        }
        holder.position = pos;
        final VideoItem icon = getItemAt(pos);
        if (icon instanceof CharSequence) {
            holder.title.setText(icon.getTitle());
        } else {
            holder.title.setText(icon.getTitle());
        }
        holder.size.setText(StorageUtils.formatSize(icon.getSize()));
        if (icon.isChecked()) {
            holder.overlay.setVisibility(View.GONE);
            holder.checkBox.setChecked(true);
        } else {
            holder.overlay.setVisibility(View.GONE);
            holder.checkBox.setChecked(false);
        }
        holder.duration.setText(formatDuration(icon.getDuration()));
        // Positive flags are the id of the video's thumbnail row; without one the video's own media id is used
        int flags = icon.getFlags();
        int id = flags > 0 ? flags : icon.getId();
        int type = flags > 0 ? 7 : 6;
        // The placeholder is set before the load, so a recycled row does not show the previous
        // video's frame while this one loads.
        Picasso.with(ApplicationIshare.getInstance()).load(buildVideoUri(id, type))
                .centerCrop().resize((int) DisplayUtil.dpToPx(ApplicationIshare.getInstance().getResources(), 80.0F), (int) DisplayUtil.dpToPx(ApplicationIshare.getInstance().getResources(), 80.0F))
                .placeholder(FileUtil.getSmallIconRes(4)).tag(icon.getUrl()).error(FileUtil.getSmallIconRes(4))
                .into(holder.thumbnail);
        // The listener is rebound on every bind, so a recycled row opens the URL of the item it
        // now shows.
        holder.actionArea.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ApplicationIshare.getInstance().openByType(icon.getUrl(), 4);
            }
        });
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    /**
     * Returns null instead of throwing for a position past the end or when no list is set.
     */
    public VideoItem getItemAt(int position) {
        if (items != null && position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VideoItemHolder holder;
        if (convertView == null) {
            // The row is inflated against the parent without being attached, so the parent's
            // layout params apply.
            convertView = mInflater.inflate(R.layout.item_list_video, parent, false);
            holder = new VideoItemHolder(this);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.thumbnail = ((ImageView) convertView.findViewById(R.id.thumbnail));
            holder.size = (TextView) convertView.findViewById(R.id.size);
            holder.duration = (TextView) convertView.findViewById(R.id.duration);
            holder.overlay = (ImageView) convertView.findViewById(R.id.overlay);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
            holder.actionArea = (ImageView) convertView.findViewById(R.id.playicon);
            convertView.setTag(holder);
        } else {
            holder = (VideoItemHolder) convertView.getTag();
        }
        bindView(holder, position);
        return convertView;
    }

    public void setItems(List<VideoItem> items) {
        this.items = items;
    }
}
