/*
 * Orders VideoItem objects by the first character of their lowercased getMimeType key.
 * LoadVideoThread makes that key start with a-z or be "~" (126), so "~" items follow lettered
 * ones.
 */
package com.system.file.service;

import com.system.file.dao.VideoItem;

import java.util.Comparator;

class VideoTitleComparator implements Comparator
{
	@Override
	public int compare(Object o1, Object o2) 
	{
	   int val = compareByTitle((VideoItem)o1, (VideoItem)o2);
	   return val;
     }
	
	public int compareByTitle(VideoItem video1, VideoItem video2)
	{
		 return video1.getMimeType().toLowerCase().charAt(0) - video2.getMimeType().toLowerCase().charAt(0);
    }
}
