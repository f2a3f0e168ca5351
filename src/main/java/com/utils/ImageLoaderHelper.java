package com.utils;

import android.content.Context;

public class ImageLoaderHelper
{

	private static com.nostra13.universalimageloader.core.f imageLoader = null;
	private static ImageLoaderHelper instance = null;

	public static com.nostra13.universalimageloader.core.f getImageLoader()
	{
		imageLoader = com.nostra13.universalimageloader.core.f.uw();
		return imageLoader;
	}

	public ImageLoaderHelper()
	{

	}

	/**
	 * Configuration is applied only on the first call. Later calls return the same instance, and
	 * the context is used only then.
	 */
	public static ImageLoaderHelper getInstance(Context context)
	{
		if (instance == null)
		{
			com.nostra13.universalimageloader.core.h config = new com.nostra13.universalimageloader.core.i(context)
			.dx(3)
			.uH()
			.b(new com.nostra13.universalimageloader.cache.disc.naming.c())
			.dB(50
					* 1024
					* 1024)
			.a(com.nostra13.universalimageloader.core.assist.h.LIFO)
			.uJ();

			com.nostra13.universalimageloader.core.f.uw().a(config);

			instance = new ImageLoaderHelper();
		}
		return instance;
	}

}
