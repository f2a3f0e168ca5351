/*
 * Ignores the result value and, while the FilePhoneFragment still has a handler, posts a
 * PhoneReloadRunnable so the refresh runs on that handler.
 */
package com.system.file.view;

import com.system.util.ResultCallback;

class PhoneReloadListener implements ResultCallback {
    final FilePhoneFragment fragment;

    PhoneReloadListener(FilePhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(final Object object) {
        if (fragment.handler != null) {
            fragment.handler.post(new PhoneReloadRunnable(this));
        }
    }
}
