/*
 * Adapts a feedback conversation to a list, where each row is a text, audio or image layout chosen
 * from the reply's contentType. A ReplyHolder subclass is cached in each view's tag and bound on
 * every getView. The adapter keeps no copy of the replies: count, items and types are read from
 * conversation.getReplyList() on each call. The conversation's change listener, or a refresh
 * message through the static handler, triggers a redraw, and the handler can also stop the running
 * animation and audio playback.
 */
package com.umeng.fb.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.system.R;

import java.util.List;

public class ReplyAdapter extends BaseAdapter {

	public static final int MSG_STOP_AUDIO = 0;
	public static final int MSG_REFRESH = 1;

	/**
	 * Static, and replaced by each new adapter, so getHandler() returns the handler of the adapter
	 * constructed most recently.
	 */
	private static Handler handler;

	/**
	 * 上下文环境
	 */
	Context context;
	/**
	 * 会话对象, 通过会话对象获取回复信息
	 */
	com.umeng.fb.model.Conversation conversation;
	/**
	 * Logcat tag
	 */
	private final String TAG = ReplyAdapter.class.getName();
	private LayoutInflater inflater;
	/**
	 * 音频播放器
	 */
	com.umeng.fb.audio.AudioPlayer audioPlayer;
	/**
	 * 图片加载器
	 */
	com.umeng.fb.image.ImageLoader imageLoader;
	/**
	 * 当前正在播放的动画
	 */
	AnimationDrawable playingAnimation;
	/**
	 * 显示图片的对话框
	 */
	Dialog imageDialog;

	/**
	 * getItemViewType must return values from 0 to VIEW_TYPE_COUNT - 1, because the list recycles
	 * views per type.
	 */
	private final int VIEW_TYPE_COUNT = 3;
	private final int VIEW_TYPE_TEXT = 0;
	private final int VIEW_TYPE_AUDIO = 1;
	private final int VIEW_TYPE_IMAGE = 2;

	public ReplyAdapter(Context context, com.umeng.fb.model.Conversation conversation) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		imageLoader = com.umeng.fb.image.ImageLoader.getInstance();
		initHandler();

