package com.system.file.service;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.system.util.ApplicationIshare;
import com.system.util.AppLogger;
import com.system.util.DisplayUtil;
import com.system.util.FileUtil;

import java.io.File;
import java.util.HashMap;

public class ThumbnailLoader
{
	// 标示Type和content分割标志
	public static final String	SEPARATOR				= "===";

	/**
	 * Selects the authority in buildThumbnailUri; TYPE_VIDEO and TYPE_VIDEO_ICON have no branch
	 * there and yield an empty authority.
	 */
	public static final int		TYPE_PICTURE			= 1;
	public static final int		TYPE_THUMBNAILS			= 2;
	public static final int		TYPE_PICTURE_PATH		= 3;
	public static final int		TYPE_APP_ICON			= 4;
	public static final int		TYPE_USER_ICON			= 5;
	public static final int		TYPE_VIDEO				= 6;
	public static final int		TYPE_VIDEO_ICON			= 7;
	public static final int		TYPE_VIDEO_PATH			= 8;

	/**
	 * Sizes in dp; loadThumbnail converts them with DisplayUtil.dpToPx and uses SMALL for category
	 * 1, MEDIUM for 4 and LARGE for 2.
	 */
	public static final float	THUMB_SIZE_TINY			= 40;
	public static final float	THUMB_SIZE_SMALL		= 72;
	public static final float	THUMB_SIZE_LARGE		= 120;
	public static final float	THUMB_SIZE_MEDIUM		= 80;

	// 文件头部
	public static final String	FS_IMAGES_SCHEME		= "fs_images";
	public static final String	AUTHORITY_PICTURE		= "authority_picture";
	public static final String	AUTHORITY_THUMBNAILS	= "authority_thumbnails";
	public static final String	AUTHORITY_PICTURE_PATH	= "authority_picture_path";
	public static final String	AUTHORITY_APP_ICON		= "authority_app_icon";
	public static final String	AUTHORITY_USER_ICON		= "authority_user_icon";
	public static final String	AUTHORITY_VIDEO_PATH	= "authority_video_path";

	/**
	 * null means not loaded yet or cleared after a failed query; once filled, the getters return
	 * this same map object on every call.
	 */
	static HashMap<Integer, Integer>	imageThumbnailIds				= null;
	static HashMap<Integer, Integer>	videoThumbnailIds				= null;

	public static HashMap<Integer, Integer> getVideoThumbnailIds()
	{
		// Maps each VIDEO_ID to its thumbnail _ID; a later row with the same VIDEO_ID overwrites
		// the earlier one.
		if (videoThumbnailIds != null)
			return videoThumbnailIds;

		// The map is assigned before the query runs. If the query throws, the cache is cleared
		// so that a later call runs the query again.
		videoThumbnailIds = new HashMap<Integer, Integer>();
		// Get thumbnails from the MediaStore
		final Uri uri = MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI;
		// Declared outside the try so the finally block can close it on both success and failure.
		Cursor cursor = null;
		final String[] projection = {
				MediaStore.Video.Thumbnails._ID,
				MediaStore.Video.Thumbnails.VIDEO_ID,
				MediaStore.Video.Thumbnails.DATA
		};
		final ContentResolver cr = ApplicationIshare
				.getInstance().getContentResolver();
		try
		{
			cursor = cr.query(uri, projection, null, null, null);
			// Scan all file thumbnails found and create the HashMap
			if (cursor != null && cursor.getCount() > 0)
			{
				while (cursor.moveToNext())
				{
					int thumbnailId = cursor.getInt(
							cursor.getColumnIndex(MediaStore.Video.Thumbnails._ID));
					int imageId = cursor.getInt(
							cursor.getColumnIndex(MediaStore.Video.Thumbnails.VIDEO_ID));
					String imagePath = cursor.getString(
							cursor.getColumnIndex(MediaStore.Video.Thumbnails.DATA));
					if (imagePath != null && imagePath.length() >= 0) {
						// Only thumbnails whose file exists and is readable are recorded, so rows
						// pointing at deleted files give no entry.
						File file = new File(imagePath);
						if (file != null && file.exists() && file.canRead())
							videoThumbnailIds.put(imageId, thumbnailId);
					}
				}
			}
		}
		catch (SQLiteException e)
		{
			e.printStackTrace();
			videoThumbnailIds = null;
			// Only SQLiteException is caught; the caller gets a fresh empty map, not the cleared
			// cache.
			return new HashMap<Integer, Integer>();
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}
		return videoThumbnailIds;
	}

