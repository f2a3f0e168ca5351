package com.utils;

/**
 * 回调.
 *
 */
public interface DataCallback {

	/**
	 * 成功回调
	 */
	void onSuccess(Object data);
	
	/**
	 * 失败回调
	 */
	void onFailure(String error);
}
