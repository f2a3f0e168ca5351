package com.umeng.fb.model;

/**
 * Stand-in for the umeng feedback SDK's conversation listener (decompiled name
 * com.umeng.fb.model.c): told after the conversation's replies change.
 */
public interface OnChangeListener {

	void onChange();
}
