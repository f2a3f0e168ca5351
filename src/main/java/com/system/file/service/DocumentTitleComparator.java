/*
 * Orders MediaItem objects by the first character of their lowercased getMimeType value, using the
 * character codes, so a key starting with 'a' (97) sorts before one starting with 'b' (98).
 */
package com.system.file.service;

import com.system.file.dao.MediaItem;

import java.util.Comparator;

class DocumentTitleComparator implements Comparator
{
	@Override
	public int compare(Object o1, Object o2) 
	{
	   int val = compareByTitle((MediaItem)o1, (MediaItem)o2);
	   return val;
    }
	
	public int compareByTitle(MediaItem doc1, MediaItem doc2)
	{
		 return doc1.getMimeType().toLowerCase().charAt(0) - doc2.getMimeType().toLowerCase().charAt(0);
    }
}
