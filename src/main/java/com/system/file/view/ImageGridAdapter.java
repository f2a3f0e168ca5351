/*
 * Supplies the image grid's cells from the owner fragment's items list, reusing each inflated cell
 * through an ImageViewHolder stored as its tag. Slot 0 is drawn as the "all" icon with no
 * thumbnail or checkbox. Every other slot loads a 120 dp center-cropped thumbnail with Picasso and
 * shows the item's checked state. GridScrollListener sets the scrolling flag and calls bindView to
 * redraw the visible cells once scrolling stops.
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

class ImageGridAdapter extends BaseAdapter {

    final ImageGridFragment owner;
    boolean isScrolling = false;

    ImageGridAdapter(ImageGridFragment owner) {
        this.owner = owner;
    }

    /**
     * Does nothing when items is null or the position is past its end, which leaves the cell as it
     * was last bound. Otherwise it stores the position in the holder so later rebinds target the
     * same slot.
     */
    public void bindView(ImageViewHolder holder, int position) {
        if (owner.items != null && owner.items.size() > position) {
            ImageItem item = owner.items.get(position);
            holder.position = position;
            if (position == 0) {
                holder.allIcon.setVisibility(View.VISIBLE);
                holder.thumbnail.setVisibility(View.GONE);
                holder.checkBox.setVisibility(View.GONE);
            } else {
                holder.allIcon.setVisibility(View.GONE);
                holder.thumbnail.setVisibility(View.VISIBLE);
                // A positive flags value selects thumbnail source type 2, keyed by flags;
                // otherwise type 1 is used, keyed by the item id.
                String uri = item.getFlags() > 0
                        ? ThumbnailLoader.buildThumbnailUri(item.getFlags() + "", 2)
                        : ThumbnailLoader.buildThumbnailUri(item.getId() + "", 1);
                // The request is tagged with the item path; the drawable from
                // FileUtil.getSmallIconRes(2) serves as both placeholder and error image.
                Picasso
                        .with(owner.getActivity().getApplicationContext())
                        .load(uri)
                        .centerCrop()
                        .resize((int) DisplayUtil.dpToPx(ApplicationIshare.getInstance().getResources(), 120.0F), (int) DisplayUtil.dpToPx(ApplicationIshare.getInstance().getResources(), 120.0F))
                        .placeholder(FileUtil.getSmallIconRes(2))
                        .tag(item.getPath())
                        .error(FileUtil.getSmallIconRes(2))
                        .into(holder.thumbnail);
                holder.checkBox.setVisibility(View.VISIBLE);
                if (owner.items.get(position).isChecked()) {
                    holder.checkBox.setChecked(true);
                } else {
                    holder.checkBox.setChecked(false);
                }
            }
        }
    }

    public void setScrolling(boolean scrolling) {
        isScrolling = scrolling;
    }

    @Override
    public int getCount() {
        // A null list, as left by onTrimMemory, reports zero cells.
        return owner.items != null ? owner.items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the ImageItem, and getItemId does the same.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(owner.mContext).inflate(R.layout.item_image_grid, parent, false);
            holder = new ImageViewHolder(owner);
            holder.thumbnail = (ImageView) convertView.findViewById(R.id.image);
            holder.allIcon = (ImageView) convertView.findViewById(R.id.ll_all);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
            convertView.setTag(holder);
        } else {
            holder = (ImageViewHolder) convertView.getTag();
        }
        bindView(holder, position);
        return convertView;
    }
}
