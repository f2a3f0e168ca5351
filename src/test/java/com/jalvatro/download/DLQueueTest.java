package com.jalvatro.download;

import static com.jalvatro.download.GatedServer.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.system.Phone;

import java.util.Arrays;
import java.util.Collections;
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
		int[] priorities = { 5, 5, 5, 9, 5, 7, 5, 9 };
		GatedServer[] hosts = new GatedServer[priorities.length];
		String[] urls = new String[priorities.length];
		for (int i = 0; i < priorities.length; i++) {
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
		// 0 and 1 run; then the higher priority first (3 and 7 at 9, 5 at 7), equal ones in the order they came
		int[][] running = { { 0, 1 }, { 1, 3 }, { 3, 7 }, { 7, 5 }, { 5, 2 }, { 2, 4 }, { 4, 6 } };
		for (int step = 0; step < running.length; step++) {
			if (step > 0) {
				final String done = urls[running[step - 1][0]];
				hosts[running[step - 1][0]].release();
				until(phone, () -> manager.threadMap.size() == 2 && !manager.threadMap.containsKey(done));
			}
			assertEquals(new HashSet<>(Arrays.asList(urls[running[step][0]], urls[running[step][1]])), manager.threadMap.keySet());
		}
		hosts[4].release();
		hosts[6].release();
		until(phone, () -> manager.threadMap.isEmpty() && manager.getNodeMap().isEmpty());

		// the app restarts: the eight finished downloads come back from the provider
		manager.release(phone.app);
		DLManager.instance = null;
		DLManager.getInstance().init(phone.app);
		assertEquals(priorities.length, DLManager.getInstance().getNodeMap().size());
		// the network comes back: no finished download is fetched again
		DLManager.getInstance().resumeAll(DLConstants.NETWORK_TYPE_WIFI);
		assertTrue("a thread for a finished download", DLManager.getInstance().threadMap.isEmpty());
		// all are removed: none comes back at the next start
		DLManager.getInstance().removeAll();
		DLManager.getInstance().release(phone.app);
		DLManager.instance = null;
		DLManager.getInstance().init(phone.app);
		assertEquals(Collections.emptySet(), DLManager.getInstance().getNodeMap().keySet());
		for (GatedServer host : hosts)
			host.stop();
	}
}
