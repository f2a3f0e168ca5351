package com.system.download.nanohttpd;

import android.os.Handler;
import android.os.Looper;

import com.system.util.AppLogger;
import com.system.util.ApplicationIshare;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;

import fi.iki.elonen.NanoHTTPD;

/**
 * Serves this phone's files to its peers. DownloadUrls builds a file's URL as the encoded
 * extension + absolute path, so a request for /jpg/sdcard/a.jpg gets /sdcard/a.jpg; the app's own
 * APK has the same form (ApplicationIshare.getServerUrl), and is also served at / (the invite URL,
 * getServerBaseUrl) for a friend's browser. Every response carries its Content-Length; the bytes
 * sent are reported to the listener as they go.
 */
public class HttpServer extends NanoHTTPD {
	public static final int TYPE_FILE = 0;
	public static final int TYPE_APK = 1;

	private static final String MIME_APK = "application/vnd.android.package-archive";

	private final HttpServerListener listener;
	private final Handler handler = new Handler(Looper.getMainLooper());
	/** The address of the client that the serving thread answers (NanoHTTPD names every loopback one 127.0.0.1). */
	private final ThreadLocal<String> clientIp = new ThreadLocal<String>();

	public HttpServer(int port, HttpServerListener listener) {
		super(port);
		this.listener = listener;
	}

	@Override
	public Response serve(IHTTPSession session) {
		String uri = session.getUri();
		String ip = clientIp.get();
		AppLogger.logDebug(this, "GET " + uri + " from " + ip);
		File file;
		int type;
		String mime;
		if (uri == null || uri.equals("/")) {
			file = new File(ApplicationIshare.getInstance().getPackageResourcePath());
			type = TYPE_APK;
			mime = MIME_APK;
		} else {
			// "/<extension>/<absolute path>": the path starts at the second slash.
			int start = uri.indexOf('/', 1);
			if (start < 0) {
				return notFound(uri);
			}
			file = new File(uri.substring(start));
			if (isPrivate(file)) {
				return notFound(uri);
			}
			type = TYPE_FILE;
			mime = getMimeTypeForFile(file.getName());
			if (mime == null) {
				mime = "application/octet-stream";
			}
		}
		if (!file.isFile() || !file.canRead()) {
			return notFound(uri);
		}
		try {
			InputStream data = new ProgressInputStream(new FileInputStream(file), ip, type, file.getAbsolutePath(), file.length());
			Response response = newFixedLengthResponse(Response.Status.OK, mime, data, file.length());
			if (type == TYPE_APK) {
				response.addHeader("Content-Disposition", "attachment; filename=\"" + ApplicationIshare.getInstance().getPackageName() + ".apk\"");
			}
			return response;
		} catch (IOException e) {
			AppLogger.logError(this, e);
			return notFound(uri);
		}
	}

	@Override
	protected ClientHandler createClientHandler(final Socket socket, InputStream inputStream) {
		return new ClientHandler(inputStream, socket) {
			@Override
			public void run() {
				clientIp.set(socket.getInetAddress().getHostAddress());
				super.run();
			}
		};
	}

	/**
	 * Files go as they are: gzip would drop the Content-Length that the receiver's progress needs.
	 */
	@Override
	protected boolean useGzipWhenAccepted(Response r) {
		return false;
	}

	private static Response notFound(String uri) {
		return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not found: " + uri);
	}

	/** Whether the file lies in the app's own data folder, which is never served. */
	private static boolean isPrivate(File file) {
		try {
			String dir = new File(ApplicationIshare.getInstance().getApplicationInfo().dataDir).getCanonicalPath();
			String path = file.getCanonicalPath();
			return path.equals(dir) || path.startsWith(dir + File.separator);
		} catch (IOException e) {
			return true;
		}
	}

	/**
	 * Counts the bytes NanoHTTPD reads to send, and reports each whole percent, the end, and a
	 * close before the end.
	 */
	private class ProgressInputStream extends FilterInputStream {
		private final String ip;
		private final int type;
		private final String path;
		private final long length;
		private long sent = 0;
		private long lastPercent = -1;
		private boolean ended = false;

		ProgressInputStream(InputStream in, String ip, int type, String path, long length) {
			super(in);
			this.ip = ip;
			this.type = type;
			this.path = path;
			this.length = length;
		}

		@Override
		public int read() throws IOException {
			int b = super.read();
			counted(b < 0 ? -1 : 1);
			return b;
		}

		@Override
		public int read(byte[] buffer, int offset, int count) throws IOException {
			int n = super.read(buffer, offset, count);
			counted(n);
			return n;
		}

		private void counted(int n) {
			if (n > 0) {
				sent += n;
			}
			long percent = length > 0 ? sent * 100 / length : 100;
			if ((n < 0 || sent >= length || percent != lastPercent) && !ended) {
				lastPercent = percent;
				ended = sent >= length;
				final long bytes = sent;
				handler.post(new Runnable() {
					@Override
					public void run() {
						listener.onMessage(ip, type, path, bytes);
					}
				});
			}
		}

		@Override
		public void close() throws IOException {
			super.close();
			if (sent < length && !ended) {
				ended = true;
				handler.post(new Runnable() {
					@Override
					public void run() {
						listener.onDisconnect(ip, type);
					}
				});
			}
		}
	}
}
