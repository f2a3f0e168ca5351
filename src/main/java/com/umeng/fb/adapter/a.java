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

/**
 * List adapter over the conversation's replies, with three row kinds: text_reply, audio_reply, and
 * everything else.
 */
public class a extends BaseAdapter {

	public static final int a_3 = 0;
	public static final int b = 1;

	/**
	 * Static, and replaced by each new adapter, so Lo() returns the handler of the adapter
	 * constructed most recently.
	 */
	private static Handler avh;

	/**
	 * 上下文环境
	 */
	Context avd;
	/**
	 * 会话对象, 通过会话对象获取回复信息
	 */
	com.umeng.fb.model.Conversation avc;
	/**
	 * Logcat tag
	 */
	private final String c = a.class.getName();
	private LayoutInflater ava;
	/**
	 * 音频播放器
	 */
	com.umeng.fb.audio.AudioPlayer ave;
	/**
	 * 图片加载器
	 */
	com.umeng.fb.image.ImageLoader avf;
	/**
	 * 当前正在播放的动画
	 */
	AnimationDrawable avb;
	/**
	 * 显示图片的对话框
	 */
	Dialog avg;

	/**
	 * Must equal the number of distinct values getItemViewType returns (0, 1, 2), or ListView
	 * recycling fails.
	 */
	private final int Z = 3;
	private final int aa = 0;
	private final int dF = 1;
	private final int n = 2;

	public a(Context context, com.umeng.fb.model.Conversation conversation) {
		this.avd = context;
		ava = LayoutInflater.from(this.avd);
		avf = com.umeng.fb.image.ImageLoader.getInstance();
		b();

		this.avc = conversation;
		this.avc
				.setOnChangeListener(new com.umeng.fb.model.OnChangeListener() {
					@Override
					public void onChange() {
						// 会话内容变化时刷新列表
						a.this.notifyDataSetChanged();
					}
				});
	}

	public static Handler Lo() {
		return avh;
	}

	/**
	 * Stops the running audio animation and rewinds it to its first frame.
	 */
	final void W() {
		if (avb != null && avb.isRunning()) {
			avb.stop();
			avb.selectDrawable(0);
		}
	}

	/**
	 * The dialog is created once and reused. Only the bitmap and click listener are set again on
	 * each call.
	 */
	final void a(String imageName) {

		if (avg == null) {
			avg = new Dialog(avd,
					android.R.style.Theme_NoTitleBar_Fullscreen);
			avg.setContentView(R.layout.umeng_fb_image_dialog);
			avg.getWindow().setWindowAnimations(
					R.style.PopupAnimation);
		}
		ImageView imageView = (ImageView) avg.findViewById(R.id
				.umeng_fb_image_detail_imageview);
		Bitmap bitmap = BitmapFactory.decodeFile(com.umeng.fb.model.Conversation.getMediaPath(
				avd, imageName));
		imageView.setImageBitmap(bitmap);
		avg.show();
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				avg.dismiss();
			}
		});
	}

	/**
	 * Returns the shorter side of the display in pixels, so the result is the same in portrait and
	 * landscape.
	 */
	final int aq(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		int screenSize = width > height ? height : width;
		return screenSize;
	}

	/**
	 * 根据音频文件时长来动态的设置Adapter里消息气泡的宽度
	 */
	final int b(Context context, int duration) {
		int screenSize = aq(context);
		// Integer math, for example with screenSize 720: duration 10 gives 10*720/80+100 = 190.
		// Duration 60 gives 640, which is capped at 0.7*720 = 504.
		int contentWidth = duration * screenSize / 80 + 100;

		if (contentWidth > screenSize * 0.7) {
			contentWidth = (int) (screenSize * 0.7);
		}
		return contentWidth;
	}

	private void b() {
		// what 0 stops the animation and any playback. What 1 refreshes the list.
		avh = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					W();
					if (ave != null && ave.isPlaying()) {
						ave.stop();
					}
					break;
				case 1:
					a.this.notifyDataSetChanged();
					break;
				}
			}
		};
	}

	@Override
	public int getCount() {
		List<com.umeng.fb.model.Reply> replyList = avc.getReplyList();
		if (replyList == null) {
			return 0;
		}
		return replyList.size();
	}

	@Override
	public Object getItem(int position) {
		return avc.getReplyList().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return Z;
	}

	@Override
	public int getItemViewType(int position) {
		com.umeng.fb.model.Reply reply = avc.getReplyList().get(position);
		if ("text_reply".equals(reply.contentType)) {
			return aa;
		} else if ("audio_reply".equals(reply.contentType)) {
			return dF;
		} else {
			return n;
		}
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		c holder = null;
		boolean hideRoot = false;
		boolean isLast = false;
		com.umeng.fb.model.Reply item = avc.getReplyList().get(index);
		if (convertView == null) {
			// These branches must agree with getItemViewType so that a recycled convertView
			// carries the matching holder subclass.
			if ("text_reply".equals(item.contentType)) {
				convertView = ava.inflate(R.layout.umeng_fb_reply_item_text, null);
				holder = new e(this);
				convertView.setTag(holder);
				holder.E(convertView);
			} else if ("audio_reply".equals(item.contentType)) {
				convertView = ava.inflate(R.layout
						.umeng_fb_reply_item_audio, null);
				holder = new b(this);
				convertView.setTag(holder);
				holder.E(convertView);
			} else {
				convertView = ava.inflate(R.layout
						.umeng_fb_reply_item_image, null);
				holder = new d(this);
				convertView.setTag(holder);
				holder.E(convertView);
			}
		} else {
			holder = (c) convertView.getTag();
		}
		// holder.a makes avn visible again, so a recycled row does not stay hidden.
		holder.a(item);

		// 如果这一条和下一条的消息类型相同，则隐藏该条的根布局
		if ((index + 1) < getCount()) {
			com.umeng.fb.model.Reply nextItem = avc.getReplyList()
					.get(index + 1);
			hideRoot = ("new_feedback".equals(item.type) && "user_reply"
					.equals(nextItem.type));
			isLast = index + 1 == getCount();
			hideRoot |= nextItem.type.equals(item.type);
			if (hideRoot | isLast) {
				holder.avn.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

}
