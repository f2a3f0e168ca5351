package com.umeng.fb;

import com.umeng.fb.model.Reply;

import java.util.List;

/**
 * Stand-in for the umeng feedback SDK's sync callback (decompiled name com.umeng.fb.b). A sync
 * reports the developer's replies it delivered, then the user's replies it sent.
 */
public interface SyncListener {

	void onReceiveDevReply(List<Reply> replies);

	void onSendUserReply(List<Reply> replies);
}
