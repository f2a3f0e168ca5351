package com.jalvatro.ads;

/**
 * Servers of the share ad configuration.
 */
public class AdConstants {

	/**
	 * Base URLs, with scheme and without a trailing slash: HttpUtil appends the path to each. The
	 * first is asked first; an unknown host moves the request on to the next. The system property
	 * "ad.hosts" (comma separated) points them at another server.
	 */
	public static String[] FTP_HOSTS = System.getProperty("ad.hosts", "http://127.0.0.1:8089").split(",");
}
