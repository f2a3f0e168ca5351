package com.jalvatro.download;

import static com.jalvatro.download.GatedServer.until;
import static org.junit.Assert.assertEquals;

import com.system.Phone;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The download engine's queue: at most two threads at once; the next goes by priority, then by arrival. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DLQueueTest {

	@Test
	public void twoRunAtOnceAndTheQueueGoesByPriorityThenArrival() throws Exception {
		Phone phone = new Phone().start();
		byte[] body = new byte[20_000];
		GatedServer[] hosts = new GatedServer[4];
		String[] urls = new String[4];
		int[] priorities = { 5, 5, 5, 9 };
		for (int i = 0; i < 4; i++) {
			hosts[i] = new GatedServer(body);
			hosts[i].holdAt = 0;
			urls[i] = hosts[i].url("app" + i + ".apk");
			DLNode node = new DLNode();
			node.name = "app" + i;
			node.dlUrl = urls[i];
			node.size = body.length;
			node.priority = priorities[i];
			DLController.add(phone.app, node);
			phone.waitFor(100);
		}
		final DLManager manager = DLManager.getInstance();
		assertEquals(new HashSet<>(Arrays.asList(urls[0], urls[1])), manager.threadMap.keySet());
		hosts[0].release();
		until(phone, () -> !manager.threadMap.containsKey(urls[0]));
		assertEquals(new HashSet<>(Arrays.asList(urls[1], urls[3])), manager.threadMap.keySet());
		hosts[1].release();
		until(phone, () -> !manager.threadMap.containsKey(urls[1]));
		assertEquals(new HashSet<>(Arrays.asList(urls[2], urls[3])), manager.threadMap.keySet());
		hosts[2].release();
		hosts[3].release();
		until(phone, () -> manager.threadMap.isEmpty() && manager.getNodeMap().isEmpty());
		for (GatedServer host : hosts)
			host.stop();
	}
}
