package com.jalvatro.download;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import com.system.Phone;
import com.system.SessionPhones;

import fi.iki.elonen.NanoHTTPD;

/**
 * A download host for the engine's tests, on loopback: serves one body at any path, answers a Range
 * request with 206, and holds the body back after holdAt bytes until released. Its threads are
 * daemons and a held answer gives up after 20 s.
 */
class GatedServer extends NanoHTTPD {

	final byte[] body;
	final List<String> ranges = new CopyOnWriteArrayList<>();
	volatile int holdAt = -1;
	private final CountDownLatch gate = new CountDownLatch(1);

	GatedServer(byte[] body) throws IOException {
		super("127.0.0.1", 0);
		this.body = body;
		start(SOCKET_READ_TIMEOUT, true);
	}

	String url(String name) {
		return "http://127.0.0.1:" + getListeningPort() + "/" + name;
	}

	void release() {
		gate.countDown();
	}

	/** Lets the phone run until the condition holds; fails after 15 s. */
	static void until(Phone phone, BooleanSupplier condition) {
		if (!SessionPhones.waitUntil(phone, 15000, condition))
			throw new AssertionError("timed out");
	}

	@Override
	public Response serve(IHTTPSession session) {
		String range = session.getHeaders().get("range");
		ranges.add(String.valueOf(range));
		boolean partial = range != null;
		final int from = partial ? Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1")) : 0;
		ByteArrayInputStream in = new ByteArrayInputStream(body, from, body.length - from) {
			@Override
			public synchronized int read(byte[] b, int off, int len) {
				int at = from + (int) (body.length - from - available());
				if (holdAt >= 0 && at == holdAt)
					try {
						gate.await(20, TimeUnit.SECONDS);
					} catch (InterruptedException e) {
						Thread.currentThread().interrupt();
					}
				return super.read(b, off, holdAt > at ? Math.min(len, holdAt - at) : len);
			}
		};
		Response response = newFixedLengthResponse(partial ? Response.Status.PARTIAL_CONTENT : Response.Status.OK,
				"application/octet-stream", in, body.length - from);
		if (partial)
			response.addHeader("Content-Range", "bytes " + from + "-" + (body.length - 1) + "/" + body.length);
		return response;
	}
}
