package com.umeng.fb.model;

/**
 * Stand-in for the umeng feedback SDK's reply (decompiled name com.umeng.fb.model.d): one message
 * of a conversation.
 */
public class Reply {

	public static final String TYPE_USER_REPLY = "user_reply";
	public static final String TYPE_DEV_REPLY = "dev_reply";
	public static final String CONTENT_TYPE_TEXT_REPLY = "text_reply";
	public static final String STATUS_NOT_SENT = "not_sent";
	public static final String STATUS_SENT = "sent";

	/** The text of a text reply. */
	public String content;
	/** user_reply, dev_reply or new_feedback. */
	public String type;
	/** text_reply, audio_reply, or another kind (an image). */
	public String contentType;
	/** not_sent, sending, will_sent or sent. */
	public String status;
	/** Unique id; a media reply's file has this name. */
	public String replyId;
	/** Creation time in ms. */
	public long createdAt;
	/** Length of an audio reply in seconds. */
	public float audioDuration;
}
