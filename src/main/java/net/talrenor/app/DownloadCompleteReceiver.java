/*
 * Listens for the system download-complete broadcast and forwards the completed download id to the
 * AppDownloader that created it. The downloader is held through a weak reference, so the receiver
 * does not keep it alive; when it has been collected, or the intent carries no id, the event is
 * only logged.
 */
package net.talrenor.app;

import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.lang.ref.WeakReference;

public class DownloadCompleteReceiver extends BroadcastReceiver {
	private WeakReference<AppDownloader> downloaderRef;

	public DownloadCompleteReceiver(AppDownloader parent) {
		downloaderRef = new WeakReference<AppDownloader>(parent);
	}

	@TargetApi(9)
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
			AppDownloader parent = downloaderRef.get();
			long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, AppDownloader.NO_DOWNLOAD_ID);
			if (parent != null && downloadId != AppDownloader.NO_DOWNLOAD_ID) {
				parent.onDownloadComplete(downloadId);
			} else {
				Log.e(AppDownloader.TAG, "parent is null or sth wrong, when onReceive: downloadId=" + downloadId);
			}
		}
	}
}
