/*
 * Runnable posted by the fragment that asks FileManager to list the folder in FileUtil.storageRoot
 * and report back through a PhoneRefreshListener bound to the fragment.
 */
package com.system.file.view;

import com.system.file.manager.FileManager;
import com.system.util.FileUtil;

class FilePhoneFragment$4 implements Runnable {
	final FilePhoneFragment fragment;
	
	FilePhoneFragment$4(FilePhoneFragment owner) {
		fragment = owner;
	}

	@Override
	public void run() {
		FileManager.getInstance().loadExplorerSdcard(FileUtil.storageRoot,
                new PhoneRefreshListener(fragment));
	}
}
