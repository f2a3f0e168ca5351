/*
 * Binds the fragment's shared files list to audio rows. getView inflates a new row or reuses one,
 * caches its child views in a ViewHolder tag, then fills the title, size, checkbox and play
 * controls from the MediaItem at that position. Rows are grouped by the first letter of each
 * item's MIME type. getPositionForLetter serves both the headers and sidebar scrolling. Every read
 * goes through fragment.files, so the fragment must refill that list and notify the adapter before
 * rows change.
 */
package com.system.file.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.system.R;
import com.system.file.dao.MediaItem;
import com.system.util.PlaybackManager;
import com.system.util.StorageUtils;

class FileListAdapter extends BaseAdapter {
	final FileListFragment2 fragment;
	private Context mContext;

	public FileListAdapter(FileListFragment2 fragment,
			Context context) {
		this.fragment = fragment;
		this.mContext = context;
	}

	/**
	 * Linear scan that returns the first index whose MIME type starts with letter
	 * (case-insensitive), or -1. getMimeType must be non-empty, since charAt(0) would throw.
	 */
	public int getPositionForLetter(char letter) {
		int count = getCount();
		for (int j = 0; j < count; j++) {
			if (this.fragment.files.get(j).getMimeType().toLowerCase().charAt(0) == letter) {
				return j;
			}
		}
		return -1;
	}

	/**
	 * Shows the letter header only on the first row that has its letter. For example, with MIME
	 * types audio/mpeg and audio/ogg, rows 0 and 1 both map to 'a' and getPositionForLetter
	 * returns 0, so row 0 shows the header and row 1 hides it. Matching is done in lower case,
	 * while the shown letter is upper case.
	 */
	public void bindSectionHeader(int position,
			ImageView thumbnail,
			TextView letterText, RelativeLayout sectionLayout,
			MediaItem item) {
		if (position == getPositionForLetter(getSectionLetter(position))) {
			sectionLayout.setVisibility(View.VISIBLE);
			letterText.setText(new StringBuilder().append(item.getMimeType().toUpperCase().charAt(0)).toString());
			thumbnail.setVisibility(View.GONE);
			thumbnail.setOnClickListener(new ThumbClickListener(this));
		} else {
			sectionLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Uses the same lower-cased first-letter rule as getPositionForLetter, so the comparison in
	 * bindSectionHeader finds this row's own group.
	 */
	public char getSectionLetter(int position) {
		return this.fragment.files.get(position).getMimeType().toLowerCase().charAt(0);
	}

	@Override
	public int getCount() {
		// files is null before the first load and after onTrimMemory frees it; the list then has
		// no rows.
		return this.fragment.files != null ? this.fragment.files.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return (this.fragment.files != null) && (position < this.fragment.files.size()) ? this.fragment.files
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only new rows are inflated. Recycled rows get their views back from the tag, so every
		// field below must be set on each bind, or a previous item's state would show.
		if (convertView == null) {
			holder = new ViewHolder(this.fragment);
			convertView = LayoutInflater.from(mContext).inflate(R.layout.glview_audios_item, null);
			holder.title = ((TextView) convertView.findViewById(R.id.apkname));
			holder.thumbnail = ((ImageView) convertView.findViewById(R.id.magnifier));
			holder.icon = ((ImageView) convertView.findViewById(R.id.image));
			holder.playButton = ((ImageView) convertView.findViewById(R.id.music_play_state));
			holder.sizeText = ((TextView) convertView.findViewById(R.id.artist));
			holder.checkBox = ((CheckBox) convertView.findViewById(R.id.select_chechbox));
			holder.letterText = ((TextView) convertView.findViewById(R.id.head_text));
			holder.sectionLayout = ((RelativeLayout) convertView.findViewById(R.id.head));
			holder.progressBar = ((ProgressBar) convertView.findViewById(R.id.progressBar));
			holder.statusIcon = ((ImageView) convertView.findViewById(R.id.mask_layout));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if ( (this.fragment.files != null) && (position < this.fragment.files.size())) {
			MediaItem item = this.fragment.files.get(position);
			holder.sectionLayout.setOnClickListener(new ItemRowClickListener(this));
			bindSectionHeader(position, holder.thumbnail, holder.letterText, holder.sectionLayout, item);
			MediaItem item1 = (MediaItem)getItem(position);
			holder.title.setText(item1.getTitle());
			holder.playButton.setOnClickListener(new PlayClickListener(this, item1));
			holder.sizeText.setText(StorageUtils.formatSize(item1.getSize()));
			if (item1.isChecked()) {
				holder.statusIcon.setVisibility(View.GONE);
				holder.checkBox.setChecked(true);
			} else {
				holder.statusIcon.setVisibility(View.GONE);
				holder.checkBox.setChecked(false);
			}

			if (PlaybackManager.currentUrl.equals(item1.getUrl())) {
				if (item1.isPlaying())
					holder.playButton.setImageResource(R.drawable.music_pause);
				else
					holder.playButton.setImageResource(R.drawable.music_play);

				holder.progressBar.setVisibility(View.VISIBLE);
				// Progress shows for the current track only, with a floor of 5. For example,
				// rating 2 shows as 5 and rating 40 shows as 40.
				if (item1.getRating() < 5)
					holder.progressBar.setProgress(5);
				else
					holder.progressBar.setProgress(item1.getRating());
			} else {
				holder.progressBar.setVisibility(View.GONE);
				holder.playButton.setImageResource(R.drawable.music_play);
			}
		}
		return convertView;
	}
}
