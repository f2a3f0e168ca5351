package com.umeng.fb.adapter;

import android.view.View;
import android.widget.TextView;

import com.system.R;

/**
 * Holder for text_reply rows. It shows the reply text from content.
 */
class TextReplyHolder extends ReplyHolder {
    TextView contentText;
    final ReplyAdapter replyAdapter;

    TextReplyHolder(ReplyAdapter adapter) {
        super(adapter);
        this.replyAdapter = adapter;
    }

    @Override
    public void findViews(View convertView) {
        super.findViews(convertView);
        contentText = (TextView) convertView.findViewById(R.id.umeng_fb_reply_content);
    }

    @Override
    public void bind(com.umeng.fb.model.Reply item) {
        super.bind(item);
        contentText.setText(item.content);
    }
}
