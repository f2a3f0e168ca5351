/*
 * Base row holder. findViews looks up and caches the date, background, status icon and root views
 * of an inflated row, and bind fills them from one Reply. A click on the status icon resends the
 * bound reply through the adapter's conversation. ReplyAdapter creates subclasses, calls findViews
 * once per inflated view and bind on every getView, so findViews must run before bind uses these
 * fields.
 */
package com.umeng.fb.adapter;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.system.R;
import com.utils.DateUtil;

class ReplyHolder implements View.OnClickListener {
	final ReplyAdapter adapter;
    // item中的根布局元素,重复的消息会隐藏该布局
    View rootView;
    // 消息发送时间
    TextView dateText;
    // 消息背景
    View contentLayout;
    // 消息状态图标
    ImageView statusIcon;
    // 消息实体
    com.umeng.fb.model.Reply reply;

    ReplyHolder(ReplyAdapter adapter) {
        this.adapter = adapter;
    }

    public void findViews(View convertView) {
        this.dateText = (TextView) convertView.findViewById(R.id
                .umeng_fb_reply_date);
        this.rootView = convertView.findViewById(
                R.id.umeng_fb_reply_item_view_tag);
        this.contentLayout = convertView.findViewById(
                R.id.umeng_fb_reply_content_layout);
        this.statusIcon = (ImageView) convertView.findViewById(R
                .id.umeng_fb_resend);
        // setOnClickListener already makes the icon clickable. bind then switches clicking off for
        // replies that are sending or sent.
        this.statusIcon.setOnClickListener(this);
        statusIcon.setClickable(true);
    }

    /**
     * Developer replies show their time. Other replies follow status: not_sent shows a clickable
     * static icon, sending or will_sent spins an unclickable icon, and anything else shows the
     * time and hides the icon.
     */
    public void bind(com.umeng.fb.model.Reply item) {
        this.reply = item;
        if ("dev_reply".equals(item.type)) {
            contentLayout.setBackgroundColor(adapter.context.getResources()
                    .getColor(R.color.umeng_fb_dev_reply_bg));
            dateText.setText(DateUtil.formatDate(item
                    .createdAt, DateUtil.FORMAT_DATETIME));
        } else {
            contentLayout.setBackgroundColor(adapter.context.getResources()
                    .getColor(R.color.umeng_fb_user_reply_bg));
            if ("not_sent".equals(item.status)) {
                // The date line shows a failure text in place of a time until the reply is sent.
                dateText.setText(adapter.context.getString(R.string.umeng_fb_send_fail));
                statusIcon.setImageResource(R.drawable.
                        umeng_fb_reply_state);
                // Drops a spin left on the icon when a recycled holder last showed a sending
                // reply.
                statusIcon.setAnimation(null);
                statusIcon.setVisibility(View.VISIBLE);
                statusIcon.setClickable(true);
            } else if ("sending".equals(item.status) || "will_sent".equals
                    (item.status)) {
                dateText.setText(adapter.context.getString(R.string.umeng_fb_sending));
                statusIcon.setImageResource(R.drawable.
                        umeng_fb_reply_state);
                statusIcon.setVisibility(View.VISIBLE);
                // Spins counterclockwise around the icon's center, one turn per 700 ms at constant
                // speed. It continues until a bind for an unsent or sent user reply clears it.
                RotateAnimation animation = new RotateAnimation(0f, -360f,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                animation.setInterpolator(new LinearInterpolator());
                animation.setRepeatCount(Animation.INFINITE);
                animation.setDuration(700);
                statusIcon.startAnimation(animation);
                statusIcon.setClickable(false);
            } else {
            	//成功发送
                dateText.setText(DateUtil.formatDate(item
                        .createdAt, DateUtil.FORMAT_DATETIME));
                statusIcon.setAnimation(null);
                statusIcon.setVisibility(View.GONE);
                statusIcon.setClickable(false);
            }
        }
        // Runs last in every branch, because ReplyAdapter applies its hiding rule only after bind
        // returns.
        rootView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        if (view == statusIcon) {
            // Resends whatever reply bind stored last, together with the conversation id.
            adapter.conversation.resendReply(adapter.conversation.getId(), reply);
        }
    }
}
