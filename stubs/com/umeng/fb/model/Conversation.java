package com.umeng.fb.model;

import android.content.Context;
import android.util.Log;

import com.umeng.fb.SyncListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the umeng feedback SDK's conversation (decompiled name com.umeng.fb.model.a). There
 * is no feedback server: the conversation is kept on the phone in files/umeng_fb/conversation.json,
 * {"id", "replies": [...], "inbox": [...]}. "replies" is the conversation as shown; "inbox" holds
 * the developer's replies waiting to be delivered. A sync sends the user's unsent replies (they
 * become "sent") and delivers the inbox into the conversation. Only the members the app calls.
 */
public class Conversation {

	private static final String TAG = "Conversation";
	static final String STORE_DIR = "umeng_fb";
	static final String STORE_FILE = "conversation.json";

	private final File storeFile;
	private String id;
	private final List<Reply> replies = new ArrayList<Reply>();
	private final List<Reply> inbox = new ArrayList<Reply>();
	private OnChangeListener changeListener;

	public Conversation(Context context) {
		storeFile = new File(getStoreDir(context), STORE_FILE);
		load();
		if (id == null) {
			id = UUID.randomUUID().toString();
			save();
		}
	}

	/**
	 * Folder of the conversation file and of the media files of its replies.
	 */
	public static File getStoreDir(Context context) {
		return new File(context.getFilesDir(), STORE_DIR);
	}

	/**
	 * Path of a media reply's file (audio or image), named by the reply's id.
	 */
	public static String getMediaPath(Context context, String name) {
		return new File(getStoreDir(context), name).getPath();
	}

	public String getId() {
		return id;
	}

	public List<Reply> getReplyList() {
		return replies;
	}

	public void setOnChangeListener(OnChangeListener listener) {
		this.changeListener = listener;
	}

	/**
	 * Adds a text reply of the user's, unsent until the next sync.
	 */
	public synchronized void addUserReply(String text) {
		// Read again first, so the save below keeps replies put in the inbox since.
		load();
		Reply reply = new Reply();
		reply.content = text;
		reply.type = Reply.TYPE_USER_REPLY;
		reply.contentType = Reply.CONTENT_TYPE_TEXT_REPLY;
		reply.status = Reply.STATUS_NOT_SENT;
		reply.replyId = UUID.randomUUID().toString();
		reply.createdAt = System.currentTimeMillis();
		replies.add(reply);
		save();
		notifyChange();
	}

	/**
	 * Sends the reply again, when it belongs to this conversation and was not sent.
	 */
	public synchronized void resendReply(String conversationId, Reply reply) {
		if (id.equals(conversationId) && replies.contains(reply)
				&& !Reply.STATUS_SENT.equals(reply.status)) {
			reply.status = Reply.STATUS_SENT;
			save();
			notifyChange();
		}
	}

	public void sync(SyncListener listener) {
		List<Reply> received = new ArrayList<Reply>();
		List<Reply> sent = new ArrayList<Reply>();
		synchronized (this) {
			// The inbox may have been filled since this conversation was read.
			load();
			for (Reply reply : inbox) {
				reply.type = Reply.TYPE_DEV_REPLY;
				reply.status = Reply.STATUS_SENT;
				replies.add(reply);
				received.add(reply);
			}
			inbox.clear();
			for (Reply reply : replies) {
				if (!Reply.TYPE_DEV_REPLY.equals(reply.type)
						&& !Reply.STATUS_SENT.equals(reply.status)) {
					reply.status = Reply.STATUS_SENT;
					sent.add(reply);
				}
			}
			save();
		}
		notifyChange();
		if (listener != null) {
			listener.onReceiveDevReply(received);
			listener.onSendUserReply(sent);
		}
	}

	private void notifyChange() {
		if (changeListener != null) {
			changeListener.onChange();
		}
	}

	private void load() {
		if (!storeFile.exists()) {
			return;
		}
		try {
			JSONObject store = new JSONObject(readFile(storeFile));
			id = store.optString("id", null);
			readReplies(store.optJSONArray("replies"), replies);
			readReplies(store.optJSONArray("inbox"), inbox);
		} catch (IOException e) {
			Log.w(TAG, "could not read " + storeFile, e);
		} catch (JSONException e) {
			Log.w(TAG, "could not read " + storeFile, e);
		}
	}

	private void save() {
		try {
			JSONObject store = new JSONObject();
			store.put("id", id);
			store.put("replies", writeReplies(replies));
			store.put("inbox", writeReplies(inbox));
			storeFile.getParentFile().mkdirs();
			OutputStream out = new FileOutputStream(storeFile);
			try {
				out.write(store.toString().getBytes("UTF-8"));
			} finally {
				out.close();
			}
		} catch (IOException e) {
			Log.w(TAG, "could not write " + storeFile, e);
		} catch (JSONException e) {
			Log.w(TAG, "could not write " + storeFile, e);
		}
	}

	private static void readReplies(JSONArray array, List<Reply> into) {
		into.clear();
		if (array == null) {
			return;
		}
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.optJSONObject(i);
			if (o == null) {
				continue;
			}
			Reply reply = new Reply();
			reply.content = o.optString("content", "");
			reply.type = o.optString("type", Reply.TYPE_DEV_REPLY);
			reply.contentType = o.optString("content_type",
					Reply.CONTENT_TYPE_TEXT_REPLY);
			reply.status = o.optString("status", Reply.STATUS_NOT_SENT);
			reply.replyId = o.optString("reply_id", UUID.randomUUID().toString());
			reply.createdAt = o.optLong("created_at", System.currentTimeMillis());
			reply.audioDuration = (float) o.optDouble("audio_duration", 0);
			into.add(reply);
		}
	}

	private static JSONArray writeReplies(List<Reply> from) throws JSONException {
		JSONArray array = new JSONArray();
		for (Reply reply : from) {
			JSONObject o = new JSONObject();
			o.put("content", reply.content);
			o.put("type", reply.type);
			o.put("content_type", reply.contentType);
			o.put("status", reply.status);
			o.put("reply_id", reply.replyId);
			o.put("created_at", reply.createdAt);
			o.put("audio_duration", (double) reply.audioDuration);
			array.put(o);
		}
		return array;
	}

	private static String readFile(File file) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			byte[] data = new byte[(int) file.length()];
			int read = 0;
			while (read < data.length) {
				int n = in.read(data, read, data.length - read);
				if (n < 0) {
					break;
				}
				read += n;
			}
			return new String(data, 0, read, "UTF-8");
		} finally {
			in.close();
		}
	}
}