		this.conversation = conversation;
		this.conversation
				.setOnChangeListener(new com.umeng.fb.model.OnChangeListener() {
					@Override
					public void onChange() {
						// 会话内容变化时刷新列表
						ReplyAdapter.this.notifyDataSetChanged();
					}
				});
	}

	public static Handler getHandler() {
		return handler;
	}

	final void stopAnimation() {
		// Resetting to frame 0 after stop leaves the icon on its first frame rather than wherever
		// playback halted. With nothing running, nothing changes.
		if (playingAnimation != null && playingAnimation.isRunning()) {
			playingAnimation.stop();
			playingAnimation.selectDrawable(0);
		}
	}

	final void showImageDialog(String imageName) {

		// The fullscreen dialog is built once and reused, while each call decodes the image file
		// again at full size. decodeFile returns null for a missing or unreadable file, which
		// leaves the view empty.
		if (imageDialog == null) {
			imageDialog = new Dialog(context,
					android.R.style.Theme_NoTitleBar_Fullscreen);
			imageDialog.setContentView(R.layout.umeng_fb_image_dialog);
			imageDialog.getWindow().setWindowAnimations(
					R.style.PopupAnimation);
		}
		ImageView imageView = (ImageView) imageDialog.findViewById(R.id
				.umeng_fb_image_detail_imageview);
		Bitmap bitmap = BitmapFactory.decodeFile(com.umeng.fb.model.Conversation.getMediaPath(
				context, imageName));
		imageView.setImageBitmap(bitmap);
		imageDialog.show();
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				imageDialog.dismiss();
			}
		});
	}

	final int getScreenShortSide(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		// Takes the smaller of the two pixel dimensions, so the result is the same in portrait and
		// landscape, e.g. 1080 for 1080x1920.
		int screenSize = width > height ? height : width;
		return screenSize;
	}

	/**
	 * 根据音频文件时长来动态的设置Adapter里消息气泡的宽度
	 */
	final int getAudioBubbleWidth(Context context, int duration) {
		int screenSize = getScreenShortSide(context);
		// Width grows linearly with duration and is capped at 70% of the short side. With
		// screenSize 1080, duration 10 gives 10*1080/80+100 = 235, while duration 60 gives 910,
		// which is cut to 756. Multiplying before the integer division keeps precision.
		int contentWidth = duration * screenSize / 80 + 100;

		if (contentWidth > screenSize * 0.7) {
			contentWidth = (int) (screenSize * 0.7);
		}
		return contentWidth;
	}

	private void initHandler() {
		// Handler() binds to the looper of the constructing thread, so the adapter must be created
		// on a thread that has one, normally the main thread.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Cases 0 and 1 are the values of MSG_STOP_AUDIO and MSG_REFRESH. Other what
				// values are ignored.
				switch (msg.what) {
				case 0:
					stopAnimation();
					if (audioPlayer != null && audioPlayer.isPlaying()) {
						audioPlayer.stop();
					}
					break;
				case 1:
					ReplyAdapter.this.notifyDataSetChanged();
					break;
				}
			}
		};
	}

	@Override
	public int getCount() {
		List<com.umeng.fb.model.Reply> replyList = conversation.getReplyList();
		// A null reply list counts as empty rather than failing.
		if (replyList == null) {
			return 0;
		}
		return replyList.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions must be below getCount, and the reply list must be non-null here.
		return conversation.getReplyList().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return VIEW_TYPE_COUNT;
	}

	@Override
	public int getItemViewType(int position) {
		com.umeng.fb.model.Reply reply = conversation.getReplyList().get(position);
		// Any contentType other than the two named ones, null included, maps to the image type.
		// getView applies the same test, so inflated layouts match their type.
		if ("text_reply".equals(reply.contentType)) {
			return VIEW_TYPE_TEXT;
		} else if ("audio_reply".equals(reply.contentType)) {
			return VIEW_TYPE_AUDIO;
		} else {
			return VIEW_TYPE_IMAGE;
		}
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		ReplyHolder holder = null;
		boolean hideRoot = false;
		boolean isLast = false;
		com.umeng.fb.model.Reply item = conversation.getReplyList().get(index);
		if (convertView == null) {
			if ("text_reply".equals(item.contentType)) {
				convertView = inflater.inflate(R.layout.umeng_fb_reply_item_text, null);
				holder = new TextReplyHolder(this);
				convertView.setTag(holder);
				holder.findViews(convertView);
			} else if ("audio_reply".equals(item.contentType)) {
				convertView = inflater.inflate(R.layout
						.umeng_fb_reply_item_audio, null);
				holder = new AudioReplyHolder(this);
				convertView.setTag(holder);
				holder.findViews(convertView);
			} else {
				convertView = inflater.inflate(R.layout
						.umeng_fb_reply_item_image, null);
				holder = new ImageReplyHolder(this);
				convertView.setTag(holder);
				holder.findViews(convertView);
			}
		} else {
			// The list only passes back a view of the same view type, so the cached holder matches
			// this item's contentType.
			holder = (ReplyHolder) convertView.getTag();
		}
		// holder.bind makes rootView visible again, so a recycled row does not stay hidden.
		holder.bind(item);

		// 如果这一条和下一条的消息类型相同，则隐藏该条的根布局
		if ((index + 1) < getCount()) {
			com.umeng.fb.model.Reply nextItem = conversation.getReplyList()
					.get(index + 1);
			// A row hides its rootView when the next reply has the same type, or when a
			// new_feedback is followed by a user_reply. For example, types dev_reply, dev_reply,
			// user_reply hide only row 0, and the last row is never hidden. The next reply's type
			// must be non-null, since equals is called on it.
			hideRoot = ("new_feedback".equals(item.type) && "user_reply"
					.equals(nextItem.type));
			isLast = index + 1 == getCount();
			hideRoot |= nextItem.type.equals(item.type);
			if (hideRoot | isLast) {
				holder.rootView.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

}
