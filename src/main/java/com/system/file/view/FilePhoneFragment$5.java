/*
 * Scrolls the breadcrumb bar to its right end, so the newest breadcrumb is visible.
 */
package com.system.file.view;

class FilePhoneFragment$5 implements Runnable {
	final FilePhoneFragment fragment;
	
	FilePhoneFragment$5(FilePhoneFragment owner) {
		fragment = owner;
	}

	@Override
	public void run() {
		fragment.pathScroll
		.scrollTo(fragment.pathBar.getWidth(), 0);
	}
}
