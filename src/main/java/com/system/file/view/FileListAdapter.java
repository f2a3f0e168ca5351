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

/**
 * Reads fragment.files directly. Every lookup assumes the list is non-null while getCount is above
 * 0.
 */
class FileListAdapter extends BaseAdapter {
	final FileListFragment2 fragment;
	private Context mContext;

	public FileListAdapter(FileListFragment2 paramFileListFragment,
			Context paramContext) {
		this.fragment = paramFileListFragment;
		this.mContext = paramContext;
	}

	/**
	 * Linear scan that returns the first index whose MIME type starts with paramChar
	 * (case-insensitive), or -1. getMimeType must be non-empty, since charAt(0) would throw.
	 */
	public int getPositionForLetter(char paramChar) {
		int i = getCount();
		for (int j = 0; j < i; j++) {
			if (this.fragment.files.get(j).getMimeType().toLowerCase().charAt(0) == paramChar) {
				return j;
			}
		}
		return -1;
	}

	public void bindSectionHeader(int paramInt,
			ImageView paramImageView,
			TextView paramTextView, RelativeLayout paramRelativeLayout,
			MediaItem paramVideoItem) {
		// A header appears only on the first row carrying its letter. With first letters a, b, a,
		// headers appear at rows 0 and 1 only. The scan makes each bind O(n).
		if (paramInt == getPositionForLetter(getSectionLetter(paramInt))) {
			paramRelativeLayout.setVisibility(View.VISIBLE);
			// The header shows the uppercase letter, while matching uses lowercase.
			paramTextView.setText(new StringBuilder().append(paramVideoItem.getMimeType().toUpperCase().charAt(0)).toString());
			paramImageView.setVisibility(View.GONE);
			paramImageView.setOnClickListener(new ThumbClickListener(this));
		} else {
			paramRelativeLayout.setVisibility(View.GONE);
		}
	}

	public char getSectionLetter(int paramInt) {
		return this.fragment.files.get(paramInt).getMimeType().toLowerCase().charAt(0);
	}

	@Override
	public int getCount() {
		return this.fragment.files != null ? this.fragment.files.size() : 0;
	}

	@Override
	public Object getItem(int paramInt) {
		return (this.fragment.files != null) && (paramInt < this.fragment.files.size()) ? this.fragment.files
				.get(paramInt) : null;
	}

	@Override
	public long getItemId(int paramInt) {
		// Ids are positions, so they are not stable across reloads.
		return paramInt;
	}

	@Override
	public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
		ViewHolder holder = null;
		// A new row gets a ViewHolder stored as its tag. Recycled rows reuse the tag, so the tag
		// must always be a ViewHolder.
		if (paramView == null) {
			holder = new ViewHolder(this.fragment);
			paramView = LayoutInflater.from(mContext).inflate(R.layout.glview_audios_item, null);
			holder.title = ((TextView) paramView.findViewById(R.id.apkname));
			holder.thumbnail = ((ImageView) paramView.findViewById(R.id.magnifier));
			holder.icon = ((ImageView) paramView.findViewById(R.id.image));
			holder.playButton = ((ImageView) paramView.findViewById(R.id.music_play_state));
			holder.sizeText = ((TextView) paramView.findViewById(R.id.artist));
			holder.checkBox = ((CheckBox) paramView.findViewById(R.id.select_chechbox));
			holder.letterText = ((TextView) paramView.findViewById(R.id.head_text));
			holder.sectionLayout = ((RelativeLayout) paramView.findViewById(R.id.head));
			holder.progressBar = ((ProgressBar) paramView.findViewById(R.id.progressBar));
			holder.statusIcon = ((ImageView) paramView.findViewById(R.id.mask_layout));
			paramView.setTag(holder);
		} else {
			holder = (ViewHolder) paramView.getTag();
		}

		if ( (this.fragment.files != null) && (paramInt < this.fragment.files.size())) {
			MediaItem item = this.fragment.files.get(paramInt);
			// Listeners are rebuilt on every bind because a recycled row now shows a different
			// item.
			holder.sectionLayout.setOnClickListener(new ItemRowClickListener(this));
			bindSectionHeader(paramInt, holder.thumbnail, holder.letterText, holder.sectionLayout, item);
			MediaItem item1 = (MediaItem)getItem(paramInt);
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

			// Calls equals on currentUrl, so it must not be null. Only the row for the current URL
			// shows playback state.
			if (PlaybackManager.currentUrl.equals(item1.getUrl())) {
				if (item1.isPlaying())
					holder.playButton.setImageResource(R.drawable.music_pause);
				else
					holder.playButton.setImageResource(R.drawable.music_play);

				holder.progressBar.setVisibility(View.VISIBLE);
				// Progress is at least 5, so rating 2 shows 5 and rating 40 shows 40.
				if (item1.getRating() < 5)
					holder.progressBar.setProgress(5);
				else
					holder.progressBar.setProgress(item1.getRating());
			} else {
				holder.progressBar.setVisibility(View.GONE);
				holder.playButton.setImageResource(R.drawable.music_play);
			}
		}
		return paramView;
	}
}
