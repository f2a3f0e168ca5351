package com.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.net.URI;

public class BitmapDecoder
{
	/**
	 * Public and mutable, so changing it affects every later decode.
	 */
	public static int sampleDivisor = 2;

	public static Bitmap decodeScaledBitmap(URI uri)
	{
		File file = new File(uri);

		// Decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// The first pass reads only dimensions into options. outWidth and outHeight stay -1 when
		// the file cannot be decoded, which leads to a null return.
		BitmapFactory.decodeFile(file.getPath(), options);

		// Decode bitmap with inSampleSize set
		if (options.outWidth != -1 && options.outHeight != -1)
		{
			final int originalSize = (options.outHeight > options.outWidth) ? options.outHeight
					: options.outWidth;
			options.inJustDecodeBounds = false;
			// For a 4000x3000 image, a sample size of 2 gives 2000x1500. BitmapFactory rounds the
			// sample size down to a power of two.
			options.inSampleSize = sampleDivisor;
			Bitmap b = BitmapFactory.decodeFile(file.getPath(), options);
			return b;
		}
		return null;
	}

}
