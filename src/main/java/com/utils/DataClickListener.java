/*
 * Base click listener that stores one object given by the caller, so subclasses can read it in
 * onClick.
 */
package com.utils;

import android.view.View;

public abstract class DataClickListener implements View.OnClickListener {

	public Object data;
	
	public DataClickListener(Object data) {
		
		this.data = data;
	}
}
