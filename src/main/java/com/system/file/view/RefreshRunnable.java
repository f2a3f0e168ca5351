/*
 * Runs on the main looper: ignores the callback's object, replaces cachedItems with FileManager's
 * current uninstalled apps, and shows them.
 */
package com.system.file.view;

import com.system.file.manager.FileManager;

class RefreshRunnable implements Runnable {

	private final DataCallback outer;

	RefreshRunnable(DataCallback dataCallback) {
		this.outer = dataCallback;
	}

	@Override
	public void run() {
		outer.fragment.cachedItems.clear();
		outer.fragment.cachedItems.addAll(FileManager.getInstance()
				.getUninstallApps());
		outer.fragment.showItems(outer.fragment.cachedItems);
	}
}
