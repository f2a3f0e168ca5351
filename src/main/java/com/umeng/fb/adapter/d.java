package com.umeng.fb.adapter;

import android.view.View;
import android.widget.ImageView;

import com.system.R;

/**
 * Holder for rows that are neither text nor audio. It loads the file named by replyId, and a tap opens
 * it full screen.
 */
class d extends c {
    ImageView avr;
    final a avs;

    d(a adapter) {
        super(adapter);
        this.avs = adapter;
    }

    @Override
    public void E(View convertView) {
        super.E(convertView);
        avr = (ImageView) convertView.findViewById(R.id.umeng_fb_reply_image);
        avr.setOnClickListener(this);
    }

    @Override
    public void a(com.umeng.fb.model.Reply item) {
        super.a(item);
        avs.avf.load(com.umeng.fb.model.Conversation.getMediaPath(avs
                .avd, item.replyId), avr, avs
                .aq(avs.avd));
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == avr) {
            avs.a(avp.replyId);
        }
    }
}
