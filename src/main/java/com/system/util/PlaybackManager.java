/*
 * Keeps one shared MediaPlayer and tracks which MediaItem it is playing, so callers set the item
 * and then toggle playback. The static currentUrl records the loaded source, which decides whether
 * a toggle pauses or resumes it or loads a new source. While audio plays, a Handler message
 * re-posts itself every second to update the item's progress and broadcast a change. The
 * completion listener and failed loads clear that state.
 */
package com.system.util;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;

import com.system.file.dao.MediaItem;

import java.io.IOException;

public class PlaybackManager {
	final private int PROGRESS_MESSAGE = 3101;

	/**
	 * Empty means nothing is loaded, so the next togglePlayback call loads the item's URL afresh.
	 */
	public static String currentUrl = "";
	MediaPlayer player;
	MediaItem currentItem;
	Handler handler;
	private static PlaybackManager instance = null;

	private PlaybackManager() {

		if (player == null) {
			player = new MediaPlayer();

			// Reports playback progress in percent once per second while playing
			handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					if (msg.what == PROGRESS_MESSAGE) {
						int current = player.getCurrentPosition();
						int total = player.getDuration();
						// The progress is a whole percent: for example, 30000 ms played of 120000
						// ms gives 3000000 / 120000 = 25.
						currentItem.setRating(current * 100 / total);
						AppLogger.logDebug(this, "process:" + current * 100 / total);
						ApplicationIshare.sendAudioChangeBroadcast();
						// Re-posting keeps the one-second tick going until pause, toggle or
						// completion removes the pending message.
						handler.sendEmptyMessageDelayed(PROGRESS_MESSAGE, 1000);
					}
				}
			};

		}

	}

	public static PlaybackManager getInstance() {
		if (instance == null)
			instance = new PlaybackManager();
		return instance;
	}

	private void startPlayback(String playUrl) {
		try {
			player.reset();
			player.setDataSource(playUrl);
			player.prepare();
			player.start();
			// This check stops a second tick chain from starting when one is already queued.
			if (!handler.hasMessages(PROGRESS_MESSAGE))
				handler.sendEmptyMessageDelayed(PROGRESS_MESSAGE, 1000);

			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {
					// The tick stops first, so no later tick can overwrite the rating that is
					// reset below.
					handler.removeMessages(PROGRESS_MESSAGE);
					currentItem.setPlaying(false);
					currentItem.setRating(0);
					currentUrl = "";
					ApplicationIshare.sendAudioChangeBroadcast();
				}
			});

		} catch (IOException e) {
			// On failure the URL is cleared, so a retry takes the load path again and does not try
			// to resume.
			currentUrl = "";

		}
	}

	public MediaItem getCurrentItem() {
		return currentItem;
	}

	public void pause() {
		if (player.isPlaying() && currentItem != null) {
			handler.removeMessages(PROGRESS_MESSAGE);
			player.pause();

			currentItem.setPlaying(false);
		}
	}

	public void togglePlayback() {
		// currentItem must be set beforehand, through setCurrentItem.
		String playUrl = currentItem.getUrl();
		if (playUrl == null)
			return;

		// For the same URL, only the pause and playing state is toggled. A different URL replaces
		// the loaded source.
		if (playUrl.equals(currentUrl)) {
			if (player.isPlaying()) {
				player.pause();
				handler.removeMessages(PROGRESS_MESSAGE);
			} else {
				player.start();
				if (!handler.hasMessages(PROGRESS_MESSAGE))
					handler.sendEmptyMessage(PROGRESS_MESSAGE);
			}
		} else {
			// The URL is set before loading, so startPlayback can clear it again if the load
			// throws.
			currentUrl = playUrl;
			startPlayback(playUrl);
		}
	}

	public void setCurrentItem(MediaItem currentItem) {
		this.currentItem = currentItem;
	}

	public boolean isPlaying() {
		return player.isPlaying();
	}
}
