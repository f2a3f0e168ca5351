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
class AudioReplyHolder extends ReplyHolder {
    // 消息布局元素，需要添加点击事件
    View audioLayout;
    // 音频消息的动画
    View playAnimView;
    // 消息持续时间
    TextView durationText;

    final ReplyAdapter replyAdapter;

    AudioReplyHolder(ReplyAdapter adapter) {
        super(adapter);
        this.replyAdapter = adapter;
    }

    @Override
    public void findViews(View convertView) {
        super.findViews(convertView);
        audioLayout = convertView.findViewById(R.id.umeng_fb_reply_audio_layout);
        playAnimView = convertView.findViewById(R.id.umeng_fb_reply_audio_play_anim);
        durationText = (TextView) convertView.findViewById(R.id
                .umeng_fb_reply_audio_duration);
        audioLayout.setOnClickListener(this);
    }

    @Override
    public void bind(com.umeng.fb.model.Reply item) {
        super.bind(item);
        // The duration is truncated to a whole number and followed by a double-quote mark, for
        // example 12.7 becomes 12".
        durationText.setText((int) item.audioDuration + "\"");
        // The bubble width grows with the duration but never exceeds 70% of the screen's shorter
        // side.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.
                LayoutParams(replyAdapter.getAudioBubbleWidth(replyAdapter.context, (int)
                item.audioDuration), ViewGroup.LayoutParams.WRAP_CONTENT);
        audioLayout.setLayoutParams(layoutParams);
        if (!com.umeng.fb.common.b.as(replyAdapter.context).x()) {
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == audioLayout) {
            // The player is created on the first tap and shared through the adapter.
            if (replyAdapter.audioPlayer == null) {
                replyAdapter.audioPlayer = com.umeng.fb.audio.AudioPlayer.getInstance(replyAdapter.context);
            }
            replyAdapter.stopAnimation();
            AnimationDrawable animation = (AnimationDrawable) playAnimView
                    .getBackground();
            // Tapping the bubble that is playing only stops it. Tapping another bubble stops the
            // current one and starts the new one.
            if (replyAdapter.audioPlayer.isPlaying()) {
                replyAdapter.audioPlayer.stop();
                if (replyAdapter.playingAnimation != null && animation.equals
                        (replyAdapter.playingAnimation)) {
                    return;
                }
            }
            replyAdapter.playingAnimation = animation;
            replyAdapter.playingAnimation.start();
            replyAdapter.audioPlayer.play(reply.replyId);
        }
    }
}
