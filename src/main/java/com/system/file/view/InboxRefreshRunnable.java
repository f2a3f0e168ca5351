/*
 * Rebuilds the inbox list from FileManager's checked files on the fragment's handler. It switches
 * between the empty state and the list, then creates the adapter or notifies it of the change.
 */
package com.system.file.view;

import android.view.View;
import android.widget.ListView;

import com.system.R;
import com.system.file.manager.FileManager;

class InboxRefreshRunnable implements Runnable {
    final InboxRefreshListener listener;

    InboxRefreshRunnable(InboxRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // The same list object is kept and only its contents are replaced.
        listener.fragment.fileItems.clear();
        listener.fragment.fileItems.addAll(FileManager.getInstance().getCheckedIshareFiles());
        // When empty, the loading container shows the no-files text and icon with the spinner
        // hidden; otherwise the list is shown and the loading container is hidden.
        if (listener.fragment.fileItems.size() <= 0) {
            listener.fragment.listContainer.setVisibility(View.GONE);
            listener.fragment.loadingContainer.setVisibility(View.VISIBLE);
            listener.fragment.statusText.setText(listener.fragment.getString(R.string.file_empty_available_files));
            listener.fragment.progressBar.setVisibility(View.GONE);
            listener.fragment.emptyIcon.setVisibility(View.VISIBLE);
        } else {
            listener.fragment.listContainer.setVisibility(View.VISIBLE);
            listener.fragment.loadingContainer.setVisibility(View.GONE);
            listener.fragment.progressBar.setVisibility(View.GONE);
            listener.fragment.emptyIcon.setVisibility(View.GONE);
        }

        listener.fragment.loadTask = new FolderNameComparator();

        // On the first run the list view is looked up from the root view and given a new adapter.
        if (listener.fragment.listView == null) {
            listener.fragment.listView = (ListView) listener.fragment.rootView.findViewById(android.R.id.list);
            listener.fragment.adapter = listener.fragment.new ExplorerFileAdapter();
            ((ListView) listener.fragment.listView).setAdapter(listener.fragment.adapter);
        }
        // After the first run's lookup the adapter is no longer null. So even on that first run
        // control reaches the else branch, which notifies the adapter and jumps to the top.
        if (listener.fragment.adapter == null) {
            listener.fragment.adapter = listener.fragment.new ExplorerFileAdapter();
            ((ListView) listener.fragment.listView).setAdapter(listener.fragment.adapter);
        } else {
            listener.fragment.adapter.notifyDataSetChanged();
            listener.fragment.listView.setSelection(0);
        }
    }
}
