// Stand-in for the phone's download manager (the system download provider behind
// android.app.DownloadManager), which Robolectric lacks: its DownloadManager records requests but
// downloads nothing. This one fetches each request's URL over HTTP into the request's destination
// file, on a thread of its own, and keeps the rows that query() reads. As on a phone, the app hears
// of it on its main thread: a content change of content://downloads/my_downloads/<id> when a row
// changes, and ACTION_DOWNLOAD_COMPLETE when a download ends. No notification, network rules or retry.
package phone;

import android.app.DownloadManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PhoneDownloadManager extends DownloadManager {

	private static final Uri CONTENT_URI = Uri.parse("content://downloads/my_downloads");
	private static final String[] COLUMNS = { COLUMN_ID, COLUMN_TITLE, COLUMN_DESCRIPTION, COLUMN_URI,
			COLUMN_MEDIA_TYPE, COLUMN_TOTAL_SIZE_BYTES, COLUMN_BYTES_DOWNLOADED_SO_FAR, COLUMN_STATUS,
			COLUMN_REASON, COLUMN_LOCAL_URI, COLUMN_LOCAL_FILENAME };

	private static class Download {
		long id;
		Uri uri;
		File file;
		Object title, description, mimeType;
		long total = -1, done;
		int status = STATUS_PENDING, reason;
		volatile boolean removed;
	}

	private final Context context;
	private final Handler main = new Handler(Looper.getMainLooper());
	private final Map<Long, Download> rows = new LinkedHashMap<>();
	private long lastId;

	public PhoneDownloadManager(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public long enqueue(Request request) {
		final Download d = new Download();
		d.uri = (Uri) field(request, "mUri");
		Uri destination = (Uri) field(request, "mDestinationUri");
		d.file = destination != null ? new File(destination.getPath())
				: new File(context.getCacheDir(), String.valueOf(d.uri.getLastPathSegment()));
		d.title = field(request, "mTitle");
		d.description = field(request, "mDescription");
		d.mimeType = field(request, "mMimeType");
		synchronized (rows) {
			d.id = ++lastId;
			rows.put(d.id, d);
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				fetch(d);
			}
		}, "PhoneDownloadManager-" + d.id).start();
		return d.id;
	}

	@Override
	public int remove(long... ids) {
		int count = 0;
		for (long id : ids) {
			Download d;
			synchronized (rows) {
				d = rows.remove(id);
			}
			if (d != null) {
				d.removed = true;
				d.file.delete();
				changed(d, false);
				count++;
			}
		}
		return count;
	}

	@Override
	public Cursor query(Query query) {
		long[] ids = (long[]) field(query, "mIds");
		List<Download> list = new ArrayList<>();
		synchronized (rows) {
			if (ids == null)
				list.addAll(rows.values());
			else
				for (long id : ids)
					if (rows.containsKey(id))
						list.add(rows.get(id));
		}
		MatrixCursor cursor = new MatrixCursor(COLUMNS);
		for (Download d : list) {
			boolean done = d.status == STATUS_SUCCESSFUL;
			cursor.addRow(new Object[] { d.id, text(d.title), text(d.description), d.uri.toString(), text(d.mimeType),
					d.total, d.done, d.status, d.reason, done ? Uri.fromFile(d.file).toString() : null,
					done ? d.file.getAbsolutePath() : null });
		}
		return cursor;
	}

	private void fetch(Download d) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(d.uri.toString()).openConnection();
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
				throw new IOException("HTTP " + connection.getResponseCode());
			d.total = connection.getContentLengthLong();
			d.status = STATUS_RUNNING;
			changed(d, false);
			d.file.getParentFile().mkdirs();
			try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(d.file)) {
				byte[] buffer = new byte[8192];
				int n;
				while (!d.removed && (n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
					d.done += n;
				}
			}
			d.status = STATUS_SUCCESSFUL;
		} catch (IOException e) {
			d.reason = ERROR_HTTP_DATA_ERROR;
			d.status = STATUS_FAILED;
		}
		if (!d.removed)
			changed(d, true);
	}

	/** On the main thread: the row's content change, and the completion broadcast when it ended. */
	private void changed(final Download d, final boolean ended) {
		main.post(new Runnable() {
			@Override
			public void run() {
				context.getContentResolver().notifyChange(ContentUris.withAppendedId(CONTENT_URI, d.id), null);
				if (ended)
					context.sendBroadcast(new Intent(ACTION_DOWNLOAD_COMPLETE).putExtra(EXTRA_DOWNLOAD_ID, d.id)
							.setPackage(context.getPackageName()));
			}
		});
	}

	private static String text(Object value) {
		return value == null ? null : value.toString();
	}

	/** A field of the platform's Request or Query, which hold what the app set and show no getters. */
	private static Object field(Object owner, String name) {
		try {
			java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
