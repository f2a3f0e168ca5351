/*
 * Callback that receives an untyped result object from an asynchronous operation.
 */
package com.utils;

/**
 * 异步操作返回结果为Object时的回调
 * 
 */
public interface ObjectCallback {
	void onResult(Object result);
}
