/*
 * Static string helpers for blank checks, null-safe copies, separator stripping, URL encoding and
 * display-width counting, where any character outside ASCII counts double.
 */
package com.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/*
 * 文本相关工具类。
 */
public class StringUtils {

	/*
	 * 按font标签包装文字。
	 */
	public static String wrapInColorFont(String text, String fontColor) {
		// Inserts both values into the markup verbatim.
		return "<font color=\"" + fontColor + "\">" + text + "</font>";
	}
	
	/*
	 * 文本是否为空白。
	 */
	public static boolean isBlank(String text) {
		return (text == null || text.trim().length() == 0);
	}
	
	/*
	 * 拷贝文本，或者返回空文本。
	 */
	public static String copyOrEmpty(String text) {
		return new String(text == null ? "" : text);
	}
	
	/*
	 * 获取GBK编码的半角长度。
	 */
	public static int getGbkHalfWidthLength(String text) {
		int result = 0;
		try {
			if(!isBlank(text)) {
				// The GBK byte count is halved and rounded: "ab" is 2 bytes and gives 1, while
				// "abc" is 3 bytes and rounds 1.5 up to 2. Blank text gives 0.
				result = Math.round((float) text.getBytes("GBK").length / 2);
			}
		}
		catch (UnsupportedEncodingException e) {}
		return result;
	}
	
	/*
	 * 移除字符串中的特殊字符。
	 */
	public static String removeSeparators(String text) {
		return text == null ? null : text.replace("_", "")
									.replace("-", "")
									.replace(".", "")
									.replace(":", "");
	}
	
	/*
	 * 获取混有中英文的字符串的长度。
	 */
	public static int getMixedLength(String str) {
		return isBlank(str) ? 0 : str.length() + countWideChars(str);
	}
	
	/*
	 * 计算混有中英文的字符串字节数大于英文字符的字节数的个数。
	 */
	public static int countWideChars(String str) {
		char[] cs = str.toCharArray();
		int count = 0;
		for (int i = 0; i < cs.length; i++) {
			// Casting to byte keeps the low 8 bits, and casting back sign-extends, so only chars 0
			// to 127 survive the round trip. Every other char is counted, so "a中é" gives 2. str
			// must not be null; getMixedLength checks this first.
			byte b = (byte) cs[i];
			if ((char) b != cs[i])
				count++;
		}
		return count;
	}
	
	/*
	 * 编码URL，遇到错误返回null。
	 */
	public static String urlEncode(String str) {
		String result = null;
		try {
			result = URLEncoder.encode(str, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;
	}

	/*
	 * 解码URL，遇到错误返回null。
	 */
	public static String urlDecode(String str) {
		String result = null;
		try {
			result = URLDecoder.decode(str, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	
}
