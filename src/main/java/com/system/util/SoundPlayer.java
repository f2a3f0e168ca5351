/*
 * Plays named sounds through a SoundPool that is loaded lazily and can be released and rebuilt.
 * init creates the pool and the name-to-id map, holding only "enter_success"; clear releases both,
 * and play rebuilds them when needed. All three share one lock, and reentrant monitors let play
 * call clear and init while holding it.
 */
package com.system.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.system.R;

import java.util.HashMap;
import java.util.Map;

public class SoundPlayer
{
	private SoundPool soundPool;
	private Map<String, Integer> soundIds;
	private byte[] lock = new byte[0];
	private boolean loaded = false;
	
	
	public void clear()
	{
		synchronized (lock)
		{
			if(loaded)
			{
				loaded = false;
				soundIds.clear();
				soundPool.release();
				soundPool = null;
			}
		}
	}
	
	public void play(String soundName) 
	{
		synchronized (lock) 
		{
			if (null == soundIds)
			{
				clear();
				init();
			}
			
			// An unknown name triggers a full reload instead of playback, so that call plays
			// nothing.
			if (!soundIds.containsKey(soundName)) 
			{
				clear();
				init();
			}
			else
			{
				int soundId = ((Integer)soundIds.get(soundName)).intValue();
				if (null != soundPool) 
				{
					AudioManager audioManager = (AudioManager) ApplicationIshare.getInstance().getSystemService(Context.AUDIO_SERVICE);
			        // Scales playback to the music stream's current level. For example, level 6 of
			        // a maximum of 15 gives 0.4 for both channels.
			        float volume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
					int streamId = soundPool.play(soundId, 1f, 1f, 1, 0, 1f);
					soundPool.setVolume(streamId, volume, volume);
				}
			}
		}
	}
	
	public void init()
	{
		synchronized (lock)
		{
			if(!loaded)
			{
				loaded = true;
				soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 100);
				soundIds = new HashMap<String, Integer>();
				soundIds.put("enter_success", soundPool.load(ApplicationIshare.getInstance(), R.raw.enter_success, 0));
			}
		}
	}

}
