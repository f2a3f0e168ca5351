package com.dralafen;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.squareup.picasso.ai;
import com.squareup.picasso.as;
import com.squareup.picasso.aw;
import com.squareup.picasso.bg;
import com.squareup.picasso.j;
import com.system.util.ApplicationIshare;

import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Serves local images for three fs_images authorities: thumbnail and picture ids come from
 * MediaStore, and file paths go through the app image cache.
 */
public class MediaRequestHandler extends j {
    final Context context;

    public MediaRequestHandler(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public boolean a(as data) {
        String scheme = data.uri.getScheme();
        String authority = data.uri.getAuthority();
        Log.d("", "uri="+data.uri);
        return scheme.equals("fs_images")
                && (authority.equals("authority_picture") || authority.equals("authority_thumbnails") || authority.equals("authority_picture_path"));
    }

    @Override
    public aw a(as data, int networkPolicy) throws FileNotFoundException {
        Log.d("", "authority="+data.uri.getAuthority()+",path="+data.uri.getPath());
        aw result = null;
        String path = data.uri.getPath();
        if (path != null && path.trim().length() > 0) {
            // Drops the leading slash. For the two MediaStore authorities the rest must be a
            // numeric id, else parseLong throws NumberFormatException.
            String id = path.substring(1);
            if (data.uri.getAuthority().equals("authority_thumbnails")) {
                long Id = Long.parseLong(id);
                Uri thismediauri = ContentUris.withAppendedId(
                        MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, Id);
                Bitmap bitmap = decodeUri(data, thismediauri);
                result =  new aw(bitmap, ai.DISK);
            }else if (data.uri.getAuthority().equals("authority_picture")) {
                long Id = Long.parseLong(id);
                Uri thismediauri = ContentUris.withAppendedId(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Id);
                Bitmap bitmap = decodeUri(data, thismediauri);
                result =  new aw(bitmap, ai.DISK);
            }else if(data.uri.getAuthority().equals("authority_picture_path")){
                Bitmap bitmap = ApplicationIshare.getInstance().getImageCache().loadBitmap(id);
                result =  new aw(bitmap, ai.DISK);
            }
        }
        // Null when the path is blank.
        return result;
    }

    /**
     * Decodes the image behind the given content uri, first reading its bounds
     * to pick a sample size when the request needs one.
     */

    protected Bitmap decodeUri(as data, Uri selectedImageUri)
            throws FileNotFoundException {
        ContentResolver contentResolver = context.getContentResolver();
        InputStream is = null;
        BitmapFactory.Options options = f(data);
        if (b(options)) {
            try {
                is = contentResolver.openInputStream(selectedImageUri);
                BitmapFactory.decodeStream(is, null, options);
            } finally {
                // Closed in finally, so the stream is released even if decoding throws.
                bg.an(is);
            }
            a(data.targetWidth, data.LZ, options, data);
        }

        is = contentResolver.openInputStream(selectedImageUri);
        try {
            return BitmapFactory.decodeStream(is, null, options);
        } finally {
            bg.an(is);
        }
    }

}
