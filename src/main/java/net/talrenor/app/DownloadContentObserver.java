/*
 * Forwards DownloadManager content changes to AppDownloader, dispatched through a Handler on the
 * main looper. The form without a URI passes null, which the downloader treats as a list change;
 * the downloader is held weakly, and once collected, a change only produces a log line.
 */
package net.talrenor.app;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.ref.WeakReference;

public class DownloadContentObserver extends ContentObserver {
    private WeakReference<AppDownloader> downloaderRef;

    public DownloadContentObserver(AppDownloader parent) {
        super(new Handler(Looper.getMainLooper()));
        downloaderRef = new WeakReference<AppDownloader>(parent);
    }

    @Override
    public void onChange(boolean selfChange) {
        this.onChange(selfChange, null /* Uri */);
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        AppDownloader parent = downloaderRef.get();
        if (parent != null) {
            parent.onDownloadContentChange(uri);
        } else {
            Log.e(AppDownloader.TAG, "parent is null, when onChange: selfChange=" + selfChange + ", uri=" + uri);
        }
    }
}
