/*
 * Configures the Universal Image Loader singleton once, on the first getInstance call, with a 50
 * MB disk cache (50*1024*1024 = 52,428,800 bytes), MD5-named cache files, last-in-first-out task
 * order and thread priority 3. getImageLoader returns the library singleton without initializing
 * it.
 */
package com.utils;

import android.content.Context;

public class ImageLoaderHelper
{

	private static com.nostra13.universalimageloader.core.ImageLoader imageLoader = null;
	private static ImageLoaderHelper instance = null;

	public static com.nostra13.universalimageloader.core.ImageLoader getImageLoader()
	{
		imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
		return imageLoader;
	}

	public ImageLoaderHelper()
	{

	}

	public static ImageLoaderHelper getInstance(Context context)
	{
		if (instance == null)
		{
			com.nostra13.universalimageloader.core.ImageLoaderConfiguration config = new com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder(context)
			.threadPriority(3)
			.denyCacheImageMultipleSizesInMemory()
			.diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator())
			.diskCacheSize(50
					* 1024
					* 1024)
			.tasksProcessingOrder(com.nostra13.universalimageloader.core.assist.QueueProcessingType.LIFO)
			.build();

			com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(config);

			instance = new ImageLoaderHelper();
		}
		return instance;
	}

}
