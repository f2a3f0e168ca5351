/*
 * Caches one audio row's child views, so FileListAdapter looks them up once per inflated row and
 * then reuses them. FileListFragment2 also reads the checkbox and icon from the tags of visible
 * rows.
 */
package com.system.file.view;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ViewHolder  {
	public ImageView thumbnail;//缩略图
	public TextView sizeText;//大小
	public TextView title;//名字
	public ImageView playButton;//播放按钮
	public ImageView icon;
	public CheckBox checkBox;//是否被选中
	public TextView letterText;//显示第一个字母
	public RelativeLayout sectionLayout;//字母的布局
	public ProgressBar progressBar;//进度条
	public ImageView statusIcon;

	final FileListFragment2 fragment;
	public ViewHolder(FileListFragment2 fragment) {
		this.fragment = fragment;
	}	
}
