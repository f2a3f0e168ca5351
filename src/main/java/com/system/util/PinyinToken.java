/*
 * Plain holder for one token: a type code (CHINESE, PINYIN or UNKNOWN), its display text and its
 * pinyin text, all public and mutable.
 */
package com.system.util;

public class PinyinToken {
	public int type;
	public String displayText;
	public String pinyinText;
	public static final int CHINESE = 1;
	public static final int PINYIN = 2;
	public static final int UNKNOWN = 3;
	public static final String SEPARATOR = " ";

	public PinyinToken() {
	}

	public PinyinToken(int type, String displayText, String pinyinText) {
		this.type = type;
		this.displayText = displayText;
		this.pinyinText = pinyinText;
	}
}
