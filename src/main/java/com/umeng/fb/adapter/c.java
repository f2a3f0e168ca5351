package com.umeng.fb.adapter;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.fb.res.g;
import com.umeng.fb.util.f;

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
    com.umeng.fb.model.d avp;

    c(a adapter) {
        this.avq = adapter;
    }

    public void E(View convertView) {
        this.A = (TextView) convertView.findViewById(com.umeng.fb.res.e
                .ax(avq.avd));
        this.avn = convertView.findViewById(
                com.umeng.fb.res.e.aB(avq.avd));
        this.avm = convertView.findViewById(
                com.umeng.fb.res.e.aI(avq.avd));
        this.avo = (ImageView) convertView.findViewById(com.umeng.fb.res
                .e.aJ(avq.avd));
        this.avo.setOnClickListener(this);
        avo.setClickable(true);
    }

    /**
     * Developer replies show their time. Other replies follow axC: not_sent shows a clickable
     * static icon, sending or will_sent spins an unclickable icon, and anything else shows the
     * time and hides the icon.
     */
    public void a(com.umeng.fb.model.d item) {
        this.avp = item;
        if ("dev_reply".equals(item.type)) {
            avm.setBackgroundColor(avq.avd.getResources()
                    .getColor(com.umeng.fb.res.c.aq(
                            avq.avd)));
            A.setText(f.a(avq.avd, item
                    .axB));
        } else {
            avm.setBackgroundColor(avq.avd.getResources()
                    .getColor(com.umeng.fb.res.c.i(
                            avq.avd)));
            if ("not_sent".equals(item.axC)) {
                A.setText(g.aw(avq.avd));
                avo.setImageResource(com.umeng.fb.res.d.
                        aq(avq.avd));
                // Clears any spin left over from a recycled row.
                avo.setAnimation(null);
                avo.setVisibility(View.VISIBLE);
                avo.setClickable(true);
            } else if ("sending".equals(item.axC) || "will_sent".equals
                    (item.axC)) {
                A.setText(g.ax(avq.avd));
                avo.setImageResource(com.umeng.fb.res.d.
                        aq(avq.avd));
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
                A.setText(f.a(avq.avd, item
                        .axB));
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
            avq.avc.a(avq.avc.getId(), avp);
        }
    }
}
