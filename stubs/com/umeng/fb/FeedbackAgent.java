package com.umeng.fb;

import android.content.Context;

import com.umeng.fb.model.Conversation;

/**
 * Stand-in for the umeng feedback SDK's agent (decompiled name com.umeng.fb.a). Its server can't
 * be had: the conversation is kept on the phone (see Conversation). Only the members the app calls.
 */
public class FeedbackAgent {

	private final Context mContext;

	public FeedbackAgent(Context context) {
		this.mContext = context.getApplicationContext() != null ? context
				.getApplicationContext() : context;
	}

	public Conversation getDefaultConversation() {
		return new Conversation(mContext);
	}
}
