/*
 * Posted by the fragment's delayed load to start the FileManager load.
 */
package com.system.file.view;

class ApkLoadRunnable implements Runnable {

	private final ApkListFragment outer;

	ApkLoadRunnable(ApkListFragment outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		outer.loadApkList();
	}
}
