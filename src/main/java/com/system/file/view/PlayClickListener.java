/*
 * Play button handler for one row: it makes its item the current track, toggles playback, records
 * whether this item is now playing, and broadcasts the change.
 */
package com.system.file.view;

import android.view.View;

import com.system.file.dao.MediaItem;
import com.system.util.ApplicationIshare;
import com.system.util.PlaybackManager;

class PlayClickListener implements View.OnClickListener {
	final FileListAdapter adapter;
	private final MediaItem item;

	PlayClickListener(FileListAdapter adapter,
			MediaItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		PlaybackManager.getInstance().setCurrentItem(this.item);
		PlaybackManager.getInstance().togglePlayback();

		// Playing is set only if the current URL still matches this item and the player reports
		// that it is playing.
		if (PlaybackManager.currentUrl.equals(this.item.getUrl())
				&& PlaybackManager.getInstance().isPlaying()) {
			this.item.setPlaying(true);
		} else {
			this.item.setPlaying(false);
		}

		ApplicationIshare.sendAudioChangeBroadcast();
	}
}
