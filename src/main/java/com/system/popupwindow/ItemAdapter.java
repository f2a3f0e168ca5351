package com.system.popupwindow;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.system.file.manager.DeviceProfile;
import com.system.util.CircleImageView;
import com.system.wifi.dao.ShareKey;

/**
 * Grid of the hotspots found, in the create layout. It reads popup.wifiList on every call; a tap
 * flies the host's avatar to the centre and then joins it (HotspotPopup.animateDeviceIcon).
 */
class ItemAdapter extends BaseAdapter {

	final HotspotPopup popup;

	ItemAdapter(HotspotPopup popup) {
		this.popup = popup;
	}

	@Override
	public int getCount() {
		return popup.wifiList != null ? popup.wifiList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return popup.wifiList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(popup.getContext()).inflate(R.layout.target_share_device_item, parent, false);
		}
		final ShareKey device = popup.wifiList.get(position);
		LinearLayout container = (LinearLayout) convertView.findViewById(R.id.device_item_container);
		final CircleImageView icon = (CircleImageView) convertView.findViewById(R.id.target_icon_image);
		TextView name = (TextView) convertView.findViewById(R.id.target_name_label);
		icon.setImageResource(DeviceProfile.getInstance().getIconAt(device.getRank()));
		name.setText(device.getLabel());
		container.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				popup.animateDeviceIcon(icon, device);
			}
		});
		return convertView;
	}
}
