/*
 * Reloads the owning image grid when a local broadcast with action IMAGE_DATA_CHANGE arrives;
 * registerReceiver2 registers it and releaseHandlerAndReceiver removes it.
 */
package com.system.file.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DataChangeReceiver extends BroadcastReceiver {

    final ImageGridFragment owner;

    DataChangeReceiver(ImageGridFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context ctx, Intent intent) {
            if ("IMAGE_DATA_CHANGE".equals(intent.getAction())) {
                owner.loadImages();
            }
    }
}
