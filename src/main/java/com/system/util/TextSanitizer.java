/*
 * Strips characters outside the XML character ranges from a string while keeping well-formed
 * surrogate pairs; hasValidChars gives an early exit when nothing worth keeping exists.
 */
package com.system.util;

public class TextSanitizer {
	//添加判断特殊字符的函数
	private static boolean isValidXmlChar (char c) {
		// Accepts tab, LF, CR and the listed character ranges.
		return c == 0x9 || c == 0xa || c == 0xd || (c >= 0x20 && c <= 0xd7ff) || (c >= 0xe000 && c <= 0xfffd) || (c >= 0x10000 && c <= 0x10ffff);
	}
	
	/**
	 * 验证字符中是否包含XML合法字符.
	 */
	public static boolean hasValidChars(String str) {
		
		if(str == null || str.trim().length() <= 0) {
			return false;
		}
		
		int length = str.length();
		for(int i = 0; i < length; i++) {			
			if(isValidXmlChar(str.charAt(i))) {
				return true;				
			}
		}
		return false;
	}
	
	/**
	 * 删除字符中的非合法的XML字符
	 */
	public static String removeInvalidChars(String str) {
		// trim removes the added space on every return, and it also strips leading and trailing
		// tabs and newlines. Input made only of control or blank characters returns an empty
		// string.
		str = str + " ";
		
		if(hasValidChars(str) == false) {
			return str.trim();
		}
		
		StringBuilder sb = null;
		
		int length = str.length();
		for(int i = 0; i < length; i++) {
			char tempChar = str.charAt(i);
			if(Character.isHighSurrogate(tempChar) && i + 1 < length && Character.isLowSurrogate(str.charAt(i + 1))) {
				if(sb == null) {
					sb = new StringBuilder(str.length());
				}
				sb.append(tempChar).append(str.charAt(++i));
			} else if(isValidXmlChar(tempChar)) {
				if(sb == null) {
					sb = new StringBuilder(str.length());					
				}
				sb.append(tempChar);
			}			
		}
		
		if(sb == null) {
			return str.trim();					
		} 
		else if(sb.length() == length) {
			return str.trim();
		}
		else {
			return sb.toString().trim();			
		}
	}
}
