/*
 * Ignores the result value and, while the inbox fragment still has a handler, posts an
 * InboxRefreshRunnable to it.
 */
package com.system.file.view;

import com.system.util.ResultCallback;

class InboxRefreshListener implements ResultCallback {
    final FileInboxFragment fragment;

    InboxRefreshListener(FileInboxFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(final Object code) {
        if (fragment.handler != null) {
            fragment.handler.post(new InboxRefreshRunnable(this));
        }
    }
}
