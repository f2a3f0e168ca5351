/*
 * Click handler for one breadcrumb that trims the path bar back to that crumb and reloads the
 * folder it names. Tapping the current folder does nothing.
 */
package com.system.file.view;

import android.view.View;

import com.system.util.FileUtil;

class FilePhoneFragment$6 implements View.OnClickListener {
	final FilePhoneFragment fragment;
	private final String name;
	private final View view;
	
	FilePhoneFragment$6(FilePhoneFragment owner, String path, View crumb) {
		fragment = owner;
		name = path;
		view = crumb;
	}

	@Override
	public void onClick(View v) {
		if (!FileUtil.storageRoot.equals(name)) {
            // remove root and all folders after
            // the selected one
            int rootPos = (Integer) view
                    .getTag();
            fragment.popBreadcrumbsAbove(rootPos);
            fragment.updateBreadcrumbColors();

            FileUtil.storageRoot = name;

            // When only the root crumb remains, its name is the label text rather than a path, so
            // the external storage path is used instead.
            if (fragment.pathBar.getChildCount() == 1)
                FileUtil.storageRoot = FileUtil.externalStoragePath;
            fragment.showLoadingState();
            fragment.postRefresh(100);
        }
	}
}
