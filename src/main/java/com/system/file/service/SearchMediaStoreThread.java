/*
 * Searches the external MediaStore files table on a background thread for names matching a
 * keyword. The hits are broadcast as SEARCH_SDCARD_FILE_FINISH, with the keyword under "path". run
 * calls queryMediaStore, which builds a where clause through FileQueryBuilder and hands the cursor
 * to readCursor. readCursor builds FileEntry objects into results for existing, non-empty files
 * that are not excluded. The broadcast is sent even when the keyword yields no terms or the query
 * fails, and it carries whatever results holds.
 */
package com.system.file.service;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;

import com.system.file.dao.FileEntry;
import com.system.util.ApplicationIshare;
import com.system.util.FileUtil;
import com.system.util.AppLogger;
import com.system.util.MessageBundle;
import com.system.util.MimeUtils;
import com.system.util.TextCleaner;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

public class SearchMediaStoreThread extends Thread
{
		/**
		 * Search text from the constructor; it is split into terms and echoed back in the
		 * broadcast under "path".
		 */
		private String keyword;
		ArrayList<FileEntry> results = null;
		TextCleaner pinyinConverter = null;
		Bundle resultBundle = null;
		
		public SearchMediaStoreThread(String path) 
		{
			super();
			this.keyword = path;
			
			results = new ArrayList<FileEntry>();
			
			pinyinConverter = TextCleaner.getInstance();
		}

		private synchronized void queryMediaStore()
		{
			String[] keys = FileQueryBuilder.getInstance().splitKeywords(keyword);
		    // No usable terms means no query, so results stays empty and run still broadcasts it.
		    if(keys == null || keys.length == 0)
		    {
			     AppLogger.logInfo(this, "invalid key: " + keyword);
			     return;
		   }
			
		    String whereClause = FileQueryBuilder.getInstance().buildWhereClause(keys);
		  
			 String[] fileColumns = new String[] { MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.TITLE, MediaStore.Files.FileColumns.DISPLAY_NAME,
				 		       MediaStore.Files.FileColumns.DATE_ADDED, MediaStore.Files.FileColumns.SIZE,  MediaStore.Files.FileColumns.DATA};
			 // Results are capped at 500 by the limit query parameter on the URI and again by the
			 // count check in readCursor. They are ordered largest file first by _size.
			 String limit = "0,500";
			 String order = "_size desc ";
			 Uri uri = MediaStore.Files.getContentUri("external").buildUpon().appendQueryParameter("limit", limit).build();
	    	
			 Cursor cursor = null;
			    
		     try 
		     {
				    cursor = ApplicationIshare.getInstance().getContentResolver().query( uri, fileColumns, whereClause, null, order);
				    if (cursor != null) 
				    {
					      readCursor(cursor);
				    }
		     } 
		     catch(Exception ext)
		     {
				    AppLogger.logError(this, ext);
		     }
		    finally 
		    {
					 if (cursor != null) 
					 {
					      cursor.close();
					 }
		    }
		}
		
