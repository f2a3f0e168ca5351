/*
 * Feeds the fragment's files list to the grid. getCount follows the list size, and getItem and
 * getItemId both return the position itself. getView creates and tags a GridItemHolder once for
 * each recycled view. It then hands the holder to bindView, which loads the thumbnail with Picasso
 * and copies the item's checked flag onto the checkbox. PhoneScrollListener also calls bindView
 * when scrolling stops.
 */
package com.system.file.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.system.R;
import com.system.file.dao.ImageItem;
import com.system.file.service.ThumbnailLoader;
import com.system.util.ApplicationIshare;
import com.system.util.DisplayUtil;
import com.system.util.FileUtil;

class FileSectionAdapter extends BaseAdapter {

    final FilePhoneFragment2 fragment;
    /**
     * PhoneScrollListener sets this to true during touch scrolling and flinging, and to false when
     * the grid goes idle.
     */
    boolean scrolling = false;

    FileSectionAdapter(FilePhoneFragment2 fragment) {
        this.fragment = fragment;
    }

    public void setScrolling(boolean s) {
        scrolling = s;
    }

    @Override
    public int getCount() {
        return fragment.files != null ? fragment.files.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A recycled convertView already carries its holder as its tag, so only new views are inflated
     * and looked up.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridItemHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(fragment.mContext).inflate(R.layout.explorer_item_detail, parent, false);
            holder = new GridItemHolder(fragment);
            holder.thumbnail = (ImageView) convertView.findViewById(R.id.image_thumbnail);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.item_check);

            convertView.setTag(holder);
        } else {
            holder = (GridItemHolder) convertView.getTag();
        }

        bindView(holder, position);

        return convertView;
    }

    /**
     * Returns silently when the position is past the end, for example after onTrimMemory emptied
     * the list. A positive flags value picks kind 2 keyed by flags; otherwise kind 1 keyed by id.
     * For example, flags 0 and id 42 give buildThumbnailUri("42", 1).
     */
    public void bindView(GridItemHolder holder, int position) {
        if (fragment.files == null || fragment.files.size() <= position) {
            return;
        }
        ImageItem item = fragment.files.get(position);
        holder.position = position;

        String thumbnailUri = null;
        if (item.getFlags() > 0) {
            thumbnailUri = ThumbnailLoader.buildThumbnailUri(item.getFlags() + "", 2);
        } else {
            thumbnailUri = ThumbnailLoader.buildThumbnailUri(item.getId() + "", 1);
        }

        // The image is center-cropped to a 120 dp square, with the same small icon as placeholder
        // and error image, and tagged with the item's path as its Picasso request tag.
        Picasso.with(fragment.getActivity().getApplicationContext()).load(thumbnailUri)
                .centerCrop().resize((int) DisplayUtil.dpToPx(ApplicationIshare.getInstance().getResources(), 120.0f),
                (int) DisplayUtil.dpToPx(ApplicationIshare.getInstance().getResources(), 120.0f))
                .placeholder(FileUtil.getSmallIconRes(2)).tag(item.getPath())
                .error(FileUtil.getSmallIconRes(2)).into(holder.thumbnail);

        //checkbox的显示
        if (fragment.files.get(position).isChecked()) {
            // Both branches are needed, because a recycled view may still show the tick of the
            // item it showed before.
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
    }
}
