/*
 * Posted by PhoneReloadListener, it calls refreshFileList on the listener's fragment when the
 * handler runs it.
 */
package com.system.file.view;

class PhoneReloadRunnable implements Runnable {
    final PhoneReloadListener listener;

    PhoneReloadRunnable(PhoneReloadListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fragment.refreshFileList();
    }
}