		private synchronized void readCursor(Cursor cursor)
		{
			FileEntry documentEntry = null;
			if(cursor != null)
			{
		        // getColumnIndexOrThrow throws for a missing column. That exception leaves
		        // readCursor and is logged by queryMediaStore, which leaves results empty.
		        int idIndex = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID);
	            int name1Index = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.TITLE);
	            int name2Index = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DISPLAY_NAME);
	            int pathIndex = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA);
	            int dateIndex = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATE_ADDED);
	            int sizeIndex = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE);
	            
	            int id = 0;
	            String name1 = null;
	            String name2 = null;
	            String path = null;
	            long date = 0;
	            long size = 0;
		        int type = 0;
		        
		        // stop after 500 results
		        while (cursor.moveToNext()) 
		        {
		        	try
			    	{
				        id = cursor.getInt(idIndex);
				    	name1 = cursor.getString(name1Index);
				        name2 = cursor.getString(name2Index);
				        path = cursor.getString(pathIndex);
				        date = cursor.getLong(dateIndex);
				        size = cursor.getLong(sizeIndex);
				        
						File file = new File(path);
				        // A row is kept only if its file exists and its size is non-zero, using
				        // the file's length when the stored SIZE is 0. FileQueryBuilder must also
				        // not exclude the path.
				        boolean accepted = file.exists();
				        
				        if(accepted && size == 0)
						{
							 size = file.length();
						}
				        
				        if(size == 0)
				        {
				        	accepted = false;
				        }
				        if(accepted && FileQueryBuilder.getInstance().isExcludedName(path))
			        	   accepted = false;
	  				
				        if (accepted) 
		                {
		                      // The type code is derived from the extension through its MIME type.
		                      // Code 1 also gets a package name read from the file, stored as the
		                      // subcategory.
		                      type = getFileType(path);  
		                      documentEntry = new FileEntry();
		                      // The MediaStore row id is stored in the count field.
		                      int count = id;
		                      documentEntry.setCount(count);
		                      
		                      // Only a non-blank TITLE admits the row, and the title supplies both
		                      // the file name and the sort key.
		                      if(name1 != null && name1.trim().length() > 0)
					    	  {
						    	   String fileName = name1;
								   documentEntry.setFileName(fileName);
								   documentEntry.setIndex(type);
						    	   
								   if(type == 1)
								   {
									    String packageName = ApplicationIshare.getInstance().getApkPackageName(path);
										documentEntry.setSubcategory(packageName);
								   }
							       
							       documentEntry.setPath(path);
							       // DATE_ADDED is in seconds, so a value of 1,000 becomes a Date
							       // 1,000,000 ms after the epoch.
							       Date time = new Date(date * 1000L);
							       documentEntry.setTime(time);
						    	   documentEntry.setSize(size);
						    	   
						    	   if(name1 != null && name1.trim().length() > 0)
								   {
							    	 // Sort key: the lowercased TextCleaner copy of the trimmed
							    	 // title, replaced by "~" when it is empty or does not start
							    	 // with a-z.
							    	 String pinyin = pinyinConverter.copyChars(name1.trim()).toLowerCase();
							    	 documentEntry.setMimeType(pinyin);
							    	 
							    	 if(documentEntry.getMimeType() == null || documentEntry.getMimeType().length() <= 0)
						    			  documentEntry.setMimeType("~");
							    	 else
						    		 {
							    		 if(documentEntry.getMimeType().charAt(0) >= 'a' && documentEntry.getMimeType().charAt(0) <= 'z')
						    			    ;
									     else
						    			    documentEntry.setMimeType("~");
						    		 }
					    	    }
						    	   
							       results.add(documentEntry);
							       // This break leaves the while loop, not just the try, once 500
							       // entries are collected.
							       if(results.size() >= 500)
							       {
								       break;
							       }
					    	  }
		                }
			    	}
			    	catch(Exception ext)
			    	{
			    		// A failing row is logged and skipped, and the loop moves on to the next
			    		// row.
			    		AppLogger.logError(SearchMediaStoreThread.this, ext);
			    	}
		        }   
			}
		}
		
		private int getFileType(String path)
		{
			int type;
			
			// The extension is lowercased again before lookup. MimeUtils maps it to a MIME type,
			// and FileUtil turns that into the numeric type code.
			String extension = FileUtil.getLowerCaseExtension(path);
			extension = extension.toLowerCase();
			String mimeType = MimeUtils.getMimeType(extension);
			type = FileUtil.getFileTypeCode(mimeType);
			
			return type;
		}
		
		@Override
		public void run()
		{
			queryMediaStore();
			
			resultBundle = MessageBundle.wrapObject(results);
     	    resultBundle.putString("path", keyword); 
			
			Intent fileIntent = new Intent();
			fileIntent.setAction("SEARCH_SDCARD_FILE_FINISH");
			fileIntent.putExtras(resultBundle);
			LocalBroadcastManager.getInstance(ApplicationIshare.getInstance()).sendBroadcast(fileIntent);
	    }
	}
