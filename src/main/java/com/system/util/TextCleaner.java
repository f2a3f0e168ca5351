/*
 * Returns the input trimmed of leading and trailing whitespace and rebuilt one character at a
 * time. A null input throws before the try block is reached.
 */
package com.system.util;

public class TextCleaner 
{
	private static TextCleaner instance = null;
	
	private TextCleaner()
	{
		
	}
	public static TextCleaner getInstance()
	{
		if(null == instance)
		{
			instance = new TextCleaner();
		}
		
		return instance;
	}
	
	public String copyChars(String input) 
	{
		char[] c = input.trim().toCharArray();
		StringBuffer sb = new StringBuffer("");
		try 
		{
			int length = c.length;
			for (int i=0; i<length; i++) 
			{
				sb.append(Character.toString(c[i]));
			}
		}
		catch (Exception e) 
		{
			AppLogger.logWarning(this, e);
		}
		
		return sb.toString();
	}
}
