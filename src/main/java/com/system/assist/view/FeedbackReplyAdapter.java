package com.system.assist.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvatro.ads.node.EventRecord;
import com.utils.DateUtil;
import com.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the feedback conversation from FeedbackReplyLoader: type 0 is a developer's reply (left),
 * type 1 a message of the user's (right).
 */
class FeedbackReplyAdapter extends BaseAdapter {

	private final Context mContext;
	private final List<EventRecord> replies = new ArrayList<EventRecord>();

	FeedbackReplyAdapter(Context context) {
		mContext = context;
	}

	/**
	 * Copies the list, since the loader keeps changing its own.
	 */
	void setReplies(List<EventRecord> newReplies) {
		replies.clear();
		replies.addAll(newReplies);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return replies.size();
	}

	@Override
	public Object getItem(int position) {
		return replies.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.get(mContext, convertView, parent,
				R.layout.feedback_reply_item, position);
		EventRecord reply = replies.get(position);
		boolean fromUser = reply.type == 1;
		LinearLayout row = holder.getView(R.id.feedback_reply_row);
		row.setGravity(fromUser ? Gravity.RIGHT : Gravity.LEFT);
		TextView text = holder.getView(R.id.feedback_reply_text);
		text.setText(reply.eventName);
		text.setBackgroundResource(fromUser ? R.color.umeng_fb_user_reply_bg
				: R.color.umeng_fb_dev_reply_bg);
		TextView time = holder.getView(R.id.feedback_reply_time);
		time.setText(DateUtil.formatDate(reply.time, DateUtil.FORMAT_DATETIME));
		return holder.getRoot();
	}
}
