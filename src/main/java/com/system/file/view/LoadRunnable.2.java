package com.system.file.view;

/**
 * Starts the APK load when the delayed post from scheduleLoad fires.
 */
class LoadRunnable implements Runnable {

	private final ApkListFragment outer;

	LoadRunnable(ApkListFragment outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		outer.loadApkList();
	}
}
