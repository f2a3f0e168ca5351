/*
 * Callback that receives the boolean result of an asynchronous operation.
 */
package com.utils;

/**
 * 异步操作返回结果为boolean时的回调
 * 
 */
public interface BooleanCallback {
	void onResult(boolean result);
}
