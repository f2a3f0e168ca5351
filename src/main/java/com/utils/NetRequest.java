/*
 * Runs GET and POST requests with the Apache HTTP client on a new thread per call and reports to a
 * Handler: MSG_TYPE_2 with the body on 200, MSG_TYPE_5 with the redirect target on 3xx, MSG_TYPE_1
 * with error text otherwise. Each attempt builds its own client and shuts its connection manager
 * down afterwards. With enableRetry, other statuses and exceptions are retried up to MAX_RETRIES
 * attempts, RETRY_DELAY_MS apart. With pauseGPRS, mobile data is switched off before the first
 * attempt and back on after the loop.
 */
package com.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class NetRequest
{

	public final static int MSG_TYPE_1 = 1;
	public final static int MSG_TYPE_2 = 2;
	public final static int MSG_TYPE_3 = 3;
	public final static int MSG_TYPE_4 = 4;
	public final static int MSG_TYPE_5 = 5;
	/**
	 * Pool wait, connect and read limits: 1 s, 1 s and 5 s.
	 */
	private static final int POOL_TIMEOUT_MS = 1000;
	private static final int CONNECT_TIMEOUT_MS = 1000;
	private static final int SOCKET_TIMEOUT_MS = 5000;
	/**
	 * Counts total attempts, not extra ones: at most five tries with four pauses between them.
	 */
	private static final int MAX_RETRIES = 5;
	private static final int RETRY_DELAY_MS = 500;

	/**
	 * 请确保在非主线程中调用此方法，以防止出现Application Not Responding问题 此方法生成http连接设置函数
	 */
	static synchronized DefaultHttpClient createHttpClient()
	{
		ClientConnectionManager result = null;
		final HttpParams params = new BasicHttpParams();
		// This timeout bounds the wait for a connection from the manager's pool, not the network
		// connect.
		ConnManagerParams.setTimeout(params, POOL_TIMEOUT_MS);
		HttpConnectionParams.setConnectionTimeout(params, CONNECT_TIMEOUT_MS);
		HttpConnectionParams.setSoTimeout(params, SOCKET_TIMEOUT_MS);
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		try
		{
			SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
			schemeRegistry.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			schemeRegistry.register(new Scheme("https", sf, 443));
			// Each request builds and shuts down its own manager, so one is never shared between
			// attempts.
			result = new ThreadSafeClientConnManager(params, schemeRegistry);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return new DefaultHttpClient(result, params);
	}

	static String buildUrlWithParams(String url, ArrayList<NameValuePair> params)
	{

		if (params == null || params.size() == 0)
		{
			return url;
		}

		StringBuffer sb = new StringBuffer(url);
		sb.append("?");
		for (int i = 0; i < params.size(); i++)
		{
			if (i != 0)
			{
				sb.append("&");
			}

			NameValuePair param = params.get(i);
			sb.append(param.getName());
			sb.append("=");
			sb.append(param.getValue());
		}

		url = sb.toString();
		return url;
	}

	public static void doGet(final Context context, final String urlOrg, final Handler handler,
			final boolean enableRetry, final boolean pauseGPRS)
	{
		new Thread(new Runnable()
		{
			public void run()
			{
				// True only if this call itself turned data off, so restoreGprs leaves data alone
				// otherwise.
				final boolean gprsPaused = disableGprsAndWait(context, pauseGPRS);
				int retryCnt = MAX_RETRIES;
				while (retryCnt > 0)
				{
					// Decremented before the attempt, so retryCnt is the attempts left after this
					// one: logs show 4, 3, 2, 1, 0, and the fifth attempt cannot retry.
					retryCnt--;
					Logger.info("http", "doGet : retryCnt=" + retryCnt + " url=" + urlOrg);
					Message msg = Message.obtain();
					boolean isCool = checkConnection(context);
					// A false result ends the thread at once with MSG_TYPE_1, bypassing the
					// remaining attempts and the code after the loop.
					if (isCool == false)
					{
						msg.what = MSG_TYPE_1;
						msg.obj = "checkConnection return ";
						if (handler != null)
							handler.sendMessage(msg);
						Logger.info("http", "doGet : checkConnection error!!");
						return;
					}

					String result = null;
					String reUrl = null;
					HttpGet httpRequest = new HttpGet(urlOrg);
					httpRequest.addHeader("Client", "android");
					httpRequest.addHeader("Version", "HTTP/1.1");
					httpRequest.addHeader("Connection", "close");
					DefaultHttpClient httpClient = createHttpClient();
					// Redirects are not followed, so a 3xx reaches the branch below and its target
					// goes back to the caller.
					httpClient.getParams().setParameter("http.protocol.handle-redirects",
							false);
					try
					{
						HttpResponse httpResponse = httpClient.execute(httpRequest);
						int responseCode = httpResponse.getStatusLine().getStatusCode();
						if (HttpStatus.SC_OK == responseCode)
						{
							// The body must be read before the connection manager is shut down
							// below.
							result = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
							msg.what = MSG_TYPE_2;
							msg.obj = result;
							if (handler != null)
								handler.sendMessage(msg);

							if (httpRequest != null)
								httpRequest.abort();
							if (httpClient != null)
								httpClient.getConnectionManager().shutdown();

							Logger.info("http", "doGet : rspCode=" + responseCode + " result="
									+ result);
							retryCnt = 0;
						}
						else if (responseCode >= 300 && responseCode < 400)
						{
							Header locale[] = httpResponse.getHeaders("location");
							// With several Location headers the last one wins; with none, reUrl
							// stays null.
							for (Header header : locale)
							{
								reUrl = header.getValue();
							}
							msg.what = MSG_TYPE_5;
							msg.obj = reUrl;
							if (handler != null)
								handler.sendMessage(msg);

							if (httpRequest != null)
								httpRequest.abort();
							if (httpClient != null)
								httpClient.getConnectionManager().shutdown();

							Logger.info("http", "doGet : rspCode=" + responseCode + " rediUrl="
									+ reUrl);
							retryCnt = 0;
						}
						else
						{
							// retry
							if (httpRequest != null)
								httpRequest.abort();
							if (httpClient != null)
								httpClient.getConnectionManager().shutdown();

							Logger.info("http", "doGet : rspCode=" + responseCode + " error!!");
							// Retry only when enabled and attempts remain; otherwise fall through
							// and report the status as an error.
							if (enableRetry && retryCnt > 0)
							{
								try
								{
									Thread.sleep(RETRY_DELAY_MS);
								}
								catch (InterruptedException e)
								{
									e.printStackTrace();
								}
								continue;
							}

							msg.what = MSG_TYPE_1;
							msg.obj = "error! rspCode=" + responseCode;
							if (handler != null)
								handler.sendMessage(msg);

							retryCnt = 0;
						}

					}
					catch (Exception e)
					{
						// Any exception, including timeouts and failures while reading the body,
						// is handled the same way as a bad status.
						if (httpRequest != null)
							httpRequest.abort();
						if (httpClient != null)
							httpClient.getConnectionManager().shutdown();

						Logger.info("http", "doGet : Exception!! msg=" + e.toString());
						// retry
						if (enableRetry && retryCnt > 0)
						{
							try
							{
								Thread.sleep(RETRY_DELAY_MS);
							}
							catch (InterruptedException e1)
							{
								e1.printStackTrace();
							}
							continue;
						}

						msg.what = MSG_TYPE_1;
						msg.obj = e.toString();
						if (handler != null)
							handler.sendMessage(msg);

						retryCnt = 0;
					}
				}
				// Runs once after the loop, whatever the outcome of the last attempt.
				restoreGprs(context, gprsPaused);
			}
		}).start();
	}

	public static void doPost(final Context context, final String postUrl, final Handler handler,
			final boolean enableRetry, final boolean pauseGPRS,
			final ArrayList<NameValuePair> postParam)
	{
		new Thread(new Runnable()
		{
			public void run()
			{
				final boolean gprsPaused = disableGprsAndWait(context, pauseGPRS);
				int retryCnt = MAX_RETRIES;
				while (retryCnt > 0)
				{
					retryCnt--;
					// The parameter string is built only for this log line; the request goes to
					// postUrl with the parameters in the body.
					Logger.info("http", "doPost : retryCnt=" + retryCnt + " url="
							+ NetRequest.buildUrlWithParams(postUrl, postParam));
					Message msg = Message.obtain();

					boolean isCool = checkConnection(context);
					if (isCool == false)
					{
						msg.what = MSG_TYPE_1;
						msg.obj = "checkConnection return ";
						if (handler != null)
							handler.sendMessage(msg);
						Logger.info("http", "doPost : checkConnection error!!");
						return;
					}

					String result = null;
					String reUrl = null;
					DefaultHttpClient httpClient = createHttpClient();
					HttpPost httpRequest = new HttpPost(postUrl);
					httpRequest.addHeader("Client", "android");
					httpRequest.addHeader("Version", "HTTP/1.1");
					httpRequest.addHeader("Connection", "close");
					try
					{
						// Encodes the parameters as an application/x-www-form-urlencoded body in
						// UTF-8.
						httpRequest.setEntity(new UrlEncodedFormEntity(postParam, HTTP.UTF_8));

						HttpResponse httpResponse = httpClient.execute(httpRequest);
						int responseCode = httpResponse.getStatusLine().getStatusCode();
						if (HttpStatus.SC_OK == responseCode)
						{
							result = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
							msg.what = MSG_TYPE_2;
							msg.obj = result;
							if (handler != null)
								handler.sendMessage(msg);

							if (httpRequest != null)
								httpRequest.abort();
							if (httpClient != null)
								httpClient.getConnectionManager().shutdown();

							Logger.info("http", "doPost : rspCode=" + responseCode + " result="
									+ result);
							retryCnt = 0;
						}
						else if (responseCode >= 300 && responseCode < 400)
						{
							Header locale[] = httpResponse.getHeaders("location");
							for (Header header : locale)
							{
								reUrl = header.getValue();
							}
							msg.what = MSG_TYPE_5;
							msg.obj = reUrl;
							if (handler != null)
								handler.sendMessage(msg);

							if (httpRequest != null)
								httpRequest.abort();
							if (httpClient != null)
								httpClient.getConnectionManager().shutdown();

							Logger.info("http", "doPost : rspCode=" + responseCode + " rediUrl="
									+ reUrl);
							retryCnt = 0;
						}
						else
						{
							if (httpRequest != null)
								httpRequest.abort();
							if (httpClient != null)
								httpClient.getConnectionManager().shutdown();

							Logger.info("http", "doPost : rspCode=" + responseCode + " error!!");
							// retry
							if (enableRetry && retryCnt > 0)
							{
								try
								{
									Thread.sleep(RETRY_DELAY_MS);
								}
								catch (InterruptedException e)
								{
									e.printStackTrace();
								}
								continue;
							}

							// Out of attempts or retry disabled: report the failure as MSG_TYPE_1.
							msg.what = MSG_TYPE_1;
							msg.obj = "checkConnection return ";
							if (handler != null)
								handler.sendMessage(msg);

							retryCnt = 0;
						}

					}
					catch (Exception e)
					{
						if (httpRequest != null)
							httpRequest.abort();
						if (httpClient != null)
							httpClient.getConnectionManager().shutdown();

						Logger.info("http", "doPost : Exception!! msg=" + e.toString());
						// retry
						if (enableRetry && retryCnt > 0)
						{
							try
							{
								Thread.sleep(RETRY_DELAY_MS);
							}
							catch (InterruptedException e1)
							{
								e1.printStackTrace();
							}
							continue;
						}

						msg.what = MSG_TYPE_1;
						msg.obj = e.toString();
						if (handler != null)
							handler.sendMessage(msg);
						retryCnt = 0;
					}
				}
				restoreGprs(context, gprsPaused);
			}
		}).start();
	}

	/**
	 * Returns whether this call turned data off; the one-second sleep blocks the worker thread,
	 * not the caller.
	 */
	static boolean disableGprsAndWait(Context context, boolean pauseGPRS)
	{
		if (pauseGPRS && MobileDataHelper.getInstance(context).isMobileDataEnabled())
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
			return true;
		}
		return false;
	}

	static void restoreGprs(Context context, boolean pauseGPRS)
	{
		// Re-enables data only if this request turned it off and it is still off.
		if (pauseGPRS && !MobileDataHelper.getInstance(context).isMobileDataEnabled())
		{
			MobileDataHelper.getInstance(context).setMobileDataEnabled(true);
		}
		return;
	}

	/**
	 * Returns true as written, so the connection-failure branches in doGet and doPost are never
	 * taken.
	 */
	public static boolean checkConnection(Context context)
	{
		return true;
	}
}
