/*
 * Reloads a FileListFragment's list on its handler after FileManager reports back, choosing the
 * source from the static FileListFragment.sortMode. Modes 1, 2, 3 and 7 read the app list, 5 the
 * uninstall list and 6 the received files. Each source fills its own cached list on the parent,
 * which is then handed to setFileList.
 */
package com.system.file.view;

import android.view.View;

import com.system.file.manager.FileManager;
import com.system.util.ResultCallback;

import java.util.ArrayList;

class ListRefreshCallback implements ResultCallback {

	final FileListFragment parent;

	ListRefreshCallback(final FileListFragment parent) {
		this.parent = parent;
	}

	@Override
	public void onResult(Object data) {
		// With no handler the result is dropped, and any mode not listed below changes nothing.
		if (parent.handler != null) {
			parent.handler.post(new Runnable() {
				@Override
				public void run() {
					
					if( FileListFragment.sortMode == 1 ||
						FileListFragment.sortMode == 2 ||
						FileListFragment.sortMode == 3 ||
						FileListFragment.sortMode == 7){
						
						// The side bar is shown only in mode 1 and hidden in modes 2, 3 and 7.
						if (FileListFragment.sortMode == 1) {
							if (parent.sideBar != null)
								parent.sideBar.setVisibility(View.VISIBLE);
						} else{
							if (parent.sideBar != null)
								parent.sideBar.setVisibility(View.GONE);
						}

						// A cached list that already exists is cleared and refilled, so the parent
						// keeps the same object.
						if (parent.cachedListS != null)
							parent.cachedListS.clear();
						else
							parent.cachedListS = new ArrayList<>();
						parent.cachedListS.addAll(FileManager.getInstance().getApps());
						parent.setFileList(parent.cachedListS);
						
					}else if( FileListFragment.sortMode == 5){
						
						if (parent.cachedListT != null)
							parent.cachedListT.clear();
						else 
							parent.cachedListT = new ArrayList<>();
						parent.cachedListT.addAll(FileManager.getInstance().getUninstallApps());
						parent.setFileList(parent.cachedListT);					

					}else if( FileListFragment.sortMode == 6){
						
						if (parent.cachedListU != null)
							parent.cachedListU.clear();
						else 
							parent.cachedListU = new ArrayList<>();
						parent.cachedListU.addAll(FileManager.getInstance().getReceivedFiles());
						parent.setFileList(parent.cachedListU);		
				
					}
				}
			});
		}
	}
}
