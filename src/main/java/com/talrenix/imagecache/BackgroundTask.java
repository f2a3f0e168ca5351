package com.talrenix.imagecache;

import android.os.AsyncTask;

/**
 * Base of the image worker's tasks: an AsyncTask whose parameters and result are plain Objects.
 */
public abstract class BackgroundTask extends AsyncTask<Object, Void, Object> {
}
