package com.umeng.fb.adapter;

import android.view.View;
import android.widget.ImageView;

import com.system.R;

/**
 * Holder for rows that are neither text nor audio. It loads the file named by replyId, and a tap opens
 * it full screen.
 */
class ImageReplyHolder extends ReplyHolder {
    ImageView imageView;
    final ReplyAdapter replyAdapter;

    ImageReplyHolder(ReplyAdapter adapter) {
        super(adapter);
        this.replyAdapter = adapter;
    }

    @Override
    public void findViews(View convertView) {
        super.findViews(convertView);
        imageView = (ImageView) convertView.findViewById(R.id.umeng_fb_reply_image);
        imageView.setOnClickListener(this);
    }

    @Override
    public void bind(com.umeng.fb.model.Reply item) {
        super.bind(item);
        replyAdapter.imageLoader.load(com.umeng.fb.model.Conversation.getMediaPath(replyAdapter
                .context, item.replyId), imageView, replyAdapter
                .getScreenShortSide(replyAdapter.context));
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == imageView) {
            replyAdapter.showImageDialog(reply.replyId);
        }
    }
}
