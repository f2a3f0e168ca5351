package com.umeng.fb.adapter;

import android.view.View;
import android.widget.TextView;

/**
 * Holder for text_reply rows. It shows the reply text from Qq.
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
        avt = (TextView) convertView.findViewById(com.umeng.fb.res.e.av(avs.avd));
    }

    @Override
    public void a(com.umeng.fb.model.d item) {
        super.a(item);
        avt.setText(item.Qq);
    }
}
