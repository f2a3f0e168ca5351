/*
 * Walks external storage on a background thread, collecting either document files or text-type
 * e-book files, and broadcasts the collected list. scanRoot starts the recursive scanDirectory at
 * the storage root. addFileIfMatch filters each file by extension, and buildFileEntry turns each
 * matching non-empty file into an ItemRecord in this instance's fileList. The broadcast action
 * depends on scanType.
 */
package com.system.file.service;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;

import com.system.file.dao.ItemRecord;
import com.system.util.ApplicationIshare;
import com.system.util.FileUtil;
import com.system.util.AppLogger;
import com.system.util.MessageBundle;
import com.system.util.TextCleaner;

import java.io.File;
import java.util.ArrayList;

public class SDCardFileScanThread extends Thread 
{
	// 1 scans documents, any other value scans e-books
	public int scanType = 1;
	
	TextCleaner pinyinConverter = null;
	/**
	 * Never cleared, so a second scanRoot on the same instance appends the same files again.
	 */
	ArrayList<ItemRecord> fileList = new ArrayList<ItemRecord>();
	/**
	 * Current recursion depth below the storage root, raised before and lowered after each nested
	 * scan.
	 */
	public int level = 0;
	
	public SDCardFileScanThread(int type) 
	{
		super();
		scanType = type;
		
		pinyinConverter = TextCleaner.getInstance();
	}
	
	public void scanRoot()
	{
		File file = Environment.getExternalStorageDirectory();
		scanDirectory(file.getAbsolutePath() + File.separator);
		Bundle bundle = MessageBundle.wrapObject(fileList);
		Intent fileIntent = new Intent();
		if(scanType == 1)
		     fileIntent.setAction("LOAD_SYSTEM_DOCUMENTS_FILE_FINISH");
		else
			 fileIntent.setAction("LOAD_SYSTEM_EBOOKS_FILE_FINISH");
		
		fileIntent.putExtras(bundle);
		LocalBroadcastManager.getInstance(ApplicationIshare.getInstance()).sendBroadcast(fileIntent);
    }
	
	public void scanDirectory(String filePath)
	{
		File file = new File(filePath);
		
		if(file.isDirectory())
		{
			File[] list = file.listFiles();
			if(list != null)
			{
			    for(File subFile : list)
			     {
				      boolean fileAdded = false;
			          // Anything that is not a plain file takes the recursive branch, and
			          // scanDirectory does nothing for non-directories.
			          if(subFile.isFile()) 
			          {
				            addFileIfMatch(subFile);
				            fileAdded = true;
			           }
			          
			          if(!fileAdded) 
			          {
			        	  // Depth limit traced from the root at level 0. A first-level folder
			        	  // raises level to 1 and is scanned, and a fourth-level folder reaches 4
			        	  // and is scanned. A fifth-level folder reaches 5 and is skipped.
			        	  level++;
				          if (level < 5) 
				          {
				              scanDirectory(subFile.getAbsolutePath());
				          }
				          level--;
			          }
			    }
			}
		}
		
	}
	
	public void addFileIfMatch(File subFile)
	{
		boolean matched = false;
		String extension = FileUtil.getFileSuffix(subFile.getAbsolutePath());
		
		if(scanType == 1)
		{
			if(FileUtil.isDocumentFile(extension))
     			matched = true;
			if(matched)
			{
    			   ItemRecord fileEntry = buildFileEntry(subFile);
    			   if(fileEntry != null)
    			   {
     			      fileList.add(fileEntry);
    			   }
		      }
		}
	    else
	    {
	    	if(FileUtil.isTextFile(extension))
     			matched = true;
	    	
	    	if(matched)
			{
    			   ItemRecord fileEntry = buildFileEntry(subFile);
	    		   if(fileEntry != null)
	    		   {
    			       fileList.add(fileEntry);
	    		   }
		     }
	    }
	}
	
	public ItemRecord buildFileEntry(File file) 
	{
		ItemRecord result = null;
	    try 
	    {
	    	  // Empty files give null and are not added; exceptions are logged and also give null.
	    	  if (file.length() != 0) 
	    	  {
	    		  ItemRecord documentEntry = new ItemRecord();
		          // Every record gets id 1. The timestamp is stored in seconds, so 2,500 ms of
		          // lastModified becomes 2.
		          documentEntry.setId(1);
		          String absolutePath = file.getAbsolutePath();
		          String name = FileUtil.getFileNameFromPath(absolutePath);
		          documentEntry.setTitle(name);
		          documentEntry.setUrl(absolutePath);
		          documentEntry.setTimestamp(file.lastModified() / 1000);
		          documentEntry.setSize(file.length());
		         
		         if(name != null && name.trim().length() > 0)
				 {
		        	 // Sort key: the lowercased TextCleaner copy of the trimmed name, replaced by
		        	 // "~" when it is empty or does not start with a-z.
		        	 String pinyin = pinyinConverter.copyChars(name.trim()).toLowerCase();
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
		         
		         result = documentEntry;
	  	      }
		  } 
	      catch (Exception e) 
		  {
	    	  AppLogger.logWarning(this, e);
		 }
	    
	    return result;
	}
	
	@Override
	public void run()
	{
		 scanRoot();
	}
}
