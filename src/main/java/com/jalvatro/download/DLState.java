package com.jalvatro.download;

/**
 * States travel as plain ints inside broadcast nodes. Keep each value distinct.
 */
public class DLState {

	public static final int STATE_IDLE = 1;
	public static final int STATE_WAIT = 2;
	public static final int STATE_DOWNLOADING = 3;
	public static final int STATE_PAUSE = 4;
	public static final int STATE_OVER = 5;
	public static final int STATE_ERROR = 6;
	public static final int STATE_REMOVED = 7;
	public static final int STATE_EXTRA_8 = 8;
	public static final int STATE_EXTRA_9 = 9;
	public static final int STATE_EXTRA_10 = 10;

}
