/*
 * Loads every video from the external MediaStore on a background thread and broadcasts the videos
 * as LOAD_SYSTEM_VIDEO_FINISH. queryVideos keeps rows whose file exists with a positive size and a
 * non-blank title. It stores a sort key in each item's mime type field, copies stored flags from
 * ThumbnailLoader and sorts the items by the first character of that key. A failure leaves fewer
 * items or none, but the broadcast is still sent.
 */
package com.system.file.service;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;

import com.system.file.dao.VideoItem;
import com.system.util.ApplicationIshare;
import com.system.util.AppLogger;
import com.system.util.MessageBundle;
import com.system.util.TextCleaner;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class LoadVideoThread extends Thread
{
	public LoadVideoThread() 
	{
		super();
	}

  	public synchronized void queryVideos() 
    {
		  Uri videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
		  ContentResolver cr = ApplicationIshare.getInstance().getContentResolver();
		  TextCleaner pinyinConverter = TextCleaner.getInstance();
	      Cursor cursor = null;
	      try
	      {
	    	  // Rows arrive ordered by TITLE. The later sort compares only first key characters
	    	  // and Collections.sort is stable, so titles keep this order within each
	    	  // first-character group.
	    	  cursor = cr.query(videoUri, null, null, null, MediaStore.Video.Media.TITLE );
	      }
	      catch(Exception ext)
	      {
	    	  AppLogger.logError(this, ext);
	      }
	      
	      // These index and row variables live outside the loop, and every row overwrites them
	      // before they are used.
	      int idIndex = 0;
	      int albumIndex = 0;
	      int titleIndex = 0;
	      int pathIndex = 0;
	      int durationIndex = 0;
	      int artistIndex = 0;
	      int sizeIndex = 0;
	      
	      int id = 0;
	      String title = null;
	      String album = null;
	      String artist = null;
	      String url = null;
	      int duration = 0;
	      long size = 0;
	      ArrayList<VideoItem> results = new ArrayList<VideoItem>();
	      
	      if(cursor != null)
	      {
	    	  try
	    	  {
	    		    // getColumnIndexOrThrow throws if a column is missing. The outer empty catch
	    		    // swallows that, so results stays empty while finally still closes the cursor.
	    		    idIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
	    		    titleIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.TITLE);
	    		    albumIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.ALBUM);
	                artistIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.ARTIST);
	                pathIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA);
	                durationIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DURATION);
	                sizeIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.SIZE);
	                
	                boolean valid = true;
	    		    
	    		    while (cursor.moveToNext()) 
	    		    {
	    		    	try
	    		    	{
		    		    	id = cursor.getInt(idIndex);
		    			    title = cursor.getString(titleIndex);
		    			    album = cursor.getString(albumIndex);
		    			    artist = cursor.getString(artistIndex);
		    	            url = cursor.getString(pathIndex);
		    	            duration = cursor.getInt(durationIndex);
		    	            size = cursor.getLong(sizeIndex);
		    	            
		    	            valid = true;
		    	            File file = new File(url);
		    	            
		    	            // A missing file rejects the row. A stored size of 0 is replaced by
		    	            // the file length, and a size still at 0 or below also rejects the
		    	            // row.
		    	            if(!file.exists())
		    	            {
		    	            	valid = false;
		    	            } 
		    	            
		    	            if(valid && size == 0)
		    	            {
			    	            size = file.length();
		    	            }
		    	            if(size <= 0)
		    	            	valid = false;
		    	            
		    	            if(valid)
			    	        {
		    	            	 VideoItem item = new VideoItem();
		                         item.setId(id);
		                         // Untitled rows are dropped entirely, so every item in results
		                         // carries a title and a key.
		                         if(title != null && title.trim().length() > 0)
				    	         {
		                         	 item.setTitle(title);
	    			    		     item.setAlbum(album);
	    			    		     item.setArtist(artist);
	    			    		     item.setUrl(url);
	    			    		     item.setDuration(duration);
	    			    		     item.setSize(size);
	    			    		     
	    			    		     if(title != null && title.trim().length() > 0)
	    					         {
	    			    		    	 // The key is the TextCleaner copy of the trimmed title,
	    			    		    	 // lowercased. If the key is empty or its first character
	    			    		    	 // is outside a-z, it becomes "~". Because '~' is 126 and
	    			    		    	 // 'z' is 122, those items sort after all lettered ones.
	    			    		    	 String pinyin = pinyinConverter.copyChars(title.trim()).toLowerCase();
	    						    	 item.setMimeType(pinyin);
	    						    	 
	    						    	 if(item.getMimeType() == null || item.getMimeType().length() <= 0)
	    					    			  item.setMimeType("~");
	    						    	 else
	    					    		 {
	    						    		 if(item.getMimeType().charAt(0) >= 'a' && item.getMimeType().charAt(0) <= 'z')
	    					    			    ;
	    								     else
	    					    			    item.setMimeType("~");
	    					    		 }
				    			  }
	    			    		     
	    			    		  results.add(item);
				    	      }
			    	         
			            }
	    		    	}
	    		    	catch(Exception ext)
	    		    	{
	    		    		AppLogger.logError(this, ext);
	    		    	}
	    	          }
	    		   
	    	          // Flags are applied before sorting; the sort only reorders the items and
	    	          // does not touch flags.
	    	          if(results != null && results.size() > 0)
					  {
						applyStoredSettings(results);
					  }
	                  
	    	          try
	    	          {
		    	          // sort files list with pinyin
						  Comparator cmpByCategory = new VideoTitleComparator();
						  // Sort failures are only logged, and the list is broadcast in whatever
						  // order it is in.
						  Collections.sort(results, cmpByCategory);
	    	          }
	    	          catch(Exception ext)
	    	          {
	    	        	  AppLogger.logError(this, ext);
	    	          }
	    	  }
	    	  catch(Exception ext)
	    	  {
	    		  
	    	  }
	    	  finally
	    	  {
	    		   // Runs whenever a cursor was obtained, including after a swallowed column
	    		   // lookup failure.
	    		   cursor.close();
	    	  }
	      }
	      
	      Bundle bundle = MessageBundle.wrapObject(results);
		  Intent fileIntent = new Intent();
		  fileIntent.setAction("LOAD_SYSTEM_VIDEO_FINISH");
	      fileIntent.putExtras(bundle);
		  LocalBroadcastManager.getInstance(ApplicationIshare.getInstance()).sendBroadcast(fileIntent);
  }
  
  /**
   * Sets stored flag values on videos whose MediaStore id is a key in ThumbnailLoader's video id
   * map; other videos are left untouched.
   */
  public void applyStoredSettings(ArrayList<VideoItem> files)
	{
		HashMap<Integer, Integer> map = ThumbnailLoader.getVideoThumbnailIds();
		
		int maxSize = files.size();
		for(int i = 0; i < maxSize; i++)
		{
			VideoItem image = files.get(i);
			int id = image.getId();
			
			if(map.containsKey(id))
	        {
				image.setFlags(map.get(id));
	        }
		}
	}
	
  @Override
  public void run() 
  {
	  queryVideos();
  }
}
