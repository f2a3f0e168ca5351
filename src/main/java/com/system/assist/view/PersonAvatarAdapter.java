/*
 * Supplies one grid cell per icon that DeviceProfile reports. Each cell shows the icon at its
 * position, and the cell matching the activity's selectedIndex also shows a selection mark. Item
 * and id are both the position.
 */
package com.system.assist.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.system.file.manager.DeviceProfile;

class PersonAvatarAdapter extends BaseAdapter {

    final PersonAvatarActivity activity;

    public PersonAvatarAdapter(PersonAvatarActivity act) {
        activity = act;
    }

    @Override
    public int getCount() {
        return DeviceProfile.getInstance().getIconCount();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        AvatarViewHolder holder;

        // Inflates and tags a holder only for new cells; recycled cells reuse the holder from
        // their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity)
                    .inflate(R.layout.avatar_grid_view_item, parent, false);
            holder = new AvatarViewHolder();
            holder.thumbnail = (ImageView) convertView.findViewById(R.id.image_view);
            holder.selectedMark = (ImageView) convertView.findViewById(R.id.item_selected_mark);
            convertView.setTag(holder);
        } else {
            holder = (AvatarViewHolder) convertView.getTag();
        }

        // Both branches set visibility, because a recycled cell may still show the mark from a
        // previous position; e.g. with selectedIndex 2, only cell 2 shows it.
        if (position == activity.selectedIndex) {
            holder.selectedMark.setVisibility(View.VISIBLE);
        } else {
            holder.selectedMark.setVisibility(View.GONE);
        }

        holder.thumbnail.setImageResource(DeviceProfile.getInstance()
                .getIconAt(position));

        return convertView;
    }

}
