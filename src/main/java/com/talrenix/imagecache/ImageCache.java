package com.talrenix.imagecache;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.util.LruCache;

/**
 * Memory cache of decoded drawables, keyed by the worker's data string and sized in kilobytes
 * (an eighth of the heap).
 */
public class ImageCache {

    private final LruCache<String, BitmapDrawable> memoryCache = new LruCache<String, BitmapDrawable>(
            (int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
        @Override
        protected int sizeOf(String key, BitmapDrawable value) {
            return Math.max(1, value.getBitmap().getByteCount() / 1024);
        }
    };

    public Bitmap getBitmapFromCache(String key) {
        BitmapDrawable drawable = memoryCache.get(key);
        return drawable != null ? drawable.getBitmap() : null;
    }

    public void addToCache(String key, BitmapDrawable drawable) {
        if (key != null && drawable != null) {
            memoryCache.put(key, drawable);
        }
    }
}
