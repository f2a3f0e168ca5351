package com.system.download.nanohttpd;

/**
 * What HttpServer reports while a peer downloads from it, on the main thread.
 */
public interface HttpServerListener {

	/**
	 * bytes of the file at path have gone to the client at ip so far; type is HttpServer.TYPE_FILE
	 * or TYPE_APK.
	 */
	void onMessage(String ip, int type, String path, long bytes);

	/**
	 * The client at ip stopped before the whole file was sent.
	 */
	void onDisconnect(String ip, int type);
}
