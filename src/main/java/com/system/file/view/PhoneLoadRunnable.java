/*
 * When run from the fragment's handler, asks FileManager to load camera images and report back to
 * a FileLoadCallback for the fragment.
 */
package com.system.file.view;

import com.system.file.manager.FileManager;

class PhoneLoadRunnable implements Runnable {
    final FilePhoneFragment2 fragment;

    PhoneLoadRunnable(FilePhoneFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        FileManager.getInstance().loadCameraImages(fragment.mContext, new FileLoadCallback(fragment));
    }
}
