package com.system.wifi.manager.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.system.Phone;
import com.system.db.DBService;
import com.system.db.OpenDB;
import com.system.file.PhoneContent;
import com.system.file.manager.DeviceProfile;
import com.system.util.ApplicationIshare;
import com.system.wifi.dao.FileItem;
import com.system.wifi.dao.FileRecord;
import com.system.wifi.dao.ShareTicket;
import com.system.wifi.manager.WifiConfig;

/**
 * What a closing session saves: every transfer, the finished as they are, the running and the
 * waiting as cancelled (a part received is deleted); the history lists the rows whose file is
 * still there, with each app's state (installed or not), also after the app starts again, and
 * also when the app first upgrades the earlier version's database.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HistoryTest {

	@Test
	public void aClosingSessionKeepsItsTransfers() throws Exception {
		Peer.prepare();
		Phone phone = new Phone();
		// the phone kept the history of the app's earlier version, database version 1, which this one upgrades
		String earlier = phone.app.getApplicationInfo().dataDir + "/history";
		new File(earlier).getParentFile().mkdirs();
		OpenDB.checkOrCopyDB(earlier);
		SQLiteDatabase db = SQLiteDatabase.openDatabase(earlier, null, SQLiteDatabase.OPEN_READWRITE);
		db.setVersion(1);
		db.close();
		DeviceProfile.getInstance().getIconConfig().setNick("Host");
		Peer peer = Peer.joinSession(4);
		SocketManager manager = SocketManager.getInstance();
		ShareTicket ticket = manager.getSessionUsers().get(0);

		// out: a text, an installed app and one not installed, all three received; a document still waiting
		File sent = PhoneContent.file("a.txt", 10, 1);
		File installed = new File(phone.app.getPackageManager().getApplicationInfo("io.zither", 0).sourceDir);
		File snake = PhoneContent.apk("snake.apk");
		File waiting = PhoneContent.file("b.pdf", 10, 1);
		send(manager, ticket, sent, 5, "");
		send(manager, ticket, installed, 1, "io.zither");
		send(manager, ticket, snake, 1, "org.snake.game");
		send(manager, ticket, waiting, 5, "");
		for (File f : new File[] { sent, installed, snake })
			manager.sendMessage(peer.ip, f.getAbsolutePath(), f.length());
		// in: c is being received from a server that never answers, d waits behind it
		try (ServerSocket silent = new ServerSocket(0, 5, java.net.InetAddress.getByName(peer.ip))) {
			for (String name : new String[] { "c.txt", "d.txt" })
				peer.send(WifiConfig.MSG_TYPE_2, SourceInfo.newBuilder().setType(WifiConfig.TYPE_SHARED).setSenderId(peer.id)
						.setReceiverId(DeviceProfile.getInstance().getIconConfig().getId()).setOrder(5).setFileName(name).setSize(10)
						.setPath("http://" + peer.ip + ":" + silent.getLocalPort() + "/txt%2Fsdcard%2F" + name).build().toByteArray());
			silent.setSoTimeout(50);
			Socket[] fetch = { null };
			assertTrue(Peer.idleUntil(5000, () -> Peer.parse(() -> (fetch[0] = silent.accept()) != null)));
			File part = new File(Environment.getExternalStorageDirectory(), "bShare/file/c.txt");
			assertTrue(Peer.idleUntil(5000, () -> states().get("c.txt") == WifiConfig.TYPE_LOCAL && part.exists()));

			manager.closeServer();
			assertFalse(part.exists());
			fetch[0].close();
		}
		Map<String, Integer> kept = states();
		assertEquals(Integer.valueOf(WifiConfig.TYPE_REMOTE), kept.get("a.txt"));
		assertEquals(Integer.valueOf(WifiConfig.TYPE_REMOTE), kept.get("io.zither.apk"));
		assertEquals(Integer.valueOf(WifiConfig.TYPE_CACHED), kept.get("b.pdf"));
		assertEquals(Integer.valueOf(WifiConfig.TYPE_CACHED), kept.get("c.txt"));
		assertEquals(Integer.valueOf(WifiConfig.TYPE_CACHED), kept.get("d.txt"));

		// the database lists the rows whose file is still there, with who sent it to whom
		assertTrue(Peer.idleUntil(5000, () -> DBService.getInstance().getFileRecordList().size() == 4));
		FileItem row = null;
		for (FileItem f : DBService.getInstance().getFileRecordList())
			if (f.getFileName().equals("a.txt"))
				row = f;
		assertTrue(row.isChecked());
		assertEquals("Host", row.getFolderPath());
		assertEquals("P" + peer.id, row.getSizeText());
		assertEquals(sent.getAbsolutePath(), row.getThumbnailPath());

		// the app starts again: its history comes back, less the file gone, with the apps' states
		assertTrue(sent.delete());
		// the installed apps as the apps page loads them: their versions come with the second list
		int[] lists = { 0 };
		com.system.file.manager.FileManager.getInstance().loadApps(phone.app, result -> lists[0]++);
		assertTrue(Peer.idleUntil(10000, () -> lists[0] >= 2));
		manager.reset();
		boolean[] loaded = { false };
		SocketManager.getInstance().registerListener(result -> loaded[0] = true, 0);
		assertTrue(Peer.idleUntil(5000, () -> loaded[0]));
		Map<String, FileItem> later = new HashMap<String, FileItem>();
		for (FileItem f : SocketManager.getInstance().getDeviceList())
			later.put(f.getFileName(), f);
		assertEquals(later.keySet().toString(), 3, later.size());
		assertEquals(2, later.get("io.zither.apk").getLoadState()); // installed
		assertEquals(0, later.get("snake.apk").getLoadState()); // not installed
		assertEquals(WifiConfig.TYPE_CACHED, later.get("b.pdf").getFileType());
		// its Open: the viewer for the document's type, handed a content URI
		ApplicationIshare.getInstance().openByType(later.get("b.pdf").getThumbnailPath(), later.get("b.pdf").getOrder());
		Intent open = shadowOf(phone.app).getNextStartedActivity();
		assertEquals("application/pdf", open.getType());
		assertEquals("content", open.getData().getScheme());
		SocketManager.getInstance().reset();
	}

	static void send(SocketManager manager, ShareTicket to, File file, int order, String pkg) {
		FileRecord record = new FileRecord();
		record.setFileName(file.getName());
		record.setThumbnailPath(file.getAbsolutePath());
		record.setSize(file.length());
		record.setOrder(order);
		record.setOwnerName(pkg);
		manager.startDownload(record, to);
	}

	static Map<String, Integer> states() {
		Map<String, Integer> states = new HashMap<String, Integer>();
		for (FileItem f : SocketManager.getInstance().getDeviceList())
			states.put(f.getFileName(), f.getFileType());
		return states;
	}
}
