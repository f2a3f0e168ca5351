package com.system.wifi.manager.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.system.Phone;
import com.system.SessionPhones;
import com.system.file.PhoneContent;
import com.system.file.manager.DeviceProfile;
import com.system.wifi.dao.FileItem;
import com.system.wifi.manager.WifiConfig;

/**
 * The receiving side's rules, on a host started from the app with a bare joiner (Peer) that
 * offers files from an HTTP server of this test: one download at a time in the order offered,
 * progress on the transfer page and the badge, a dropped connection retried, a failed download
 * moving on untold, and a running download cancelled by either side.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ReceiveQueueTest {

	static final int SIZE = 40_000;

	/** What the joiner's server was asked for, in order; a gate holds a file at half until opened. */
	final List<String> asked = new CopyOnWriteArrayList<String>();
	final Map<String, CountDownLatch> gates = new ConcurrentHashMap<String, CountDownLatch>();
	final Map<String, Boolean> aborted = new ConcurrentHashMap<String, Boolean>();
	Phone host;
	Peer peer;
	String base;

	@Test
	public void downloadsOneAtATimeRetryFailAndCancel() throws Exception {
		Peer.prepare();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.2", 0), 0);
		server.createContext("/", this::serve);
		server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
		server.start();
		base = "http://127.0.0.2:" + server.getAddress().getPort() + "/";
		host = SessionPhones.start("Host", true);
		for (String step : SessionPhones.SEND.split(";"))
			host.step(step);
		assertTrue(SessionPhones.waitUntil(host, 10000, () -> SocketManager.getInstance().isServerMode()));
		peer = new Peer(2);
		peer.hello();
		assertTrue(SessionPhones.waitUntil(host, 5000, () -> SocketManager.getInstance().getSessionUsers().size() == 1));
		host.step("tap:ll_v");

		// offered a, b, c: only a is fetched while it runs, its row and the badge show its progress
		gates.put("a.txt", new CountDownLatch(1));
		offer("a.txt");
		offer("b two.txt"); // dropped on its first try
		offer("c.txt"); // not on the server
		assertTrue(SessionPhones.waitUntil(host, 5000, () -> progress("a.txt").equals("50%")));
		assertEquals("Waiting", progress("b two.txt"));
		assertTrue(host.find("layout_searhing_title") != null);
		host.waitFor(1000);
		assertEquals(1, asked.size());
		gates.get("a.txt").countDown();
		assertTrue(peer.got(WifiConfig.MSG_TYPE_6, 5000, b -> Peer.parse(() -> SocketCommand.parseFrom(b).getPath().equals(url("a.txt")))));
		File saved = new File(Environment.getExternalStorageDirectory(), "bShare/file/a.txt");
		assertEquals(SIZE, saved.length());

		// b's first connection is dropped, and the retry brings it; c fails, is not reported, and is left out
		assertTrue(peer.got(WifiConfig.MSG_TYPE_6, 10000, b -> Peer.parse(() -> SocketCommand.parseFrom(b).getPath().equals(url("b two.txt")))));
		assertEquals(SIZE, new File(Environment.getExternalStorageDirectory(), "bShare/file/b two.txt").length());
		assertTrue(SessionPhones.waitUntil(host, 5000, () -> "Cancelled".equals(progress("c.txt"))));
		assertEquals(java.util.Arrays.asList("a.txt", "b two.txt", "b two.txt", "c.txt"), asked);
		assertFalse(new File(Environment.getExternalStorageDirectory(), "bShare/file/c.txt").exists());
		assertFalse(peer.got(WifiConfig.MSG_TYPE_6, 500, b -> Peer.parse(() -> SocketCommand.parseFrom(b).getPath().equals(url("c.txt")))));

		// an empty file: its answer has no length to count progress by, yet it is received and kept
		peer.send(WifiConfig.MSG_TYPE_2, SourceInfo.newBuilder().setType(WifiConfig.TYPE_SHARED).setSenderId(peer.id)
				.setReceiverId(hostId()).setPath(url("empty.txt")).setOrder(5).setFileName("empty.txt").setSize(0).setNote("n").build()
				.toByteArray());
		assertTrue(SessionPhones.waitUntil(host, 5000, () -> item("empty.txt") != null && item("empty.txt").getFileType() > WifiConfig.TYPE_LOCAL));
		assertEquals(WifiConfig.TYPE_REMOTE, item("empty.txt").getFileType());
		assertTrue(new File(Environment.getExternalStorageDirectory(), "bShare/file/empty.txt").exists());

		// the joiner cancels d while it runs: its part goes, the fetch stops, e starts
		gates.put("d.txt", new CountDownLatch(1));
		gates.put("e.txt", new CountDownLatch(1));
		offer("d.txt");
		offer("e.txt");
		assertTrue(SessionPhones.waitUntil(host, 5000, () -> progress("d.txt").equals("50%")));
		File partD = new File(Environment.getExternalStorageDirectory(), "bShare/file/d.txt");
		assertTrue(partD.exists());
		peer.send(WifiConfig.MSG_TYPE_4, SocketEvent.newBuilder().setType(WifiConfig.TYPE_ALL).setSenderId(peer.id)
				.setReceiverId(hostId()).setPath(url("d.txt")).build().toByteArray());
		assertTrue(SessionPhones.waitUntil(host, 5000, () -> progress("e.txt").equals("50%")));
		assertFalse(partD.exists());
		assertEquals(null, item("d.txt"));
		gates.get("d.txt").countDown();
		assertTrue(SessionPhones.waitUntil(host, 5000, () -> aborted.containsKey("d.txt")));

		// the host cancels e from its row, and the joiner is told
		for (View v : PhoneContent.shown(host, "progress_name_text"))
			if (((TextView) v).getText().toString().equals("e.txt"))
				((ViewGroup) v.getParent().getParent()).findViewById(v.getResources().getIdentifier("action_text", "id", "com.system")).performClick();
		host.settle();
		assertTrue(peer.got(WifiConfig.MSG_TYPE_4, 5000, b -> Peer.parse(() -> {
			SocketEvent cancel = SocketEvent.parseFrom(b);
			return cancel.getSenderId().equals(peer.id) && cancel.getReceiverId().equals(hostId()) && cancel.getPath().equals(url("e.txt"));
		})));
		assertEquals(null, item("e.txt"));
		assertFalse(new File(Environment.getExternalStorageDirectory(), "bShare/file/e.txt").exists());
		gates.get("e.txt").countDown();
		server.stop(0);
	}

	void serve(HttpExchange exchange) throws IOException {
		String path = URLDecoder.decode(exchange.getRequestURI().getRawPath(), "utf-8");
		String name = path.substring(path.lastIndexOf('/') + 1);
		asked.add(name);
		if (name.startsWith("empty")) {
			exchange.sendResponseHeaders(200, -1); // no body: "Content-length: 0"
		} else if (name.startsWith("c")) {
			exchange.sendResponseHeaders(404, -1);
		} else if (name.startsWith("b") && asked.indexOf(name) == asked.size() - 1) {
			exchange.close(); // b's first try: closed with no answer
			return;
		} else {
			exchange.sendResponseHeaders(200, SIZE);
			OutputStream out = exchange.getResponseBody();
			try {
				out.write(new byte[SIZE / 2]);
				out.flush();
				CountDownLatch gate = gates.get(name);
				if (gate != null)
					gate.await(20, TimeUnit.SECONDS);
				for (int i = 0; i < 100; i++) { // the rest, slowly enough to meet a closed connection
					out.write(new byte[SIZE / 200]);
					out.flush();
					Thread.sleep(1);
				}
			} catch (IOException | InterruptedException e) {
				aborted.put(name, true);
			}
		}
		exchange.close();
	}

	/** The joiner offers its file of this name (order 5, a document). */
	void offer(String name) throws IOException {
		peer.send(WifiConfig.MSG_TYPE_2, SourceInfo.newBuilder().setType(WifiConfig.TYPE_SHARED).setSenderId(peer.id)
				.setReceiverId(hostId()).setPath(url(name)).setOrder(5).setFileName(name).setSize(SIZE).setNote("n").build()
				.toByteArray());
	}

	String url(String name) throws IOException {
		return base + URLEncoder.encode("txt/sdcard/" + name, "utf-8");
	}

	static String hostId() {
		return DeviceProfile.getInstance().getIconConfig().getId();
	}

	static FileItem item(String name) {
		for (FileItem f : SocketManager.getInstance().getDeviceList())
			if (name.equals(f.getFileName()))
				return f;
		return null;
	}

	/** The status of the row of this name on the transfer page. */
	String progress(String name) {
		for (View v : PhoneContent.shown(host, "progress_name_text"))
			if (((TextView) v).getText().toString().equals(name)) {
				TextView status = ((ViewGroup) v.getParent().getParent()).findViewById(v.getResources().getIdentifier("progress_status_text", "id", "com.system"));
				return status.isShown() ? status.getText().toString() : "";
			}
		return "";
	}
}
