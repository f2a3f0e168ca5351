package com.talrenix.imagecache;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Shared state of the image loading tasks (BitmapWorkerTask): the cache, the pause lock and the
 * early-exit flag. Subclasses decode the bitmap for one piece of data.
 */
public abstract class ImageWorker {
    ImageCache imageCache;
    Resources mResources;
    boolean exitTasksEarly = false;
    boolean pauseWork = false;
    final Object pauseWorkLock = new Object();

    protected ImageWorker(Context context) {
        mResources = context.getResources();
        imageCache = new ImageCache();
    }

    /**
     * The task an ImageView is bound to is kept as the view's tag; null when there is none.
     */
    static BitmapWorkerTask getWorkerTask(ImageView imageView) {
        Object tag = imageView != null ? imageView.getTag() : null;
        return tag instanceof BitmapWorkerTask ? (BitmapWorkerTask) tag : null;
    }

    void setImageDrawable(ImageView imageView, Drawable drawable) {
        imageView.setImageDrawable(drawable);
    }

    /**
     * Runs on the task's background thread; returns null when the data can't be decoded.
     */
    protected abstract Bitmap processBitmap(Object data);
}
