/*
 * Runs one HTTP GET or POST described by a RequestInfo on its own thread and reports the outcome
 * to the request's Handler as a Message whose what is one of HttpUtil's RESULT codes. An
 * unknown-host failure switches request.host to the next entry of AdConstants.FTP_HOSTS, rebuilds
 * fullUrl and tries again after a one-second pause; every other outcome ends the loop. The pass
 * that sets retriesLeft to zero also has the owning HttpUtil turn mobile data back on.
 */
package com.utils;

import android.os.Message;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpStatus;

import com.jalvatro.ads.AdConstants;

/*package*/class HttpConnectionTask implements java.lang.Runnable
{
	final HttpUtil owner;
	private RequestInfo request;
	/**
	 * One attempt per entry of AdConstants.FTP_HOSTS, counting the first try with the caller's
	 * host; with an empty array the loop in run never executes and no message is sent.
	 */
	private int retriesLeft;

	/*package*/HttpConnectionTask(HttpUtil owner, RequestInfo request)
	{
		this.owner = owner;
		this.retriesLeft = AdConstants.FTP_HOSTS.length;
		this.request = request;
		return;
	}

	public void run()
	{
		// A single Message serves every attempt; only a branch that ends the loop sends it, so it
		// is posted at most once.
		Message msg = Message.obtain();
		while (this.retriesLeft > 0)
		{
			URL url = null;
			HttpURLConnection conn = null;
			try
			{
				url = new URL(request.fullUrl);
				if (null == url)
				{
					msg.what = HttpUtil.RESULT_ERROR;
					if (request.handler != null)
					{
						request.handler.sendMessage(msg);
					}
					retriesLeft = 0;
					Logger.error("vi", "HttpUtil : new url FAIL!! URL=" + request.fullUrl);
					return;
				}
				conn = (HttpURLConnection) url.openConnection();
				conn.setConnectTimeout(request.timeoutMs);

				switch (request.method)
				{
					case HttpUtil.METHOD_GET:
						conn.setRequestMethod("GET");
						break;
					case HttpUtil.METHOD_POST:
						conn.setDoInput(true);
						conn.setDoOutput(true);
						conn.setRequestMethod("POST");
						conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
						conn.setRequestProperty("Charset", "utf-8");
						// The body is written before getResponseCode, and writeBytes keeps only
						// the low byte of each char.
						DataOutputStream out = new DataOutputStream(conn.getOutputStream());
						out.writeBytes(request.postBody);
						out.flush();
						out.close();
						break;
					default:
				}

				Logger.info("vi", "HttpUtil : URL=" + request.fullUrl);
				// getResponseCode sends the request and blocks; an unresolvable host surfaces
				// here, or at getOutputStream for POST, as UnknownHostException.
				final int responseCode = conn.getResponseCode();
				Logger.info("vi", "HttpUtil : HTTP REQ responseCode=" + responseCode);

				if (HttpStatus.SC_OK == responseCode)
				{
					InputStreamReader inputStream = new InputStreamReader(conn.getInputStream());
					BufferedReader bufReader = new BufferedReader(inputStream);
					String line = "";

					while ((line = bufReader.readLine()) != null)
					{
						// Lines are appended without separators, so line breaks in the body are
						// dropped.
						request.response.append(line);
					}
					bufReader.close();
					msg.what = HttpUtil.RESULT_SUCCESS;
					msg.obj = request.response.toString();
					Logger.info("vi", "HttpUtil : HTTP REQ SUCESS!!  result="
							+ request.response.toString());
				}
				else if (responseCode >= 300 && responseCode < 400)
				{
					// The Location value, which may be null, becomes msg.obj for the caller to
					// follow.
					String reUrl = conn.getHeaderField("location");
					msg.what = HttpUtil.RESULT_REDIRECT;
					msg.obj = reUrl;
					Logger.info("vi", "HttpUtil : HTTP REQ REDIRECTION!!  reUrl=" + reUrl);
				}
				else
				{
					msg.what = HttpUtil.RESULT_ERROR;
					Logger.info("vi", "HttpUtil : HTTP REQ FAIL!!  responseCode=" + responseCode);
				}
				conn.disconnect();
				if (request.handler != null)
					request.handler.sendMessage(msg);
				retriesLeft = 0;

			}
			catch (java.net.UnknownHostException e)
			{
				retriesLeft--;
				if (retriesLeft > 0)
				{
					// With three hosts: retriesLeft starts at 3, the first failure leaves 2 and
					// picks index 1, the second leaves 1 and picks index 2, and the third reaches
					// 0 and reports RESULT_ERROR.
					int idx = AdConstants.FTP_HOSTS.length - retriesLeft;
					request.host = AdConstants.FTP_HOSTS[idx];
					if (null == request.host)
					{
						msg.what = HttpUtil.RESULT_ERROR;
						if (request.handler != null)
						{
							request.handler.sendMessage(msg);
						}
						retriesLeft = 0;
						// retriesLeft is now 0, so continue runs the finally block and then leaves
						// the loop.
						continue;
					}
					request.fullUrl = request.host + request.path;
					try
					{
						Thread.sleep(1000);
					}
					catch (InterruptedException e1)
					{
						e1.printStackTrace();
					}
					continue;

				}
				else
				{
					msg.what = HttpUtil.RESULT_ERROR;
					if (request.handler != null)
						request.handler.sendMessage(msg);
					retriesLeft = 0;
				}
			}
			catch (java.net.MalformedURLException e)
			{
				msg.what = HttpUtil.RESULT_ERROR;
				if (request.handler != null)
					request.handler.sendMessage(msg);
				retriesLeft = 0;
				e.printStackTrace();
				Logger.info("vi", "HttpUtil : HTTP REQ MalformedURLException!!");
			}
			catch (java.io.IOException e)
			{
				msg.what = HttpUtil.RESULT_ERROR;
				if (request.handler != null)
					request.handler.sendMessage(msg);
				retriesLeft = 0;
				e.printStackTrace();
				Logger.info("vi", "HttpUtil : HTTP REQ IOException!!msg=" + e.toString());
			}
			finally
			{
				// finally runs on every pass, including continue and the early return; recovery
				// happens only on the pass that set retriesLeft to 0, so data stays off between
				// host retries.
				if (null != conn)
					conn.disconnect();
				// recover gprs codes here
				if (0 == retriesLeft)
					owner.recoverGprs(owner.mContext);
			}
		}
	}
}
