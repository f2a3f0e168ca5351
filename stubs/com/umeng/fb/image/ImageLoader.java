package com.umeng.fb.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

/**
 * Stand-in for the umeng feedback SDK's image loader (decompiled name com.umeng.fb.image.a):
 * shows an image file in a view, scaled down by powers of two to fit the given size.
 */
public class ImageLoader {

	private static ImageLoader instance;

	public static synchronized ImageLoader getInstance() {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	public void load(String path, ImageView view, int maxSidePx) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		while (maxSidePx > 0
				&& Math.max(options.outWidth, options.outHeight) / sample > maxSidePx) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		view.setImageBitmap(bitmap);
	}
}
