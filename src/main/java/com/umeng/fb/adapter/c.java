package com.umeng.fb.adapter;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.system.R;
import com.utils.DateUtil;

/**
 * Base row holder. It binds time, background and status icon, and passes a status-icon click as
 * the conversation id and this reply back to the conversation.
 */
class c implements View.OnClickListener {
	final a avq;
    // item中的根布局元素,重复的消息会隐藏该布局
    View avn;
    // 消息发送时间
    TextView A;
    // 消息背景
    View avm;
    // 消息状态图标
    ImageView avo;
    // 消息实体
    com.umeng.fb.model.Reply avp;

    c(a adapter) {
        this.avq = adapter;
    }

    public void E(View convertView) {
        this.A = (TextView) convertView.findViewById(R.id
                .umeng_fb_reply_date);
        this.avn = convertView.findViewById(
                R.id.umeng_fb_reply_item_view_tag);
        this.avm = convertView.findViewById(
                R.id.umeng_fb_reply_content_layout);
        this.avo = (ImageView) convertView.findViewById(R
                .id.umeng_fb_resend);
        this.avo.setOnClickListener(this);
        avo.setClickable(true);
    }

    /**
     * Developer replies show their time. Other replies follow status: not_sent shows a clickable
     * static icon, sending or will_sent spins an unclickable icon, and anything else shows the
     * time and hides the icon.
     */
    public void a(com.umeng.fb.model.Reply item) {
        this.avp = item;
        if ("dev_reply".equals(item.type)) {
            avm.setBackgroundColor(avq.avd.getResources()
                    .getColor(R.color.umeng_fb_dev_reply_bg));
            A.setText(DateUtil.formatDate(item
                    .createdAt, DateUtil.FORMAT_DATETIME));
        } else {
            avm.setBackgroundColor(avq.avd.getResources()
                    .getColor(R.color.umeng_fb_user_reply_bg));
            if ("not_sent".equals(item.status)) {
                A.setText(avq.avd.getString(R.string.umeng_fb_send_fail));
                avo.setImageResource(R.drawable.
                        umeng_fb_reply_state);
                // Clears any spin left over from a recycled row.
                avo.setAnimation(null);
                avo.setVisibility(View.VISIBLE);
                avo.setClickable(true);
            } else if ("sending".equals(item.status) || "will_sent".equals
                    (item.status)) {
                A.setText(avq.avd.getString(R.string.umeng_fb_sending));
                avo.setImageResource(R.drawable.
                        umeng_fb_reply_state);
                avo.setVisibility(View.VISIBLE);
                // Rotates about the icon's centre, one turn every 700 ms, repeating until it is
                // replaced.
                RotateAnimation animation = new RotateAnimation(0f, -360f,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                animation.setInterpolator(new LinearInterpolator());
                animation.setRepeatCount(Animation.INFINITE);
                animation.setDuration(700);
                avo.startAnimation(animation);
                avo.setClickable(false);
            } else {
            	//成功发送
                A.setText(DateUtil.formatDate(item
                        .createdAt, DateUtil.FORMAT_DATETIME));
                avo.setAnimation(null);
                avo.setVisibility(View.GONE);
                avo.setClickable(false);
            }
        }
        avn.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        if (view == avo) {
            avq.avc.resendReply(avq.avc.getId(), avp);
        }
    }
}
