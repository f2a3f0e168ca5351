/*
 * Queries the external audio store, excluding alarms, notifications, podcasts and ringtones, and
 * orders the rows by title key. It keeps only rows whose file exists, whose size is positive and
 * whose title is not blank. It builds a MediaItem with a lowercase sort key for each, sorts them
 * with DocumentTitleComparator, and broadcasts them together with the filter text under
 * LOAD_SYSTEM_AUDIO_FINISH.
 */
package com.system.file.service;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;

import com.system.file.dao.MediaItem;
import com.system.util.ApplicationIshare;
import com.system.util.AppLogger;
import com.system.util.MessageBundle;
import com.system.util.TextCleaner;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class LoadAudioThread extends Thread{
	
	/**
	 * The search text is sent to the provider as the "filter" query parameter only when it is not
	 * blank.
	 */
	String filter = "";
	public LoadAudioThread(String filter) {
		this.filter = filter;
	}
	public synchronized void loadAudio() {
		TextCleaner textHelper = TextCleaner.getInstance();

		Uri.Builder builder=MediaStore.Audio.Media.EXTERNAL_CONTENT_URI.buildUpon();
		if (filter != null && filter.trim().length()>0) {
			builder = builder.appendQueryParameter("filter", filter);
		}
		// The "limit" parameter is appended on every query, whether or not a filter is set.
		builder = builder.appendQueryParameter("limit", "0,500");
		
		Cursor audioCursor = null;
		try {
			// A failed query leaves the cursor null, and an empty list is still broadcast.
			audioCursor = ApplicationIshare.getInstance().getContentResolver().query(builder.build(), null, "( is_alarm is null or is_alarm <> 1 ) and ( is_notification is null or is_notification <> 1 ) and (is_podcast is null or is_podcast <> 1 ) and (is_ringtone is null or is_ringtone <> 1 ) ", null, MediaStore.Audio.Media.TITLE_KEY);
		} catch (Exception e) {
			AppLogger.logError(this, e);
		}
		
		ArrayList<MediaItem> items = new ArrayList<MediaItem>();

		if (audioCursor != null) {
			try {
				// getColumnIndexOrThrow throws if any column is absent, which skips to the outer
				// catch with no rows read.
				int idxId = audioCursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
				int idxDisplayName = audioCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE);
				int idxAlbum = audioCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM);
				int idxArtist = audioCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST);
				int idxPath = audioCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
				int idxDuration = audioCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION);
				int idxSize = audioCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE);

				while (audioCursor.moveToNext()) {
					// The per-row try logs a bad row, such as a null path that makes new File
					// throw, and moves on to the next one.
					try {
						int id = audioCursor.getInt(idxId);
						String displayName = audioCursor.getString(idxDisplayName);
						String album = audioCursor.getString(idxAlbum);
						String artist = audioCursor.getString(idxArtist);
						String url = audioCursor.getString(idxPath);
						int duration = audioCursor.getInt(idxDuration);
						long size = audioCursor.getLong(idxSize);

						File file = new File(url);
						if (file.exists()) {

							// When the store reports size 0, the file length is used instead; rows
							// still at 0 are dropped.
							if (size == 0) {
								size = file.length();
							}
							if (size > 0) {
								MediaItem item = new MediaItem();
								item.setId(id);
								if (displayName != null && displayName.trim().length()>0) {
									item.setTitle(displayName);
									
									item.setAlbum(album);
									item.setArtist(artist);
									item.setUrl(url);
									item.setDuration(duration);
									item.setSize(size);
									// The same key rule applies: lowercase copyChars output,
									// replaced by "~" when it does not start with a-z.
									String at = displayName.trim();
									if (at != null && at.trim().length()>0 ) {
										at = textHelper.copyChars(at);
										at = at.toLowerCase();
										item.setMimeType(at);
										if (item.getMimeType()==null || item.getMimeType().length()<=0) {
											item.setMimeType("~");
										}else{
											if (item.getMimeType().charAt(0)<'a' || item.getMimeType().charAt(0)>'z') {
												item.setMimeType("~");
											}
										}
										
									}
									items.add(item);

								}

							}

						}

					} catch (Exception e) {
						AppLogger.logError(this, e);
					}
				}

				try {
					// If the sort throws, the items keep the cursor's title-key order.
					Collections.sort(items, new DocumentTitleComparator());
				} catch (Exception e) {
					AppLogger.logError(this, e);
				}

			} catch (Exception e) {
				// the items read so far are sent unsorted
			} finally {
				// The cursor is closed on every path once it has been opened.
				if (audioCursor != null) {
					audioCursor.close();
				}
			}
		}

		Bundle extras = MessageBundle.wrapObject(items);

		// This local Intent shadows the filter field, which goes with the result so that the
		// receiver can tell it from the result of an older search.
		Intent filter = new Intent();
		filter.setAction("LOAD_SYSTEM_AUDIO_FINISH");
		filter.putExtras(extras);
		filter.putExtra("filter", this.filter);
		LocalBroadcastManager.getInstance(ApplicationIshare.getInstance()).sendBroadcast(filter);
	}
	
	@Override
	public void run() {
		loadAudio();
	}
}