	/**
	 * 获取已有的ImageId 跟最小尺寸图片文件Id.
	 * 
	 * @return HashMap<Integer, Integer>
	 */
	public static HashMap<Integer, Integer> getImageThumbnailIds()
	{
		// Same scheme as getVideoThumbnailIds but keyed by IMAGE_ID from the image thumbnail
		// table.
		if (imageThumbnailIds != null)
			return imageThumbnailIds;

		imageThumbnailIds = new HashMap<Integer, Integer>();
		// Get thumbnails from the MediaStore
		final Uri uri = MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI;
		Cursor cursor = null;
		final String[] projection = {
				MediaStore.Images.Thumbnails._ID,
				MediaStore.Images.Thumbnails.IMAGE_ID,
				MediaStore.Images.Thumbnails.DATA
		};
		final ContentResolver cr = ApplicationIshare
				.getInstance().getContentResolver();
		try
		{
			cursor = cr.query(uri, projection, null, null, null);
			// Scan all file thumbnails found and create the HashMap
			if (cursor != null && cursor.getCount() > 0)
			{
				while (cursor.moveToNext())
				{
					int thumbnailId = cursor.getInt(
							cursor.getColumnIndex(MediaStore.Images.Thumbnails._ID));
					int imageId = cursor.getInt(
							cursor.getColumnIndex(MediaStore.Images.Thumbnails.IMAGE_ID));
					String imagePath = cursor.getString(
							cursor.getColumnIndex(MediaStore.Images.Thumbnails.DATA));
					if (imagePath != null && imagePath.length() >= 0) {
						File file = new File(imagePath);
						if (file != null && file.exists() && file.canRead())
							imageThumbnailIds.put(imageId, thumbnailId);
					}
				}
			}
		}
		catch (SQLiteException e)
		{
			e.printStackTrace();
			// Clearing the field lets the next call query again; the empty map returned here is
			// never cached.
			imageThumbnailIds = null;
			return new HashMap<Integer, Integer>();
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}
		return imageThumbnailIds;
	}

