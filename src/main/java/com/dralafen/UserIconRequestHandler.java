/*
 * Serves user icons to Picasso for the authority_user_icon authority. The path after its leading
 * slash is parsed as an int and passed, with two zero arguments, to the image cache's
 * getScaledBitmap. The result is a non-mutable copy, reported as loaded from disk.
 */
package com.dralafen;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;
import com.system.util.ApplicationIshare;

public class UserIconRequestHandler extends RequestHandler {
    final Context context;

    public UserIconRequestHandler(Context context) {
        this.context = context;
    }

    @Override 
    public boolean canHandleRequest(Request data) {
        String scheme = data.uri.getScheme();
        String authority = data.uri.getAuthority();
        Log.d("", "uri="+data.uri);
        // Scheme and authority must match exactly.
        return scheme.equals("fs_images") && authority.equals("authority_user_icon");
    }

    @Override 
    public Result load(Request data, int networkPolicy) {
        Log.d("", "authority="+data.uri.getAuthority()+",path="+data.uri.getPath());
        Result result = null;
        String path = data.uri.getPath();
        if (path != null && path.trim().length() > 0) {
            String id = path.substring(1);
            // For "/7" this asks the cache for entry 7; text that is not an integer makes
            // Integer.parseInt throw NumberFormatException.
            Bitmap bitmap = ApplicationIshare.getInstance().getImageCache().getScaledBitmap(Integer.parseInt(id), 0, 0);
            // Picasso recycles the bitmap it scales, and this one is the cache's own: it gets a copy.
            if (bitmap != null)
                bitmap = bitmap.copy(bitmap.getConfig(), false);
            // A null bitmap from the cache goes into the Result as null, uncopied.
            result =  new Result(bitmap, Picasso.LoadedFrom.DISK);
        }
        return result;
    }

}
