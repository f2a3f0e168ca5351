package com.umeng.fb.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.system.R;

/**
 * Holder for audio_reply rows. It adds duration text and a bubble that toggles playback.
 */
class b extends c {
    // 消息布局元素，需要添加点击事件
    View gw;
    // 音频消息的动画
    View avj;
    // 消息持续时间
    TextView avk;

    final a avl;

    b(a adapter) {
        super(adapter);
        this.avl = adapter;
    }

    @Override
    public void E(View convertView) {
        super.E(convertView);
        gw = convertView.findViewById(R.id.umeng_fb_reply_audio_layout);
        avj = convertView.findViewById(R.id.umeng_fb_reply_audio_play_anim);
        avk = (TextView) convertView.findViewById(R.id
                .umeng_fb_reply_audio_duration);
        gw.setOnClickListener(this);
    }

    @Override
    public void a(com.umeng.fb.model.Reply item) {
        super.a(item);
        // The duration is truncated to a whole number and followed by a double-quote mark, for
        // example 12.7 becomes 12".
        avk.setText((int) item.audioDuration + "\"");
        // The bubble width grows with the duration but never exceeds 70% of the screen's shorter
        // side.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.
                LayoutParams(avl.b(avl.avd, (int)
                item.audioDuration), ViewGroup.LayoutParams.WRAP_CONTENT);
        gw.setLayoutParams(layoutParams);
        if (!com.umeng.fb.common.b.as(avl.avd).x()) {
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == gw) {
            // The player is created on the first tap and shared through the adapter.
            if (avl.ave == null) {
                avl.ave = com.umeng.fb.audio.AudioPlayer.getInstance(avl.avd);
            }
            avl.W();
            AnimationDrawable animation = (AnimationDrawable) avj
                    .getBackground();
            // Tapping the bubble that is playing only stops it. Tapping another bubble stops the
            // current one and starts the new one.
            if (avl.ave.isPlaying()) {
                avl.ave.stop();
                if (avl.avb != null && animation.equals
                        (avl.avb)) {
                    return;
                }
            }
            avl.avb = animation;
            avl.avb.start();
            avl.ave.play(avp.replyId);
        }
    }
}
