/*
 * Registered by registerStateReceiver while loading is active. An AUDIO_CHANGE_STATE broadcast
 * redraws the rows once the adapter exists, which updates play icons and progress.
 */
package com.system.file.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PlayStateReceiver extends BroadcastReceiver {
	final FileListFragment2 fragment;

	PlayStateReceiver(FileListFragment2 fragment) {
       this.fragment = fragment;
 }

	@Override
	public void onReceive(Context context, Intent intent) {
       if (("AUDIO_CHANGE_STATE".equals(intent.getAction())) && (this.fragment.adapter != null))
             this.fragment.adapter.notifyDataSetChanged();
 }
}
