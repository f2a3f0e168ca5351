package com.umeng.fb.adapter;

import android.view.View;
import android.widget.ImageView;

/**
 * Holder for rows that are neither text nor audio. It loads the file named by axx, and a tap opens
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
        avr = (ImageView) convertView.findViewById(com.umeng.fb.res.e.aU(avs.avd));
        avr.setOnClickListener(this);
    }

    @Override
    public void a(com.umeng.fb.model.d item) {
        super.a(item);
        avs.avf.a(com.umeng.fb.util.e.b(avs
                .avd, item.axx), avr, avs
                .aq(avs.avd));
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == avr) {
            avs.a(avp.axx);
        }
    }
}
