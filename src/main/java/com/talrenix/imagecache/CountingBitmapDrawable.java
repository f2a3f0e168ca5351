/*
 * Wraps a bitmap with two reference counts, one for cache holds and one for display holds, and
 * recycles the bitmap once both counts are zero or below. Recycling needs the cache to have held
 * the drawable at least once and the bitmap not to be recycled already, so a drawable that was
 * only displayed and never cached is never recycled. Each true call should be matched by a false
 * call, or the counts never reach zero.
 */
package com.talrenix.imagecache;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

public class CountingBitmapDrawable extends BitmapDrawable {
	static final String TAG = "CountingBitmapDrawable";
    // pre-Honeycomb bitmap recycling.
    private int displayRefCount = 0;
    private int cacheRefCount = 0;
    private boolean hasCacheRef;

    public CountingBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

    private synchronized void recycleIfUnused() {
    	if (displayRefCount <= 0 && cacheRefCount <= 0 && hasCacheRef 
    			&& hasValidBitmap()) {
            // No longer in use, safe to recycle.
            getBitmap().recycle();
        }
    }

    private synchronized boolean hasValidBitmap() {
    	Bitmap bitmap = getBitmap();
        return bitmap != null && !bitmap.isRecycled();
    }

    /**
     * Counters change under the object lock, and the recycle check then takes the lock again
     * itself; for example, a cache hold followed by a release leaves both counts at 0 and recycles
     * the bitmap.
     */
    public void setCacheHeld(boolean held) {
    	synchronized (this) {
	        if (held) {
	            cacheRefCount++;
	            hasCacheRef = true;
	        } else {
	            cacheRefCount--;
	        }
    	}
        recycleIfUnused();
    }

    public void setDisplayHeld(boolean held) {
    	synchronized (this) {
    		if (held) 
    			displayRefCount++;
    		else 
    			displayRefCount--;
    	}
        recycleIfUnused();
    }
}
