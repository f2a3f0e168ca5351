package com.system.file.view;

/**
 * Receives the selected path as a String.
 */
public interface PathSelectListener {
	public void onPathSelected(String path);
}