	/**
	 * 通过Indexs查找对应的文件缩略图并设置!
	 * 
	 * @param imageId
	 *            文件Id索引
	 * @param path
	 *            文件路径
	 */
	public static void loadThumbnail(Context context, ImageView imageView, int fileCategory, String keyName, String path, int imageId)
	{
		// Any exception from the chosen branch is logged and swallowed, leaving the ImageView as
		// it was.
		try
		{
			if (fileCategory == 1)
			{
				String thumbnailUri = buildThumbnailUri(keyName
						+ SEPARATOR + path,
						ThumbnailLoader.TYPE_APP_ICON);
				Picasso.with(context.getApplicationContext())
						.load(thumbnailUri)
						.centerCrop()
						.resize((int) DisplayUtil.dpToPx(
								context.getResources(),
								ThumbnailLoader.THUMB_SIZE_SMALL),
								(int) DisplayUtil.dpToPx(
										context.getResources(),
										ThumbnailLoader.THUMB_SIZE_SMALL))
						.placeholder(FileUtil.getSmallIconRes(1))
						.tag(keyName)
						.error(FileUtil.getFileIconRes(1))
						.into(imageView);

			}
			else if (fileCategory == 4)
			{
				// A non-zero imageId is appended to MediaStore.Video.Media's content URI and
				// loaded directly; zero falls back to the path-based fs_images URI.
				if (imageId != 0)
				{
					Picasso.with(ApplicationIshare.getInstance())
							.load(ContentUris.withAppendedId(
									MediaStore.Video.Media.EXTERNAL_CONTENT_URI, imageId))
							.centerCrop()
							.resize((int) DisplayUtil.dpToPx(
									ApplicationIshare.getInstance().getResources(),
									ThumbnailLoader.THUMB_SIZE_MEDIUM),
									(int) DisplayUtil.dpToPx(
											ApplicationIshare.getInstance().getResources(),
											ThumbnailLoader.THUMB_SIZE_MEDIUM))
							.placeholder(FileUtil.getSmallIconRes(4)).tag(path)
							.error(FileUtil.getFileIconRes(4)).into(imageView);
				}
				else
				{
					String thumbnailUri = buildThumbnailUri(
							path + "",
							TYPE_VIDEO_PATH);
					Picasso.with(
							context.getApplicationContext()).load(thumbnailUri)
							.centerCrop()
							.resize((int) DisplayUtil.dpToPx(
									ApplicationIshare.getInstance().getResources(),
									THUMB_SIZE_MEDIUM),
									(int) DisplayUtil.dpToPx(
											ApplicationIshare.getInstance().getResources(),
											THUMB_SIZE_MEDIUM))
							.placeholder(FileUtil.getSmallIconRes(4))
							.tag(path)
							.error(FileUtil.getFileIconRes(4)).into(imageView);
				}
			}
			else if (fileCategory == 2)
			{
				if (imageId != 0)
				{
					String thumbnailUri = ThumbnailLoader.buildThumbnailUri(
							imageId + "",
							ThumbnailLoader.TYPE_PICTURE);
					Picasso.with(context.getApplicationContext())
							.load(thumbnailUri)
							.centerCrop()
							.resize((int) DisplayUtil.dpToPx(
									ApplicationIshare.getInstance().getResources(),
									ThumbnailLoader.THUMB_SIZE_LARGE),
									(int) DisplayUtil.dpToPx(
											ApplicationIshare.getInstance().getResources(),
											ThumbnailLoader.THUMB_SIZE_LARGE))
							.placeholder(FileUtil
									.getSmallIconRes(2))
							.tag(path)
							.error(FileUtil
									.getFileIconRes(2))
							.into(imageView);
				}
				else
				{
					String thumbnailUri = ThumbnailLoader.buildThumbnailUri(
							path + "",
							ThumbnailLoader.TYPE_PICTURE_PATH);
					Picasso.with(context.getApplicationContext())
							.load(thumbnailUri)
							.centerCrop()
							.resize((int) DisplayUtil.dpToPx(
									ApplicationIshare.getInstance().getResources(),
									ThumbnailLoader.THUMB_SIZE_LARGE),
									(int) DisplayUtil.dpToPx(
											ApplicationIshare.getInstance().getResources(),
											ThumbnailLoader.THUMB_SIZE_LARGE))
							.placeholder(FileUtil
									.getSmallIconRes(2))
							.tag(path)
							.error(FileUtil
									.getFileIconRes(2))
							.into(imageView);
				}

			}
			else
			{

				// Other categories get a static icon from FileUtil and no Picasso request.
				imageView.setImageResource(FileUtil.getFileIconRes(fileCategory));
			}
		}
		catch (Exception e)
		{
			AppLogger.logWarning("LoadThumbnails.setIcon", e);
		}

	}

	/**
	 * fs_images://authority/path 创建MediaThumbnails Uri
	 * 
	 * @param path
	 * @param fileType
	 */
	public static String buildThumbnailUri(String path, int fileType)
	{
		String authority = "";
		if (fileType == TYPE_PICTURE)
		{
			authority = AUTHORITY_PICTURE;
		}
		else if (fileType == TYPE_THUMBNAILS)
		{
			authority = AUTHORITY_THUMBNAILS;
		}
		else if (fileType == TYPE_APP_ICON)
		{
			authority = AUTHORITY_APP_ICON;
		}
		else if (fileType == TYPE_USER_ICON)
		{
			authority = AUTHORITY_USER_ICON;
		}
		else if (fileType == TYPE_PICTURE_PATH)
		{
			authority = AUTHORITY_PICTURE_PATH;
		}
		else if (fileType == TYPE_VIDEO_PATH) {
			authority = AUTHORITY_VIDEO_PATH;
		}
		StringBuffer sb = new StringBuffer().append(ThumbnailLoader.FS_IMAGES_SCHEME
				+ "://" + authority + "/" + path);
		return new String(sb);
	}

}
