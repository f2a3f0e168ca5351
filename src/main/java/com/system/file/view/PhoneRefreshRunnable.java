/*
 * Posted by PhoneRefreshListener, it calls refreshFileList on the listener's fragment when the
 * handler runs it.
 */
package com.system.file.view;

class PhoneRefreshRunnable implements Runnable {
    final PhoneRefreshListener listener;

    PhoneRefreshRunnable(PhoneRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fragment.refreshFileList();
    }
}
