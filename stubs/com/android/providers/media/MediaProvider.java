package com.android.providers.media;

import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.UriMatcher;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the phone's media provider (authority "media", the MediaStore tables) and its media scanner, which
 * Robolectric lacks. It indexes the files under external storage into SQLite the first time it is asked, as the
 * scanner does when storage is mounted: one files table (images, audio and video rows carry their media type, bucket,
 * title and the metadata the phone's decoder gives through MediaMetadataRetriever), views for images, video and
 * audio, and thumbnail tables whose files it makes itself. It takes inserts of a new file's _data and scan requests
 * (ACTION_MEDIA_SCANNER_SCAN_FILE through {@link ScanReceiver}), and serves the files and their thumbnails. Queries
 * go to SQLite as given: raw SQL in the sort order, aggregate projections, and the "limit" and audio "filter" query
 * parameters.
 */
public class MediaProvider extends ContentProvider {

	private static final int FILES = 1, IMAGES = 2, VIDEO = 3, AUDIO = 4, IMAGE_THUMBS = 5, VIDEO_THUMBS = 6;
	private static final String[] TABLES = { null, "files", "images", "video", "audio", "thumbnails", "videothumbnails" };
	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		String[] paths = { null, "file", "images/media", "video/media", "audio/media", "images/thumbnails", "video/thumbnails" };
		for (int i = 1; i < paths.length; i++) {
			MATCHER.addURI(MediaStore.AUTHORITY, "*/" + paths[i], i);
			MATCHER.addURI(MediaStore.AUTHORITY, "*/" + paths[i] + "/#", i + 10);
		}
	}

	private static MediaProvider instance;
	private SQLiteDatabase db;
	private boolean scanned;

	@Override
	public boolean onCreate() {
		instance = this;
		db = new SQLiteOpenHelper(getContext(), null, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE, _display_name TEXT,"
						+ " title TEXT, title_key TEXT, mime_type TEXT, media_type INTEGER, _size INTEGER, date_added INTEGER,"
						+ " datetaken INTEGER, bucket_id INTEGER, bucket_display_name TEXT, orientation INTEGER, duration INTEGER,"
						+ " artist TEXT, album TEXT, is_alarm INTEGER, is_notification INTEGER, is_podcast INTEGER, is_ringtone INTEGER)");
				db.execSQL("CREATE VIEW images AS SELECT * FROM files WHERE media_type = 1");
				db.execSQL("CREATE VIEW audio AS SELECT * FROM files WHERE media_type = 2");
				db.execSQL("CREATE VIEW video AS SELECT * FROM files WHERE media_type = 3");
				// one MINI_KIND thumbnail per item, under the item's own id
				db.execSQL("CREATE TABLE thumbnails (_id INTEGER PRIMARY KEY, _data TEXT, image_id INTEGER, kind INTEGER)");
				db.execSQL("CREATE TABLE videothumbnails (_id INTEGER PRIMARY KEY, _data TEXT, video_id INTEGER, kind INTEGER)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		}.getWritableDatabase();
		return true;
	}

	/** Scans a file the app names, as the phone's scanner does on ACTION_MEDIA_SCANNER_SCAN_FILE. */
	public static class ScanReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (instance != null && intent.getData() != null)
				instance.scanFile(new File(intent.getData().getPath()), -1);
		}
	}

	private synchronized void scanStorage() {
		if (scanned)
			return;
		scanned = true;
		scanDirectory(Environment.getExternalStorageDirectory());
	}

	private void scanDirectory(File dir) {
		File[] files = dir.listFiles();
		if (files == null || new File(dir, ".nomedia").exists())
			return;
		for (File f : files) {
			if (f.getName().startsWith("."))
				continue;
			if (f.isDirectory())
				scanDirectory(f);
			else
				scanFile(f, -1);
		}
	}

	/** Indexes one file (mediaType -1: by its MIME type) and returns its row id, or -1 when it is gone. */
	synchronized long scanFile(File file, int mediaType) {
		if (!file.isFile())
			return -1;
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		String mime = dot < 0 ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase());
		if (mediaType < 0)
			mediaType = mime == null ? 0 : mime.startsWith("image/") ? 1 : mime.startsWith("audio/") ? 2 : mime.startsWith("video/") ? 3 : 0;
		String path = file.getAbsolutePath();
		File parent = file.getParentFile();
		ContentValues v = new ContentValues();
		v.put("_data", path);
		v.put("_display_name", name);
		v.put("title", dot < 0 ? name : name.substring(0, dot));
		v.put("mime_type", mime);
		v.put("media_type", mediaType);
		v.put("_size", file.length());
		v.put("date_added", System.currentTimeMillis() / 1000);
		v.put("datetaken", file.lastModified());
		v.put("bucket_id", parent.getAbsolutePath().toLowerCase().hashCode());
		v.put("bucket_display_name", parent.getName());
		String lower = path.toLowerCase();
		v.put("is_ringtone", lower.contains("/ringtones/") ? 1 : 0);
		v.put("is_notification", lower.contains("/notifications/") ? 1 : 0);
		v.put("is_alarm", lower.contains("/alarms/") ? 1 : 0);
		v.put("is_podcast", lower.contains("/podcasts/") ? 1 : 0);
		Bitmap frame = null;
		if (mediaType == 1) {
			try {
				int exif = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
				v.put("orientation", exif == ExifInterface.ORIENTATION_ROTATE_90 ? 90 : exif == ExifInterface.ORIENTATION_ROTATE_180 ? 180
						: exif == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0);
			} catch (Exception e) {
				v.put("orientation", 0);
			}
		} else if (mediaType == 2 || mediaType == 3) {
			MediaMetadataRetriever retriever = new MediaMetadataRetriever();
			try {
				retriever.setDataSource(path);
				String title = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
				if (title != null)
					v.put("title", title);
				String artist = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
				v.put("artist", artist != null ? artist : MediaStore.UNKNOWN_STRING);
				String album = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM);
				v.put("album", album != null ? album : parent.getName());
				String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
				v.put("duration", duration != null ? Long.parseLong(duration) : 0);
				if (mediaType == 3)
					frame = retriever.getFrameAtTime(0);
			} catch (Exception e) {
				// a file the decoder can't read keeps the name-based values
			} finally {
				try {
					retriever.release();
				} catch (Exception e) {
				}
			}
		}
		v.put("title_key", MediaStore.Audio.keyFor(v.getAsString("title")));
		long id;
		Cursor c = db.query("files", new String[] { "_id" }, "_data = ?", new String[] { path }, null, null, null);
		try {
			id = c.moveToFirst() ? c.getLong(0) : -1;
		} finally {
			c.close();
		}
		if (id < 0)
			id = db.insert("files", null, v);
		else
			db.update("files", v, "_id = ?", new String[] { String.valueOf(id) });
		if (mediaType == 1)
			frame = decode(path);
		if (frame != null)
			makeThumbnail(frame, id, mediaType == 1 ? "thumbnails" : "videothumbnails", mediaType == 1 ? "image_id" : "video_id");
		return id;
	}

	/** Decodes an image at about thumbnail size: its bounds first, then sampled down (streams, as the decoder reads). */
	private static Bitmap decode(String path) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		try (FileInputStream in = new FileInputStream(path)) {
			BitmapFactory.decodeStream(in, null, o);
		} catch (Exception e) {
			return null;
		}
		o.inSampleSize = Math.max(1, Math.min(o.outWidth / 512, o.outHeight / 384));
		o.inJustDecodeBounds = false;
		try (FileInputStream in = new FileInputStream(path)) {
			return BitmapFactory.decodeStream(in, null, o);
		} catch (Exception e) {
			return null;
		}
	}

	/** Writes a MINI_KIND thumbnail (at most 512x384) to the provider's own folder and records it. */
	private void makeThumbnail(Bitmap frame, long id, String table, String idColumn) {
		float scale = Math.min(1f, Math.min(512f / frame.getWidth(), 384f / frame.getHeight()));
		Bitmap thumb = Bitmap.createScaledBitmap(frame, Math.max(1, (int) (frame.getWidth() * scale)),
				Math.max(1, (int) (frame.getHeight() * scale)), true);
		File dir = new File(getContext().getFilesDir(), "thumbnails");
		dir.mkdirs();
		File out = new File(dir, table + id + ".jpg");
		try (FileOutputStream os = new FileOutputStream(out)) {
			thumb.compress(Bitmap.CompressFormat.JPEG, 85, os);
		} catch (Exception e) {
			return;
		}
		ContentValues v = new ContentValues();
		v.put("_id", id);
		v.put("_data", out.getAbsolutePath());
		v.put(idColumn, id);
		v.put("kind", MediaStore.Images.Thumbnails.MINI_KIND);
		db.insertWithOnConflict(table, null, v, SQLiteDatabase.CONFLICT_REPLACE);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		scanStorage();
		int match = MATCHER.match(uri);
		if (match < 0)
			return null;
		String where = selection;
		List<String> args = new ArrayList<>(selectionArgs == null ? new ArrayList<String>() : Arrays.asList(selectionArgs));
		if (match > 10) {
			where = and(where, "_id = ?");
			args.add(String.valueOf(ContentUris.parseId(uri)));
		}
		String filter = uri.getQueryParameter("filter");
		if (match == AUDIO && filter != null)
			for (String word : filter.trim().split("\\s+")) { // each word in the title, artist or album
				where = and(where, "(title LIKE ? OR artist LIKE ? OR album LIKE ?)");
				for (int i = 0; i < 3; i++)
					args.add("%" + word + "%");
			}
		Cursor c = db.query(TABLES[match % 10], projection, where, args.toArray(new String[0]), null, null, sortOrder,
				uri.getQueryParameter("limit"));
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	private static String and(String where, String clause) {
		return where == null ? clause : "(" + where + ") AND " + clause;
	}

	@Override
	public String getType(Uri uri) {
		int match = MATCHER.match(uri);
		if (match == IMAGE_THUMBS + 10 || match == VIDEO_THUMBS + 10)
			return "image/jpeg";
		if (match < 10)
			return null;
		Cursor c = query(uri, new String[] { "mime_type" }, null, null, null);
		try {
			return c != null && c.moveToFirst() ? c.getString(0) : null;
		} finally {
			if (c != null)
				c.close();
		}
	}

	/** Takes a new file's path (_data) under a media table and indexes that file as the table's kind. */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		scanStorage();
		int match = MATCHER.match(uri);
		String path = values == null ? null : values.getAsString("_data");
		if (match < 0 || match > 10 || path == null)
			return null;
		long id = scanFile(new File(path), match == IMAGES ? 1 : match == AUDIO ? 2 : match == VIDEO ? 3 : -1);
		return id < 0 ? null : ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	/** An item's file, or a thumbnail row's image. */
	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		return ParcelFileDescriptor.open(new File(dataOf(uri)), ParcelFileDescriptor.MODE_READ_ONLY);
	}

	/** Asked for an image of an image or a video (as loadThumbnail does), it gives the item's thumbnail. */
	@Override
	public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts, CancellationSignal signal)
			throws FileNotFoundException {
		int match = MATCHER.match(uri);
		if ((match == IMAGES + 10 || match == VIDEO + 10) && mimeTypeFilter.startsWith("image/")) {
			dataOf(uri);
			Uri thumb = ContentUris.withAppendedId(match == IMAGES + 10 ? MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI
					: MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, ContentUris.parseId(uri));
			return new AssetFileDescriptor(openFile(thumb, "r"), 0, AssetFileDescriptor.UNKNOWN_LENGTH);
		}
		return super.openTypedAssetFile(uri, mimeTypeFilter, opts, signal);
	}

	private String dataOf(Uri uri) throws FileNotFoundException {
		Cursor c = MATCHER.match(uri) > 10 ? query(uri, new String[] { "_data" }, null, null, null) : null;
		try {
			if (c == null || !c.moveToFirst())
				throw new FileNotFoundException(uri.toString());
			return c.getString(0);
		} finally {
			if (c != null)
				c.close();
		}
	}
}
