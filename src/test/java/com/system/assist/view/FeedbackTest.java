package com.system.assist.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.jalvatro.ads.node.EventRecord;
import com.system.Phone;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FeedbackTest {

	/**
	 * Feedback from the drawer: an empty message is refused; a message with its contact is sent and shown; a reply
	 * waiting in the stand-in's store arrives with the next message, in time order, and the conversation is there
	 * when the screen opens again.
	 */
	@Test
	public void sendsMessagesAndShowsTheConversationWithReplies() throws Exception {
		Phone phone = new Phone().start();
		phone.step("swipe:open");
		phone.step("tap:feedback_layout");
		assertTrue(phone.top() instanceof FeedbackActivity);
		phone.step("tap:feedback_send");
		assertEquals(phone.app.getString(R.string.feedback_toast_centent), ShadowToast.getTextOfLatestToast());
		assertConversation(phone);

		phone.step("type:feedback_content=The send button is too small");
		phone.step("type:feedback_contact=me@example.org");
		phone.step("tap:feedback_send");
		assertEquals(phone.app.getString(R.string.feedback_send_succeed), ShadowToast.getTextOfLatestToast());
		String first = "The send button is too small\nContact: me@example.org";
		assertConversation(phone, "1 " + first);

		File store = new File(phone.app.getFilesDir(), "umeng_fb/conversation.json");
		JSONObject conversation = new JSONObject(new String(Files.readAllBytes(store.toPath()), StandardCharsets.UTF_8));
		conversation.getJSONArray("inbox").put(new JSONObject().put("content", "Thanks, it is bigger in 1.1")
				.put("created_at", System.currentTimeMillis()));
		Files.write(store.toPath(), conversation.toString().getBytes(StandardCharsets.UTF_8));
		Thread.sleep(5);
		phone.step("type:feedback_content=When is 1.1 out?");
		phone.step("tap:feedback_send");
		String[] all = { "1 " + first, "0 Thanks, it is bigger in 1.1", "1 When is 1.1 out?\nContact: me@example.org" };
		assertConversation(phone, all);

		phone.step("back");
		phone.step("swipe:open");
		phone.step("tap:feedback_layout");
		assertConversation(phone, all);
	}

	/** Each row as "type text": 0 the developer's, 1 the user's. */
	private static void assertConversation(Phone phone, String... rows) {
		ListView list = (ListView) phone.find("feedback_list");
		assertEquals(rows.length, list.getAdapter().getCount());
		for (int i = 0; i < rows.length; i++) {
			EventRecord r = (EventRecord) list.getAdapter().getItem(i);
			assertEquals(rows[i], r.type + " " + r.eventName);
		}
	}
}
