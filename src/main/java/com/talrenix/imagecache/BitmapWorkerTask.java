package com.talrenix.imagecache;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * Loads a drawable for mData off the main thread and hands it to the ImageView only while that
 * view is still bound to this task.
 */
class BitmapWorkerTask extends BackgroundTask {
    final ImageWorker imageWorker;
    Object mData;
    /**
     * Held weakly so a pending task does not keep a discarded view alive.
     */
    private final WeakReference<ImageView> imageViewRef;

    public BitmapWorkerTask(ImageWorker imageWorker, Object data, ImageView imageView) {
        this.imageWorker = imageWorker;
        mData = data;
        imageViewRef = new WeakReference<ImageView>(imageView);
    }

    /**
     * Returns the view only while ImageWorker.getWorkerTask maps it to this task. A view since
     * rebound to another task yields null, so a stale result is never shown there.
     */
    private ImageView getTargetImageView() {
        ImageView imageView = imageViewRef.get();
        if (this == ImageWorker.getWorkerTask(imageView)) {
            return imageView;
        }
        return null;
    }

    protected void deliverBitmap(BitmapDrawable value) {
        // A cancelled task, or one finishing after exitTasksEarly was set, drops its result
        // instead of touching the view.
        if (isCancelled() || imageWorker.exitTasksEarly) {
            // 被取消了, 或者提前退出, 抛弃结果
            value = null;
        }

        final ImageView imageView = getTargetImageView();
        if (value != null && imageView != null) {
            imageWorker.setImageDrawable(imageView, value);
        }
    }

    protected void finishCancelled(BitmapDrawable value) {
        super.onCancelled(value);
        // Wakes loaders blocked in the pause loop so a cancelled task can leave it; the loop
        // rechecks isCancelled on each wakeup.
        synchronized (imageWorker.pauseWorkLock) {
            imageWorker.pauseWorkLock.notifyAll();
        }
    }

    protected BitmapDrawable loadDrawable(Void... params) {
        BitmapDrawable bd = null;
        final String cacheKey = String.valueOf(mData);

        // Wait here if work is paused and the task is not cancelled
        synchronized (imageWorker.pauseWorkLock) {
            // A loop, not an if, so every wakeup is rechecked against pauseWork and cancellation.
            // An interrupt is only logged and the wait resumes.
            while (imageWorker.pauseWork && !isCancelled()) {
                try {
                    imageWorker.pauseWorkLock.wait();
                } catch (InterruptedException e) {
	                e.printStackTrace();
                }
            }
        }

        // Attempt to get bitmap from cache
        Bitmap bitmap = null;
        // Each stage rechecks cancellation, view binding and exitTasksEarly so abandoned work
        // stops before the costlier step.
        if (imageWorker.imageCache != null && !isCancelled() && getTargetImageView() != null && !imageWorker.exitTasksEarly) {
            bitmap = imageWorker.imageCache.getBitmapFromCache(cacheKey);
        }

        // Otherwise, we haven't already processed the image
        if (bitmap == null && !isCancelled() && getTargetImageView() != null && !imageWorker.exitTasksEarly) {
            bitmap = imageWorker.processBitmap(mData);
        }

        // If the bitmap was processed and the image cache is available, then add the processed
        // bitmap to the cache for future use. Note we don't check if the task was cancelled here,
        // if it was, and the thread is still running, we may as well add the processed
        // bitmap to our cache as it might be used again in the future
        if (bitmap != null) {
            if (VersionUtils.hasHoneycomb()) {
                // Running on Honeycomb or newer, so wrap in a standard BitmapDrawable
                bd = new BitmapDrawable(imageWorker.mResources, bitmap);
            } else {
                // Running on Gingerbread or older, so wrap in a CountingBitmapDrawable.
                bd = new CountingBitmapDrawable(imageWorker.mResources, bitmap);
            }

            if (imageWorker.imageCache != null) {
                imageWorker.imageCache.addToCache(cacheKey, bd);
            }
        }

        return bd;
    }

    @Override
    protected Object doInBackground(Object... params) {
        return loadDrawable((Void[])params);
    }
    
    @Override
    protected void onCancelled(Object value) {
        finishCancelled((BitmapDrawable)value);
    }
    
    @Override
    protected void onPostExecute(Object bd) {
        deliverBitmap((BitmapDrawable)bd);
    }

}
