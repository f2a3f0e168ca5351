/*
 * Loads every image from the external MediaStore on a background thread, groups the images into
 * albums by parent folder and broadcasts the list. queryPhotos keeps readable, non-empty files and
 * records each one in FileManager under its folder name. It copies stored flags from
 * ThumbnailLoader, then calls buildAlbums to rebuild and sort FileManager's inbox list of
 * FileGroup albums. LOAD_SYSTEM_PHOTO_IMAGE_FINISH is sent even when the query fails, and then it
 * carries an empty list.
 */
package com.system.file.service;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;

import com.system.R;
import com.system.file.dao.FileGroup;
import com.system.file.dao.ImageItem;
import com.system.file.manager.FileManager;
import com.system.util.ApplicationIshare;
import com.system.util.AppLogger;
import com.system.util.MessageBundle;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class LoadPhotoImageThread extends Thread
{
    /**
     * Folder name matched case-insensitively to rank the screenshots album third and to give it a
     * localized title.
     */
    public static String screenshotDirName = "Screenshots";
    
	public LoadPhotoImageThread() 
	{
		super();
	}

	public synchronized static void buildAlbums()
	{
		Map<String, ArrayList<ImageItem>> fileRecords = FileManager.getInstance().getFileRecords();
		
		try 
		{
			if(fileRecords != null)
			{
				// The inbox list is rebuilt from scratch, so repeated calls do not duplicate
				// albums.
				FileManager.getInstance().getInboxItems().clear();
				
				for(String dirName : fileRecords.keySet())
		        {
		        	FileGroup folder = new FileGroup();
					folder.setLabel(dirName);
					// label keeps the raw folder name that ranking compares; path receives the
					// display title.
					folder.setPath(getAlbumDisplayName(dirName));
					folder.setItems(fileRecords.get(dirName));
					FileManager.getInstance().getInboxItems().add(folder);
		        } 
				
				// default dir first, then camera, then screenshots, then by item count descending
				Comparator cmpByCategory = new Comparator()
		        {
		           @Override
		           public int compare(Object o1, Object o2)
			       {
					   int val = compareGroups((FileGroup)o1, (FileGroup)o2);
				       return val;
			       }
		           
		           public int compareGroups(FileGroup group1, FileGroup group2)
			       {
					   // Starts at -1, so group1 sorts ahead whenever it holds a higher-ranked
					   // folder than group2; only the branches below raise it to 1 or 0.
					   int result = -1;
					   if(!group1.getLabel().equalsIgnoreCase(FileManager.DEFAULT_DIR_NAME))
					   {
						   if(group2.getLabel().equalsIgnoreCase(FileManager.DEFAULT_DIR_NAME))
							   result = 1;
						   else if(!group1.getLabel().equalsIgnoreCase(FileManager.CAMERA_DIR_NAME))
						   {
							   if(group2.getLabel().equalsIgnoreCase(FileManager.CAMERA_DIR_NAME))
								   result = 1;
							   else if(!group1.getLabel().equalsIgnoreCase(screenshotDirName))
							   {
								   if(group2.getLabel().equalsIgnoreCase(screenshotDirName))
									   result = 1;
								   else
								   {
									   // Larger albums come first. If group1 has 5 items and
									   // group2 has 8, the difference is 3, so result is 1 and
									   // group2 sorts ahead. Equal counts give 0.
									   int comResult =  group2.getItems().size() - group1.getItems().size();
									   if(comResult > 0)
										   result = 1;
									   else if(comResult == 0)
										   result = 0;
								   }
							   }
						   }
						   
					   }
					    	   
				       return result;
			       }
		    	};
		    	
		    	ArrayList<FileGroup> inboxItems = FileManager.getInstance().getInboxItems();
		    	
		    	try 
		    	{
		    		   // Sort failures are logged instead of thrown, so queryPhotos still goes on
		    		   // to broadcast.
		    		   Collections.sort(inboxItems, cmpByCategory); 
				} 
				catch (Exception e) 
				{
					   AppLogger.logWarning("LoadPhotoImageThread--->initImageFileData", e);
				}
			}
		} 
		catch (Exception e) 
		{
			AppLogger.logWarning("LoadPhotoImageThread--->initImageFileData", e);
		}
		
		
	}
	
	 /**
	  * Returns the name of the folder that directly contains the file. For
	  * /storage/DCIM/Camera/a.jpg, last points at the slash before a.jpg, raw is
	  * /storage/DCIM/Camera, and the slice after raw's last slash gives Camera. A null or empty
	  * path returns an empty string. A path with no slash makes subSequence throw, which is logged
	  * and also yields an empty string.
	  */
	 public synchronized static String getParentDirName(String path)
	 {
		 String parentDirName = "";
		 try 
		 {
			 if(path != null && !path.equals(""))
			 {
			     int last = path.lastIndexOf("/");
			     String raw = (String)path.subSequence(0, last);
			     int rawLast = raw.lastIndexOf("/");
			     parentDirName = (String)raw.subSequence(rawLast + 1, last);
			 }
		 } 
		 catch (Exception e) 
		 {
			 AppLogger.logWarning("LoadPhotoImageThread--->getParentDir", e);
		 }
	     return parentDirName;
	 }
	 
	 /**
	  * Maps a folder name to the album's shown title. The camera folder and Screenshots get string
	  * resources, other names come back unchanged, and null or empty input gives an empty string.
	  */
	 public static String getAlbumDisplayName(String albumName)
	 {
		 String name = "";
		 if(albumName != null && !albumName.equals(""))
		 {
    		 name = albumName;
	     
		     if(albumName.equalsIgnoreCase(FileManager.CAMERA_DIR_NAME))
		          name = ApplicationIshare.getInstance().getResources().getString(R.string.file_photo);
		     else if(albumName.equalsIgnoreCase(screenshotDirName))
		    	  name = ApplicationIshare.getInstance().getResources().getString(R.string.screenshots);
		 }
	     return name;
	 }


	public void queryPhotos()
	{
         Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		 Cursor cursor = null;
		 try
		 {
			 // Photos are read newest first by DATE_TAKEN. A failed query leaves cursor null and
			 // goes straight to sending an empty result.
			 cursor = ApplicationIshare.getInstance().getContentResolver().query(uri, null, null, null, MediaStore.Images.ImageColumns.DATE_TAKEN + " desc ");
		 }
		 catch(Exception ext)
		 {
			 AppLogger.logError(this, ext);
		 }
		 
		 Environment.getExternalStoragePublicDirectory( Environment.DIRECTORY_DCIM);
		 
		 String parentDirName = null;
	     ArrayList<ImageItem> files = new ArrayList<ImageItem>();
	     
		 try 
		 {
			 if (cursor != null) 
			 {
				  // Old records are cleared only once a cursor exists, so a failed query leaves
				  // the previous albums in FileManager.
				  FileManager.getInstance().clearFileRecords();
				  // 获取图片ID
			      int _id = cursor.getColumnIndex(MediaStore.Images.Media._ID);
			      int displayName = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DISPLAY_NAME);
			      int colData = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			      int dateAdded = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_ADDED);
			      int fileSize  = cursor.getColumnIndex(MediaStore.Images.ImageColumns.SIZE);
			      int orientation = cursor.getColumnIndex(MediaStore.Images.ImageColumns.ORIENTATION);
				
				  boolean valid = true;
				
				  while (cursor.moveToNext()) 
				  {
					  try
					  {
					      String path = cursor.getString(colData);
					      parentDirName = getParentDirName(path);
					      
					      String name = cursor.getString(displayName);
					      int id = cursor.getInt(_id);
					      long size = cursor.getLong(fileSize);
					      int orientationValue = 0;
					      // Orientation is read as text and parsed; a blank or non-numeric value
					      // leaves it at 0.
					      String value = cursor.getString(orientation);
					      if(value != null && value.trim().length() > 0)
					      {
					    	  try
					    	  {
					    		  orientationValue = Integer.parseInt(value);
					    	  }
					    	  catch(Exception ext)
					    	  {
					    	  }
					      }
					      
					      File file = new File(path);
					      
					      valid = true;
					      if(file.exists() && file.canRead())
					      {
					      } 
					      else 
					      {
					    	  valid = false;
					      }
					     
					      // A row whose stored SIZE is 0 falls back to the file's real length. A
					      // size still at 0 or below drops the row.
					      if(valid && size == 0)
					      {
						      size = file.length();
					      }
					      if(size <= 0)
						      valid = false;
					  
					      if(valid)
					      {
					    	  
					    	  long date = cursor.getLong(dateAdded);
					    	  
					    	  ImageItem item = new ImageItem();
				    		  item.setDateTaken(date);
					    	  
						      // Rows with a blank display name are skipped even when the file is
						      // valid.
						      if(name != null && name.trim().length() > 0)
						      {
					    		  item.setName(name);
					    		  item.setPath(path);
					    		  item.setSize(size);
					    		  item.setId(id);
					    		  // The parent folder name goes into the thumbnail field and
					    		  // becomes the key that places this image in its album.
					    		  item.setThumbnail(parentDirName);
					    		  item.setOrientation(orientationValue);
					    		 
					    		  FileManager.getInstance().addFileRecord(item.getThumbnail(), item);
					    		  files.add(item);
						      }
						      
					      }
					  }
					  catch(Exception ext)
					  {
						  AppLogger.logError(this, ext);
					  }
				  }
				  
				  if(files != null && files.size() > 0)
				  {
					  applyStoredSettings(files);
				  }
				  
				  // Runs only when a cursor was obtained, after every accepted row has been
				  // recorded.
				  buildAlbums();
			 }
		 }
		 catch(Exception ext)
		 {
		 }
		 finally
		 {
			 if(cursor != null)
				 cursor.close();
		 }
		 
		 Bundle bundle = MessageBundle.wrapObject(files);
		 Intent fileIntent = new Intent();
		 fileIntent.setAction("LOAD_SYSTEM_PHOTO_IMAGE_FINISH");
		 fileIntent.putExtras(bundle);
		 LocalBroadcastManager.getInstance(ApplicationIshare.getInstance()).sendBroadcast(fileIntent);
	}
	
	/**
	 * Copies stored flag values onto images whose MediaStore id is a key in ThumbnailLoader's
	 * image id map; images with no entry are left as they are.
	 */
	public void applyStoredSettings(ArrayList<ImageItem> files)
	{
		HashMap<Integer, Integer> map = ThumbnailLoader.getImageThumbnailIds();
		
		int maxSize = files.size();
		for(int i = 0; i < maxSize; i++)
		{
			ImageItem image = files.get(i);
			int id = image.getId();
			if(map.containsKey(id))
				image.setFlags(map.get(id));
		}
	}
	
	@Override
	public void run()
	{
	    queryPhotos();
	}
}
