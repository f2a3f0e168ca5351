package com.system.wifi.manager.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.system.Phone;
import com.system.download.manager.DownloadUrls;
import com.system.file.PhoneContent;
import com.system.file.manager.DeviceProfile;
import com.system.util.ApplicationIshare;
import com.system.wifi.dao.FileItem;
import com.system.wifi.dao.FileRecord;
import com.system.wifi.dao.ShareTicket;
import com.system.wifi.manager.WifiConfig;

/**
 * The sending side's rules, on a host with a bare joiner (Peer): the URL an offer carries
 * (extension, or "other", then the encoded absolute path, on the host's address and port), the
 * file the HTTP server gives for it with its length, the progress it reports for the peer at the
 * address the bytes go to, and the receiver's cancel of an offer and the sender's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SendRulesTest {

	@Test
	public void offersCarryTheFileUrlAndTheServerGivesAndCountsIt() throws Exception {
		Peer.prepare();
		new Phone();
		Peer peer = Peer.joinSession(3);
		SocketManager manager = SocketManager.getInstance();
		ShareTicket ticket = manager.getSessionUsers().get(0);

		File notes = PhoneContent.file("Docs/my notes \u00fc.txt", 20_000_000, 1);
		File readme = PhoneContent.file("Docs/README", 10, 1);
		String base = "http://127.0.0.1:" + ApplicationIshare.serverPort + "/";
		String notesUrl = base + URLEncoder.encode("txt" + notes.getAbsolutePath(), "utf-8");
		String readmeUrl = base + URLEncoder.encode("other" + readme.getAbsolutePath(), "utf-8");
		assertEquals(notesUrl, DownloadUrls.buildClientUrl(notes.getAbsolutePath()));
		assertEquals("my notes \u00fc.txt", DownloadUrls.getFileName(URLDecoder.decode(notesUrl, "utf-8")));

		manager.startDownload(record(notes, 5), ticket);
		manager.startDownload(record(readme, 7), ticket);
		assertTrue(peer.got(WifiConfig.MSG_TYPE_2, 5000, b -> Peer.parse(() -> {
			SourceInfo offer = SourceInfo.parseFrom(b);
			return offer.getPath().equals(notesUrl) && offer.getReceiverId().equals(peer.id) && offer.getSize() == 20_000_000
					&& offer.getOrder() == 5 && offer.getFileName().equals(notes.getName());
		})));
		assertTrue(peer.got(WifiConfig.MSG_TYPE_2, 5000, b -> Peer.parse(() -> SourceInfo.parseFrom(b).getPath().equals(readmeUrl))));
		assertEquals(0, item(notes).getFileType());

		// the peer fetches the notes from its own address, slowly: the host counts what went to it
		try (Socket get = new Socket()) {
			get.setReceiveBufferSize(4096);
			get.bind(new InetSocketAddress(peer.ip, 0));
			get.connect(new InetSocketAddress("127.0.0.1", ApplicationIshare.serverPort));
			OutputStream out = get.getOutputStream();
			out.write(("GET /" + notesUrl.substring(base.length()) + " HTTP/1.1\r\nHost: x\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
			InputStream in = get.getInputStream();
			StringBuilder head = new StringBuilder();
			while (!head.toString().endsWith("\r\n\r\n"))
				head.append((char) in.read());
			assertTrue(head.toString(), head.toString().startsWith("HTTP/1.1 200 OK"));
			long length = -1;
			for (String line : head.toString().split("\r\n"))
				if (line.toLowerCase().startsWith("content-length:"))
					length = Long.parseLong(line.substring(15).trim());
			assertEquals(notes.length(), length);
			assertTrue(Peer.idleUntil(5000, () -> item(notes).getFileType() == WifiConfig.TYPE_LOCAL));
			int percent = item(notes).getPriority();
			assertTrue("" + percent, percent < 50);
			byte[] buffer = new byte[65536];
			long read = 0;
			for (int n; read < length && (n = in.read(buffer)) > 0;)
				read += n;
			assertEquals(length, read);
		}
		assertTrue(Peer.idleUntil(5000, () -> item(notes).getFileType() == WifiConfig.TYPE_REMOTE && item(notes).getPriority() == 100));

		// a file that does not exist gets 404
		try (Socket get = new Socket("127.0.0.1", ApplicationIshare.serverPort)) {
			get.getOutputStream().write("GET /txt/nowhere/x.txt HTTP/1.1\r\nHost: x\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
			assertEquals("HTTP/1.1 404 Not Found", new BufferedReader(new InputStreamReader(get.getInputStream())).readLine().trim());
		}

		// the receiver cancels the readme: the host drops it; the host cancels a waiting one: the peer is told
		peer.send(WifiConfig.MSG_TYPE_4, SocketEvent.newBuilder().setType(WifiConfig.TYPE_ALL)
				.setSenderId(DeviceProfile.getInstance().getIconConfig().getId()).setReceiverId(peer.id).setPath(readmeUrl).build().toByteArray());
		assertTrue(Peer.idleUntil(5000, () -> item(readme) == null));
		manager.startDownload(record(readme, 7), ticket);
		Peer.idleUntil(200, () -> false);
		peer.received.clear();
		manager.updateDevice(item(readme), false);
		assertEquals(null, item(readme));
		assertTrue(peer.got(WifiConfig.MSG_TYPE_4, 5000, b -> Peer.parse(() -> {
			SocketEvent cancel = SocketEvent.parseFrom(b);
			return cancel.getPath().equals(readmeUrl) && cancel.getReceiverId().equals(peer.id);
		})));
		manager.reset();
	}

	static FileRecord record(File file, int order) {
		FileRecord record = new FileRecord();
		record.setFileName(file.getName());
		record.setThumbnailPath(file.getAbsolutePath());
		record.setSize(file.length());
		record.setOrder(order);
		return record;
	}

	static FileItem item(File file) {
		for (FileItem f : SocketManager.getInstance().getDeviceList())
			if (f.isChecked() && f.getThumbnailPath().equals(file.getAbsolutePath()))
				return f;
		return null;
	}
}
