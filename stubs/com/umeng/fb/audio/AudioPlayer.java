package com.umeng.fb.audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import com.umeng.fb.model.Conversation;

import java.io.IOException;

/**
 * Stand-in for the umeng feedback SDK's audio player (decompiled name com.umeng.fb.audio.a): plays
 * an audio reply's file, named by the reply's id in the conversation's folder, one at a time.
 */
public class AudioPlayer {

	private static final String TAG = "AudioPlayer";
	private static AudioPlayer instance;

	private final Context mContext;
	private MediaPlayer player;

	private AudioPlayer(Context context) {
		mContext = context.getApplicationContext() != null ? context
				.getApplicationContext() : context;
	}

	public static synchronized AudioPlayer getInstance(Context context) {
		if (instance == null) {
			instance = new AudioPlayer(context);
		}
		return instance;
	}

	public boolean isPlaying() {
		return player != null && player.isPlaying();
	}

	public void stop() {
		if (player != null) {
			player.release();
			player = null;
		}
	}

	public void play(String replyId) {
		stop();
		String path = Conversation.getMediaPath(mContext, replyId);
		MediaPlayer mp = new MediaPlayer();
		try {
			mp.setDataSource(path);
			mp.prepare();
			mp.start();
			player = mp;
		} catch (IOException e) {
			Log.w(TAG, "could not play " + path, e);
			mp.release();
		}
	}
}
