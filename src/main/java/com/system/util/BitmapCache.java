/*
 * Loads bitmaps two ways: from raw resources by resource id, and from MediaStore thumbnails found
 * by file path. Resource bitmaps are kept in a map of soft references, so the garbage collector
 * can drop them under memory pressure; thumbnails are not cached. getBitmap and getScaledBitmap
 * take the lock, look in the cache, decode on a miss and store the result. release recycles every
 * live cached bitmap and empties the map. A 1x1 placeholder stands in when decoding yields
 * nothing.
 */
package com.system.util;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;

public class BitmapCache {

    /**
     * Zero-length array used only as the monitor for the cache-backed getters and release.
     * getBitmapByPath and getVideoByPath never take it.
     */
    private byte[] lock = new byte[0];
    private Bitmap placeholder = null;
    /**
     * Keyed by resource id alone. Whichever transform (matrix or size) the first caller applied is
     * what later callers get, even from the other getter.
     */
    private HashMap<Integer, SoftReference<Bitmap>> cache = new HashMap<Integer, SoftReference<Bitmap>>();

    private void ensurePlaceholder() {
        if (placeholder == null) {
            placeholder = Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);
        }
    }

    /**
     * Returns null for id 0 or on any failure. A non-zero orientation, taken in degrees from the
     * MediaStore ORIENTATION column, rotates the thumbnail about its centre into a new filtered
     * bitmap.
     */
    private Bitmap loadImageThumbnail(int id, int orientation) {
        Bitmap bitmap = null;
        if (id != 0) {
            try {
                bitmap = MediaStore.Images.Thumbnails.getThumbnail(ApplicationIshare.getInstance().getContentResolver(), id, MediaStore.Images.Thumbnails.MINI_KIND,
                        ApplicationIshare.getInstance().getBitmapOptions());
                if (bitmap != null) {
                    if (orientation != 0) {
                        Matrix matrix = new Matrix();
                        matrix.reset();
                        final int w = bitmap.getWidth();
                        final int h = bitmap.getHeight();
                        matrix.setRotate(orientation, w / 2, h / 2);
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
                    }

                }
            } catch (Exception e) {
                AppLogger.logError(this, e);
                bitmap = null;
            }
        }
        return bitmap;
    }

    private Bitmap loadVideoThumbnail(int id, int kind) {
        Bitmap bitmap = null;
        if (id != 0) {
            try {
                bitmap = MediaStore.Video.Thumbnails.getThumbnail(ApplicationIshare.getInstance().getContentResolver(), id, kind,
                        ApplicationIshare.getInstance().getBitmapOptions());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * Looks up the image row whose DATA column equals the path and loads its thumbnail. A missing,
     * empty or non-numeric orientation leaves the rotation at 0, and the cursor is closed on every
     * path.
     */
    private Bitmap queryImageThumbnail(String filePath) {
        Bitmap bitmap = null;
        Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        Cursor cursor = ApplicationIshare.getInstance().getContentResolver()
                        .query(baseUri, null, MediaStore.Images.ImageColumns.DATA
                                        + " = ? ",
                                        new String[] { filePath }, null);
        try {
            if (cursor != null) {
                // only the first matching row is used
                if (cursor.moveToNext()) {
                    int id = cursor.getInt(cursor
                                    .getColumnIndex(MediaStore.Images.ImageColumns._ID));
                    String orientation = cursor.getString(cursor
                                    .getColumnIndex(MediaStore.Images.ImageColumns.ORIENTATION));
                    int ori = 0;
                    if (orientation != null
                                    && orientation.trim().length() > 0) {
                        try {
                            ori = Integer.parseInt(orientation);
                        } catch (Exception ignored) {
                        }
                    }
                    bitmap = loadImageThumbnail(id, ori);
                }
            }
        } catch (Exception e) {
            AppLogger.logError(this, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return bitmap;
    }

    /**
     * Called only after getCached has created the placeholder, so the catch branch returns the
     * placeholder rather than null. The callers' null check therefore only sees a null result from
     * decodeStream itself.
     */
    private Bitmap decodeResource(int id) {
        Bitmap bitmap = null;
        InputStream in = null;
        try {
            in = ApplicationIshare.getInstance()
                            .getApplicationContext().getResources()
                            .openRawResource(id);
            bitmap = BitmapFactory.decodeStream(in, null,
                            ApplicationIshare.getInstance().getBitmapOptions());
        } catch (Exception e) {
            AppLogger.logError(this, e);
            System.gc();
            bitmap = placeholder;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        return bitmap;
    }

    /**
     * Also creates the placeholder on first use. A soft reference whose bitmap has been collected
     * is removed from the map, so the caller sees a miss and decodes again.
     */
    private Bitmap getCached(int id) {
        ensurePlaceholder();
        Bitmap bitmap = null;
        SoftReference<Bitmap> ref = cache.get(id);

        if (ref != null) {
            bitmap = ref.get();
            if (bitmap == null) {
                cache.remove(id);
                bitmap = null;
            }
        }
        return bitmap;
    }

    /**
     * Ids of 0 or below return null without taking the lock. On a miss with a matrix given, the
     * decoded bitmap is transformed into a new bitmap before it is cached.
     */
    public Bitmap getBitmap(int id, Matrix matrix) {
        Bitmap bitmap = null;
        if (id <= 0) {
            return bitmap;
        }

        synchronized (lock) {
            bitmap = getCached(id);

            if (bitmap == null) {
                bitmap = decodeResource(id);

                if (bitmap == null) {
                    bitmap = placeholder;
                } else {
                    if (matrix != null) {
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    }
                    cache.put(id, new SoftReference<Bitmap>(bitmap));
                }
            }
        }
        return bitmap;

    }

    public Bitmap getBitmapByPath(String path) {
        Bitmap bitmap = null;
        try {
            bitmap = queryImageThumbnail(path);
        } catch (Exception e) {
            AppLogger.logError(this, e);
            System.gc();
        }

        return bitmap;
    }

    /**
     * Scaling happens only when both width and height are positive. If createScaledBitmap throws,
     * the unscaled decode is cached and returned instead.
     */
    public Bitmap getScaledBitmap(int id, int width, int height) {
        Bitmap bitmap = null;
        if (id <= 0) {
            return bitmap;
        }

        synchronized (lock) {
            bitmap = getCached(id);

            if (bitmap == null) {
                bitmap = decodeResource(id);

                if (bitmap == null) {
                    bitmap = placeholder;
                } else {
                    if (width > 0 && height > 0) {
                        try {
                            bitmap = Bitmap.createScaledBitmap(bitmap, width,
                                            height, true);
                        } catch (Exception e) {
                            AppLogger.logError(this, e);
                            System.gc();
                        }
                    }

                    cache.put(id, new SoftReference<Bitmap>(bitmap));
                }
            }
        }
        return bitmap;

    }

    /**
     * Finds the video row by its DATA path and fetches a thumbnail of the requested kind. Returns
     * null when no row matches or loading fails.
     */
    public Bitmap getVideoByPath(String videoPath, int kind) {
        Bitmap result = null;
        Uri baseUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

        Cursor cursor = ApplicationIshare.getInstance().getContentResolver()
                        .query(baseUri, null, MediaStore.Video.VideoColumns.DATA
                                        + " = ? ",
                                        new String[] { videoPath }, null);

        try {
            if (cursor != null) {
                // only the first matching row is used
                if (cursor.moveToNext()) {
                    int id = cursor.getInt(cursor
                                    .getColumnIndex(MediaStore.Video.VideoColumns._ID));
                    result = loadVideoThumbnail(id, kind);
                }
            }
        } catch (Exception e) {
            AppLogger.logError(this, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * After this, every bitmap previously handed out from the cache is recycled and must not be
     * drawn. The next getter call decodes afresh.
     */
    public void release() {
        synchronized (lock) {
            System.gc();
            for (Integer id : cache.keySet()) {
                SoftReference<Bitmap> ref = cache.get(id);
                if (ref != null) {
                    Bitmap bitmap = ref.get();
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
            }
            cache.clear();
        }
    }

}
