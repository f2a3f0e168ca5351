package com.system.file.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Redraws rows on AUDIO_CHANGE_STATE without reloading files.
 */
class PlayStateReceiver extends BroadcastReceiver {
	final FileListFragment2 fragment;

	PlayStateReceiver(FileListFragment2 paramFileListFragment) {
       this.fragment = paramFileListFragment;
 }

	@Override
	public void onReceive(Context paramContext, Intent paramIntent) {
       // Skipped until refreshList has created the adapter.
       if (("AUDIO_CHANGE_STATE".equals(paramIntent.getAction())) && (this.fragment.adapter != null))
             this.fragment.adapter.notifyDataSetChanged();
 }
}
