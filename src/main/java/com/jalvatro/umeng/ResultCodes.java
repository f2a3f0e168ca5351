/*
 * Integer result codes: 1 success, 0 none, -1 error, and 51, 52, 53 counted up from CODE_BASE 50.
 */
package com.jalvatro.umeng;

public class ResultCodes {
	public static final int CODE_SUCCESS = 1;
	public static final int CODE_BASE = 50;
	public static final int CODE_NEXT = CODE_BASE + 1;
	public static final int CODE_THIRD = CODE_BASE + 2;
	public static final int CODE_FOURTH = CODE_BASE + 3;
	public static final int CODE_NONE = 0;
	public static final int CODE_ERROR = -1;
}
