/*
 * Holds one request's parameters and response buffer, filled by HttpUtil and read by
 * HttpConnectionTask, which rewrites host and fullUrl when it moves to another host.
 */
package com.utils;

import android.os.Handler;

/*package*/ class RequestInfo
{
	final HttpUtil owner;
	public String host;
	public String path;
	public String fullUrl;
	public int timeoutMs;
	public Handler handler;
	public int method;
	public String postBody;
	public StringBuffer response;
	
	RequestInfo(HttpUtil owner)
	{
		this.owner = owner;
		this.response = new StringBuffer();
		this.fullUrl = null;
		this.timeoutMs = 0;
		this.handler = null;
		this.method = HttpUtil.METHOD_NONE;
		this.postBody = null;
		return;
	}
}
