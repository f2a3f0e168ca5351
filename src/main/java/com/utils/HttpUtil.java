/*
 * Starts asynchronous HTTP requests: each start call fills a RequestInfo, may switch mobile data
 * off and wait a second on the caller's thread, then runs an HttpConnectionTask on a new thread
 * that calls recoverGprs when it finishes. The instance fields are shared between the caller and
 * every task started from it, so overlapping requests on one instance see the latest context and
 * switch flag.
 */
package com.utils;

import android.content.Context;
import android.os.Handler;

public class HttpUtil
{
	Context mContext;
	private boolean noGprsSwitch;
	/**
	 * Read later by recoverGprs on the task thread. A later start call on the same instance
	 * replaces mContext and keeps this value set until recovery clears it.
	 */
	private boolean gprsWasEnabled;

	public static final int METHOD_GET = 0;
	public static final int METHOD_POST = 1;
	/**
	 * Matches neither case in HttpConnectionTask's switch, so the connection keeps its default
	 * method.
	 */
	public static final int METHOD_NONE = 2;
	public static final int DEFAULT_RETRY_LIMIT = 50;
	/**
	 * RESULT codes are the Message.what values a caller's Handler receives.
	 */
	public static final int RESULT_SUCCESS = 0;
	public static final int RESULT_REDIRECT = 1;
	public static final int RESULT_ERROR = -1;

	/**
	 * Runs on the calling thread, so a start call blocks about one second whenever it turns data
	 * off.
	 */
	private void disableGprs(Context context)
	{
		if (!noGprsSwitch)
		{
			boolean enabled = MobileDataHelper.getInstance(context).isMobileDataEnabled();
			// Stays set while an earlier request on this instance has not yet recovered data.
			gprsWasEnabled = gprsWasEnabled || enabled;
			Logger.info("vi", "HttpUtil : colseGprs status=" + gprsWasEnabled);
			if (enabled)
			{
				MobileDataHelper.getInstance(context).setMobileDataEnabled(false);
				// wait until close gprs done
				try
				{
					Thread.sleep(1000);
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			}
		}
		return;
	}

	/**
	 * Turns data on only if an earlier disable saw it enabled, then clears the flag so a second
	 * finishing task does nothing.
	 */
	final void recoverGprs(Context context)
	{
		if (!noGprsSwitch && gprsWasEnabled)
		{
			Logger.info("vi", "HttpUtil : recoverGprs");
			MobileDataHelper.getInstance(context).setMobileDataEnabled(true);
			gprsWasEnabled = false;
		}
		return;
	}

	public void startGet(Context context, String host, String path, int timeoutMs, Handler handler,
			boolean noGprsSwitch)
	{
		RequestInfo reqInfo = new RequestInfo(this);

		reqInfo.host = host;
		reqInfo.path = path;
		reqInfo.fullUrl = host + path;
		reqInfo.timeoutMs = timeoutMs;
		reqInfo.handler = handler;
		reqInfo.response = new StringBuffer();
		reqInfo.method = METHOD_GET;

		mContext = context;
		// The flag is per instance, so it also governs recoverGprs for any task still running from
		// an earlier call.
		this.noGprsSwitch = noGprsSwitch;
		disableGprs(mContext);
		Thread t = new Thread(new HttpConnectionTask(this, reqInfo));
		t.start();
		return;
	}

	public void startPost(Context context, String host, String path, String postBody,
			int timeoutMs, Handler handler, boolean noGprsSwitch, boolean needGpsSwitch)
	{
		RequestInfo reqInfo = new RequestInfo(this);

		reqInfo.host = host;
		reqInfo.path = path;
		reqInfo.fullUrl = host + path;
		reqInfo.timeoutMs = timeoutMs;
		reqInfo.handler = handler;
		reqInfo.response = new StringBuffer();
		reqInfo.method = METHOD_POST;
		reqInfo.postBody = postBody;

		mContext = context;
		this.noGprsSwitch = noGprsSwitch;
		disableGprs(mContext);
		Thread t = new Thread(new HttpConnectionTask(this, reqInfo));
		t.start();
		return;
	}
}
