/*
 * Converts the feedback conversation's replies into EventRecord entries, type 0 for developer
 * replies and 1 for user replies, and hands them to a ReplyListener sorted by time. fetchReplies
 * rebuilds the shared replies list from the stored conversation. syncReplies adds a user reply and
 * syncs, and syncListener appends the results to that same list. Each entry point stores its
 * listener first, so the most recent caller's listener gets every later notification.
 */
package com.jalvatro.umeng;

import android.content.Context;

import com.jalvatro.ads.node.EventRecord;
import com.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FeedbackReplyLoader {
	private com.umeng.fb.FeedbackAgent feedbackAgent;
	private com.umeng.fb.model.Conversation conversation;
	private Context mContext;
	ReplyListener listener;

	/**
	 * Handed to the listener itself, not copied. Only fetchReplies clears it, so sync results are
	 * appended to whatever the last fetch left.
	 */
	ArrayList<EventRecord> replies = new ArrayList<EventRecord>();

	public FeedbackReplyLoader(Context mContext) {
		this.mContext = mContext;
		this.feedbackAgent = new com.umeng.fb.FeedbackAgent(mContext);
		this.conversation = feedbackAgent.getDefaultConversation();
	}

	private com.umeng.fb.SyncListener syncListener = new com.umeng.fb.SyncListener() {

		@Override
		public void onSendUserReply(List<com.umeng.fb.model.Reply> replyList) {
			// Only this callback sorts and notifies, so developer replies added below reach the
			// listener with a later call here or the next fetch. With no listener, sent replies
			// are not recorded.
			if (listener != null) {
				for (com.umeng.fb.model.Reply reply : replyList) {
					EventRecord record = new EventRecord();
					record.type = 1;
					record.eventName = reply.content;
					record.time = reply.createdAt;
					replies.add(record);
				}
				sortReplies(replies);
				listener.onRepliesLoaded(replies);
			}
		}

		@Override
		public void onReceiveDevReply(List<com.umeng.fb.model.Reply> replyList) {
			for (com.umeng.fb.model.Reply reply : replyList) {
				EventRecord record = new EventRecord();
				record.type = 0;
				record.eventName = reply.content;
				record.time = reply.createdAt;
				replies.add(record);
			}
		}
	};

	public void fetchReplies(ReplyListener listener) {
		this.listener = listener;
		List<com.umeng.fb.model.Reply> rawReplies = conversation.getReplyList();
		if (this.listener != null) {
			replies.clear();
			for (com.umeng.fb.model.Reply reply : rawReplies) {
				// Blank types are skipped. Any other unmatched type keeps the type value a new
				// EventRecord starts with.
				if (!StringUtils.isBlank(reply.type)) {
					EventRecord record = new EventRecord();
					// dev_reply -> 0, user_reply -> 1
					if ("dev_reply".equals(reply.type)) {
						record.type = 0;
					} else if ("user_reply".equals(reply.type)) {
						record.type = 1;
					}
					record.eventName = reply.content;
					record.time = reply.createdAt;
					replies.add(record);
				}
			}
			sortReplies(replies);
			this.listener.onRepliesLoaded(replies);
		}
	}

	public void syncReplies(String userId, ReplyListener listener) {
		this.listener = listener;
		conversation.addUserReply(userId);
		conversation.sync(syncListener);
	}

	public void sortReplies(ArrayList<EventRecord> replies) {
		if (replies != null && replies.size() != 0) {
			// Collections.sort is stable, so records with equal times keep their insertion order.
			Collections.sort(replies, new ReplyTimeComparator(this));
		}
	}
}
