/*
 * Holds the views of one download row so addDownloadItem can fill them; that method assigns the
 * fields after inflation, and mFragment keeps the fragment given at construction.
 */
package com.system.file.view;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下载条目的视图
 */
class ViewHolder2 {
	
    public TextView mVersionText;
    public TextView mSizeText;
    public TextView mDateText;
    public TextView mInstallsText;
    public TextView mDownloadsText;
    public ProgressBar mProgressBar;
    public Button mActionButton;
    public TextView mDescriptionText;
    public ImageView mIconView;
    public TextView mTitleView;

    final AppAdFragment mFragment;

    ViewHolder2(AppAdFragment fragment) {
        mFragment = fragment;
    }

}
