/*
 * Finds camera folders under DCIM in the external image store and broadcasts their images to local
 * receivers. run calls loadDcimBuckets, which groups bucket ids by three candidate folder names.
 * It then tries each group in turn through hasReadableImages, hasImagesInBuckets and loadImages.
 * The first group that yields images sets FileManager.CAMERA_DIR_NAME, and loadImages passes its
 * list to sendResult. loadDcimBuckets assigns the contentResolver and uri fields, and every later
 * query reads them, so it must run before the other methods. When no group qualifies, an empty
 * list is broadcast instead.
 */
package com.system.file.service;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;

import com.system.file.dao.ImageItem;
import com.system.file.manager.FileManager;
import com.system.util.ApplicationIshare;
import com.system.util.AppLogger;
import com.system.util.MessageBundle;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class LoadDCIMThread extends Thread {

	private static final String TAG = "LoadDCIMThread";
	/**
	 * loadDcimBuckets sets contentResolver and uri, and every later query in this class reuses
	 * them.
	 */
	ContentResolver contentResolver;
	Uri uri;
	/**
	 * Holds the bundle built by the most recent sendResult call.
	 */
	Bundle resultBundle = null;

	/**
	 * find the camera buckets under DCIM and load their images.
	 * **/
	public synchronized void loadDcimBuckets() {
		// Candidate folder names, tried in this order; the first one whose buckets hold a readable
		// image wins.
		String[] targetPath = { "Camera", "100ANDRO", "100MEDIA" };
		Cursor cursor = null;
		String[] projection = new String[] {
				MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
				MediaStore.Images.ImageColumns.BUCKET_ID };
		contentResolver = ApplicationIshare.getInstance().getContentResolver();
		uri = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		ArrayList<ArrayList<Integer>> bucketList = new ArrayList<ArrayList<Integer>>();
		HashMap<Integer, String> bucketName = new HashMap<Integer, String>();
		try {
			int pathAmount = targetPath.length;
			for (int i = 0; i < pathAmount; i++) {
				// Both conditions must hold: the bucket display name equals the candidate, and the
				// file path contains DCIM/<name>/. A folder named Camera outside DCIM is therefore
				// not matched.
				String where = MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME + " = '"
						+ targetPath[i] + "' and "
						+ MediaStore.Images.ImageColumns.DATA + " like '%DCIM/"
						+ targetPath[i] + "/%'";
				// Closes the previous pass's cursor before the variable is reused; the last cursor
				// is closed in finally.
				if (cursor != null)
					cursor.close();
				cursor = contentResolver.query(uri, projection, where, null,
						null);
				// A name with no matching rows adds no group, so bucketList holds only non-empty
				// groups, in candidate order.
				if (cursor != null && cursor.getCount() > 0) {
					ArrayList<Integer> bucketIds = new ArrayList<Integer>();
					final int bucketIdIndex = cursor
							.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.BUCKET_ID);
					final int bucketDisplayNameIndex = cursor
							.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME);
					while (cursor.moveToNext()) {
						int bucketId = cursor.getInt(bucketIdIndex);
						String temp = cursor.getString(bucketDisplayNameIndex);

						// Many images share a bucket, so each id is kept once; the name recorded
						// for it is the display name of its first row.
						if (!bucketIds.contains(bucketId)) {
							bucketIds.add(bucketId);
							bucketName.put(bucketId, temp);
						}
					}
					bucketList.add(bucketIds);

				}

			}

		} catch (Exception e) {
			// A failed query ends the search early; the groups collected before it are still tried
			// below.
			AppLogger.logDebug(TAG, e.toString());
		} finally {
			if (cursor != null)
				cursor.close();
		}
		if (bucketList.size() > 0) {
			boolean isHasData = false;
			int size = bucketList.size();
			for (int i = 0; i < size; i++) {
				ArrayList<Integer> temp = bucketList.get(i);
				isHasData = hasReadableImages(temp);
				if (isHasData) {
					// Each group holds at least one id, so get(0) exists; the folder name chosen
					// is that of the group's first bucket, for example Camera.
					FileManager.CAMERA_DIR_NAME = bucketName.get(temp.get(0));
					break;
				}
			}
			// Reached when every group failed; an empty list is broadcast in place of images.
			if (!isHasData) {
				sendResult(null);
			}
		} else {
			sendResult(null);
		}

	}

	/*
	 * Check for readable image.
	 */
	public boolean hasReadableImages(ArrayList<Integer> bucketIds) {
		Cursor cursor = null;
		boolean isReadable = false;
		ArrayList<Integer> readableIds = new ArrayList<Integer>();
		String[] projection = new String[] { MediaStore.Files.FileColumns.DATA
		};
		try {
			for (Integer bucketId : bucketIds) {
				String where = MediaStore.Images.ImageColumns.BUCKET_ID + " = '" + bucketId + "'";
				if (cursor != null)
					cursor.close();
				cursor = contentResolver.query(uri, projection, where, null,
						MediaStore.Files.FileColumns.DATA + " limit 0 , 1");
				if (cursor != null) {
					if (cursor.getCount() > 0) {
						cursor.moveToFirst();
						String path = cursor
								.getString(cursor
										.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
						File file = new File(path);
						// Only this one sample file is checked here; loadImages checks each file
						// again.
						if (file.exists() && file.canRead()) {
							readableIds.add(bucketId);
						}
					}

				}
			}
		} catch (Exception e) {
			AppLogger.logDebug(TAG, e.toString());
		} finally {
			if (cursor != null)
				cursor.close();
		}
		if (readableIds.size() > 0) {
			isReadable = hasImagesInBuckets(readableIds);
			return isReadable;
		}
		return isReadable;
	}

	/**
	 * Check valid folder(the folder has picture).
	 * **/
	public boolean hasImagesInBuckets(ArrayList<Integer> bucketIds) {
		// Counts the images across the given buckets with one aggregate query and calls loadImages
		// only when the count is above zero, returning true in that case. A failed query leaves
		// the count at 0 and returns false.
		boolean isHasImage = false;
		String where = buildBucketSelection(bucketIds);
		Cursor cursor = null;
		int i = 0;
		String[] projection = new String[] { "count("
				+ MediaStore.Files.FileColumns.DATA + ") as acount" };
		try {
			cursor = contentResolver.query(uri, projection, where, null, null);
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					cursor.moveToNext();
					// The alias acount from the projection names the single result column.
					i = cursor.getInt(cursor.getColumnIndex("acount"));
				}
			}
		} catch (Exception e) {
			AppLogger.logDebug(TAG, e.toString());
		} finally {
			if (cursor != null)
				cursor.close();
		}
		if (i > 0) {
			isHasImage = true;
			loadImages(bucketIds);
		}
		return isHasImage;

	}

	/** load image and all properties of the image. **/
	public void loadImages(ArrayList<Integer> bucketIds) {
		// Reads every column for the buckets, newest first by datetaken, turns each usable row
		// into an ImageItem and broadcasts the list.
		String where = buildBucketSelection(bucketIds);
		Cursor cursor = null;
		ArrayList<ImageItem> imagetemp = new ArrayList<ImageItem>();
		try {
			cursor = contentResolver.query(uri, null, where, null,
					"datetaken desc ");
			if (cursor != null) {
				if (cursor.getCount() > 0) {

					while (cursor.moveToNext()) {
						try {
							String path = cursor.getString(cursor
									.getColumnIndex(MediaStore.Files.FileColumns.DATA));
							String fileName = cursor
									.getString(cursor
											.getColumnIndex(MediaStore.Images.ImageColumns.DISPLAY_NAME));
							int id = cursor.getInt(cursor
									.getColumnIndex(MediaStore.MediaColumns._ID));
							long size = cursor
									.getLong(cursor
											.getColumnIndex(MediaStore.Files.FileColumns.SIZE));
							// Orientation stays 0 when the column is null, blank or not an
							// integer.
							int orientation = 0;
							String temp = cursor
									.getString(cursor
											.getColumnIndex(MediaStore.Images.ImageColumns.ORIENTATION));
							if (temp != null && temp.trim().length() > 0)
								try {
									orientation = Integer.parseInt(temp);
								} catch (Exception e) {
									// malformed orientation keeps 0
								}
							File file = new File(path);
							if (file.exists() && file.canRead()) {

								// A stored size of 0 falls back to the length on disk; if that is
								// also 0, the row is skipped.
								if (size == 0) {
									size = file.length();
								}
								if (size > 0) {
									long dateAdded = cursor // chup luc dateAdded
											.getLong(cursor
													.getColumnIndex(MediaStore.Images.ImageColumns.DATE_ADDED));
									ImageItem imageItem = new ImageItem();
									// The date stored on the item comes from DATE_ADDED, while the
									// row order comes from datetaken.
									imageItem.setDateTaken(dateAdded);
									// Rows with a null or blank display name are dropped.
									if (fileName != null
											&& fileName.trim().length() > 0) {
										imageItem.setName(fileName);
										imageItem.setPath(path);
										imageItem.setSize(size);
										imageItem.setId(id);
										imageItem.setOrientation(orientation);
										imagetemp.add(imageItem);
									}

								}

							}
						} catch (Exception e) {
							// A row that throws is logged and skipped, and the loop goes on with
							// the next one.
							AppLogger.logError(this, e);
						}

					}
					if (imagetemp != null && imagetemp.size() > 0) {
						applyOrientations(imagetemp);
					}

					// Sent even when no row passed the filters, in which case the list is empty.
					sendResult(imagetemp);
				}
			}
		} catch (Exception e) {
			AppLogger.logDebug(TAG, e.toString());
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}

	/** set orientation for the image. **/
	public void applyOrientations(ArrayList<ImageItem> imagetemp) {
		// Copies the value mapped to each item's id in ThumbnailLoader.getImageThumbnailIds into
		// that item's flags; items whose id is absent keep their flags unchanged.
		HashMap<Integer, Integer> orientationMap = ThumbnailLoader
				.getImageThumbnailIds();
		int size = imagetemp.size();
		for (int i = 0; i < size; i++) {
			ImageItem imageItem = imagetemp.get(i);
			int id = imageItem.getId();
			if (orientationMap.containsKey(id)) {
				imageItem.setFlags(orientationMap.get(id));
			}
		}
	}

	/**
	 * send message related to image is loaded in order to notify to UI. **
	 * */
	public void sendResult(ArrayList<ImageItem> result) {
		// A null result becomes an empty list, so receivers of LOAD_SYSTEM_CAMERA_IMAGE_FINISH get
		// a list in every case.
		if (result == null)
			result = new ArrayList<ImageItem>();
		resultBundle = MessageBundle.wrapObject(result);
		Intent intent = new Intent();
		intent.setAction("LOAD_SYSTEM_CAMERA_IMAGE_FINISH");
		intent.putExtras(resultBundle);
		// LocalBroadcastManager delivers only to receivers registered within this app process.
		LocalBroadcastManager.getInstance(
				ApplicationIshare.getInstance()).sendBroadcast(
				intent);
	}

	/*
	 * Builds the selection matching any of the bucket ids.
	 */
	public String buildBucketSelection(ArrayList<Integer> bucketIds) {
		// Joins the ids with or; for example, [12, 34] gives bucket_id=12 or bucket_id=34. Callers
		// in this class pass only non-empty lists.
		String where = "";

		int size = bucketIds.size();
		for (int i = 0; i < size; i++) {
			if (i == 0) {
				where += MediaStore.Images.ImageColumns.BUCKET_ID + "=" + bucketIds.get(i);
			} else {
				where += " or " + MediaStore.Images.ImageColumns.BUCKET_ID + "="
						+ bucketIds.get(i);
			}

		}
		return where;
	}

	@Override
	public void run() {
		// The whole search runs on this thread, so the media queries and file checks stay off the
		// caller's thread.
		loadDcimBuckets();

	}
}
