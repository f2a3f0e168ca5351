package com.talrenix.imagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Image worker for local image files: the data is the file path.
 */
public class ImageCacheLoader extends ImageWorker {

    public ImageCacheLoader(Context context) {
        super(context);
    }

    @Override
    protected Bitmap processBitmap(Object data) {
        return BitmapFactory.decodeFile(String.valueOf(data));
    }
}
