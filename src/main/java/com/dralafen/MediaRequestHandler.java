/*
 * Loads images for three fs_images authorities through Picasso. For picture and thumbnails, the
 * path is a numeric MediaStore id; it is appended to the external images or thumbnails table and
 * decoded through the content resolver. For picture_path, the remainder goes to the app image
 * cache. decodeUri works with createBitmapOptions and calculateInSampleSize: a sized request first
 * decodes bounds only, then picks a power-of-two sample size, then reopens the stream for the real
 * decode.
 */
package com.dralafen;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;
import com.system.util.ApplicationIshare;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class MediaRequestHandler extends RequestHandler {
    /**
     * Supplies the ContentResolver that decodeUri opens streams with.
     */
    final Context context;

    public MediaRequestHandler(Context context) {
        this.context = context;
    }

    @Override
    public boolean canHandleRequest(Request data) {
        String scheme = data.uri.getScheme();
        String authority = data.uri.getAuthority();
        Log.d("", "uri="+data.uri);
        // Any of the three authorities is accepted, compared exactly and case-sensitively.
        return scheme.equals("fs_images")
                && (authority.equals("authority_picture") || authority.equals("authority_thumbnails") || authority.equals("authority_picture_path"));
    }

    @Override
    public Result load(Request data, int networkPolicy) throws FileNotFoundException {
        Log.d("", "authority="+data.uri.getAuthority()+",path="+data.uri.getPath());
        Result result = null;
        String path = data.uri.getPath();
        if (path != null && path.trim().length() > 0) {
            // Strips the leading slash; for the two id authorities the remainder must parse as a
            // long, or Long.parseLong throws NumberFormatException.
            String id = path.substring(1);
            if (data.uri.getAuthority().equals("authority_thumbnails")) {
                long Id = Long.parseLong(id);
                // For "/42" this builds the external thumbnails content URI with id 42 appended.
                Uri thismediauri = ContentUris.withAppendedId(
                        MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, Id);
                Bitmap bitmap = decodeUri(data, thismediauri);
                result =  new Result(bitmap, Picasso.LoadedFrom.DISK);
            }else if (data.uri.getAuthority().equals("authority_picture")) {
                long Id = Long.parseLong(id);
                Uri thismediauri = ContentUris.withAppendedId(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Id);
                Bitmap bitmap = decodeUri(data, thismediauri);
                result =  new Result(bitmap, Picasso.LoadedFrom.DISK);
            }else if(data.uri.getAuthority().equals("authority_picture_path")){
                // Here the remainder is handed to the cache as a path and is not parsed as a
                // number.
                Bitmap bitmap = ApplicationIshare.getInstance().getImageCache().getBitmapByPath(id);
                result =  new Result(bitmap, Picasso.LoadedFrom.DISK);
            }
        }
        // Stays null when the path is empty or blank.
        return result;
    }

    /**
     * Decodes the image behind the given content uri, first reading its bounds
     * to pick a sample size when the request needs one.
     */

    protected Bitmap decodeUri(Request data, Uri selectedImageUri)
            throws FileNotFoundException {
        ContentResolver contentResolver = context.getContentResolver();
        InputStream is = null;
        BitmapFactory.Options options = createBitmapOptions(data);
        // Only a request with a target size sets inJustDecodeBounds, so this first pass fills
        // outWidth and outHeight without allocating pixels.
        if (options != null && options.inJustDecodeBounds) {
            try {
                is = contentResolver.openInputStream(selectedImageUri);
                BitmapFactory.decodeStream(is, null, options);
            } finally {
                closeQuietly(is);
            }
            // Also clears inJustDecodeBounds, so the next decode returns a real bitmap.
            calculateInSampleSize(data.targetWidth, data.targetHeight, options);
        }

        is = contentResolver.openInputStream(selectedImageUri);
        // The bounds pass consumed and closed the first stream, so a fresh one is opened above.
        // Null options here means a default full-size decode.
        try {
            return BitmapFactory.decodeStream(is, null, options);
        } finally {
            closeQuietly(is);
        }
    }

    /**
     * Options only when the request has a target size (bounds are read first) or a bitmap config.
     */
    private static BitmapFactory.Options createBitmapOptions(Request data) {
        BitmapFactory.Options options = null;
        if (data.hasSize() || data.config != null) {
            options = new BitmapFactory.Options();
            // A config-only request gets options with inJustDecodeBounds false, so decodeUri skips
            // the bounds pass and decodes once with that config.
            options.inJustDecodeBounds = data.hasSize();
            if (data.config != null) {
                options.inPreferredConfig = data.config;
            }
        }
        return options;
    }

    /**
     * Picks the largest power of two that keeps the decoded image at least the requested size,
     * then turns the bounds-only pass off.
     */
    private static void calculateInSampleSize(int reqWidth, int reqHeight, BitmapFactory.Options options) {
        int sampleSize = 1;
        // If either target dimension is zero, the sample size stays 1 and the image decodes at
        // full resolution.
        if (reqWidth > 0 && reqHeight > 0) {
            // Example: for 4000x3000 bounds and a 1000x700 target, size 2 gives 2000x1500 and size
            // 4 gives 1000x750, both fitting. Size 8 gives 500 wide, which is too small, so the
            // loop stops at 4.
            while (options.outWidth / (sampleSize * 2) >= reqWidth
                    && options.outHeight / (sampleSize * 2) >= reqHeight) {
                sampleSize *= 2;
            }
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
    }

    /**
     * Close failures are swallowed so an IOException from close never replaces the decode's result
     * or its exception.
     */
    private static void closeQuietly(InputStream is) {
        if (is != null) {
            try {
                is.close();
            } catch (IOException ignored) {
            }
        }
    }

}
