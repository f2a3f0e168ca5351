/*
 * Ignores the result value and, while the FilePhoneFragment still has a handler, posts a
 * PhoneRefreshRunnable so the refresh runs on that handler.
 */
package com.system.file.view;

import com.system.util.ResultCallback;

class PhoneRefreshListener implements ResultCallback {
    final FilePhoneFragment fragment;

    PhoneRefreshListener(FilePhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(final Object obj) {
        if (fragment.handler != null) {
            fragment.handler.post(new PhoneRefreshRunnable(this));
        }
    }
}
