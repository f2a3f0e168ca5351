/*
 * Callback that reports whether an operation ended in success or failure.
 */
package com.system.util;

public interface OperationCallback {
	public void onSuccess();
	public void onFailure();
}
