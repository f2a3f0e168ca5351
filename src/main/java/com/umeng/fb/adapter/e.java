package com.umeng.fb.adapter;

import android.view.View;
import android.widget.TextView;

import com.system.R;

/**
 * Holder for text_reply rows. It shows the reply text from content.
 */
class e extends c {
    TextView avt;
    final a avs;

    e(a adapter) {
        super(adapter);
        this.avs = adapter;
    }

    @Override
    public void E(View convertView) {
        super.E(convertView);
        avt = (TextView) convertView.findViewById(R.id.umeng_fb_reply_content);
    }

    @Override
    public void a(com.umeng.fb.model.Reply item) {
        super.a(item);
        avt.setText(item.content);
    }
}
