/*
 * Rate-limits repeated actions by keeping one last-granted timestamp per action key in
 * SharedPrefs. Most checks read that time (0 when absent), allow the action when more than a fixed
 * window has passed or the clock has moved backwards, and only then store the current time. Every
 * method is static synchronized, so each read-compare-write runs under the class lock and two
 * threads cannot both pass the same window through these methods. canDownload and canRetryDownload
 * share the DOWN_LOAD_TIME key, so a grant by either restarts the window for both.
 */
package com.system.util;

public class ActionThrottle {
	
	/**
	 * Uses a 100 ms window. With a last grant at 1000 and now 1150, 150 > 100, so it returns true
	 * and stores 1150. The first call compares against the default 0 and always passes.
	 */
	public static synchronized boolean canDownload() {
		long now = System.currentTimeMillis();
		long previous = SharedPrefs.getInstance().getLong2("DOWN_LOAD_TIME", 0l);
		// The now < previous branch covers a clock set backwards; without it, the stored future
		// time would block the action until the clock caught up.
		if (now - previous > 100L
				|| now < previous) {
			SharedPrefs.getInstance().setLong("DOWN_LOAD_TIME", now);
			return true;
		}

		return false;
	}

	/**
	 * Uses a 200 ms window on the same key as canDownload. Right after canDownload grants at 1150,
	 * a call at 1300 sees 150 ≤ 200 and returns false.
	 */
	public static synchronized boolean canRetryDownload() {
		long now = System.currentTimeMillis();
		long previous = SharedPrefs.getInstance().getLong2("DOWN_LOAD_TIME", 0l);
		if (now - previous > 200L
				|| now < previous) {
			SharedPrefs.getInstance().setLong("DOWN_LOAD_TIME", now);
			return true;
		}
		return false;
	}

	public static synchronized boolean canCheckServer() {
		long now = System.currentTimeMillis();
		long previous = SharedPrefs.getInstance().getLong2("EXIST_SERVER_TIME", 0l);
		if (now - previous > 200L
				|| now < previous) {
			SharedPrefs.getInstance().setLong("EXIST_SERVER_TIME", now);
			return true;
		}

		return false;
	}
	
	

	/**
	 * 点击事件间隔2S
	 */
	public static synchronized boolean canClick() {
		long now = System.currentTimeMillis();
		long previous = SharedPrefs.getInstance().getLong2("EXIST_CLICK", 0l);
		// Unlike the other checks, this returns true when the previous call was under 2000 ms ago
		// (or the clock went back), and it overwrites the timestamp on both paths. So it measures
		// the gap between consecutive calls: calls at 5000 and 6500 give 1500 < 2000 and return
		// true, while the very first call returns false.
		if (now - previous < 2000L
				|| now < previous) {
			SharedPrefs.getInstance().setLong("EXIST_CLICK", now);
			return true;
		}
		SharedPrefs.getInstance().setLong("EXIST_CLICK", now);
		return false;
	}
	
	

	/**
	 * The create and connect checks use 500 ms windows, and their begin counterparts use 200 ms.
	 * Each has its own key, so throttling one never blocks another.
	 */
	public static synchronized boolean canCreateHot() {
		long now = System.currentTimeMillis();
		long previous = SharedPrefs.getInstance().getLong2("CREATE_HOT", 0l);
		if (now - previous > 500L
				|| now < previous) {
			SharedPrefs.getInstance().setLong("CREATE_HOT", now);
			return true;
		}

		return false;
	}

	public static synchronized boolean canBeginCreateHot() {
		long now = System.currentTimeMillis();
		long previous = SharedPrefs.getInstance().getLong2("BEGIN_CREATE_HOT", 0l);
		if (now - previous > 200L
				|| now < previous) {
			SharedPrefs.getInstance().setLong("BEGIN_CREATE_HOT", now);
			return true;
		}

		return false;
	}

	
	

	public static synchronized boolean canConnectHot() {
		long now = System.currentTimeMillis();
		long previous = SharedPrefs.getInstance().getLong2("CONNECT_HOT", 0l);
		if (now - previous > 500L
				|| now < previous) {
			SharedPrefs.getInstance().setLong("CONNECT_HOT", now);
			return true;
		}

		return false;
	}

	public static synchronized boolean canBeginConnectHot() {
		long now = System.currentTimeMillis();
		long previous = SharedPrefs.getInstance().getLong2("BEGIN_CONNECT_HOT", 0l);
		if (now - previous > 200L
				|| now < previous) {
			SharedPrefs.getInstance().setLong("BEGIN_CONNECT_HOT", now);
			return true;
		}

		return false;
	}

	/**
	 * Logs the milliseconds since the previous call and then stores now, so each call measures the
	 * gap from the one before. The first call logs the whole current time, measured from the
	 * default 0.
	 */
	public static synchronized void recordRecommendTime() {
		long now = System.currentTimeMillis();
		long previous = SharedPrefs.getInstance().getLong2("RECOMD_TIME", 0l);
		AppLogger.logInfo("recomd_time",
				"recomd_time:" + (now - previous));
		SharedPrefs.getInstance().setLong("RECOMD_TIME", now);
	}


	public static synchronized boolean canDisableWifiShare() {
		long now = System.currentTimeMillis();
		long previous = SharedPrefs.getInstance().getLong2("DISABLE_WIFI_SHARW", 0l);
		if (now - previous > 200L
				|| now < previous) {
			SharedPrefs.getInstance().setLong("DISABLE_WIFI_SHARW", now);
			return true;
		}

		return false;
	}

	public static synchronized boolean canDisableWifiApShare() {
		long now = System.currentTimeMillis();
		long previous = SharedPrefs.getInstance().getLong2("DISABLE_WIFI_AP_SHARW", 0l);
		if (now - previous > 200L
				|| now < previous) {
			SharedPrefs.getInstance().setLong("DISABLE_WIFI_AP_SHARW", now);
			return true;
		}

		return false;
	}

	public static synchronized boolean canCreateWifiApShare() {
		long now = System.currentTimeMillis();
		long previous = SharedPrefs.getInstance().getLong2("CREATE_WIFI_AP_SHARW", 0l);
		if (now - previous > 200L
				|| now < previous) {
			SharedPrefs.getInstance().setLong("CREATE_WIFI_AP_SHARW", now);
			return true;
		}

		return false;
	}

	public static synchronized boolean canOpenWifiConnect() {
		long now = System.currentTimeMillis();
		long previous = SharedPrefs.getInstance().getLong2("OPEN_WIFI_CONNECT", 0l);
		if (now - previous > 200L
				|| now < previous) {
			SharedPrefs.getInstance().setLong("OPEN_WIFI_CONNECT", now);
			return true;
		}

		return false;
	}

	public static synchronized boolean canConnectWifiSuccess() {
		long now = System.currentTimeMillis();
		long previous = SharedPrefs.getInstance().getLong2("CONNECT_WIFI_SUCCESS", 0l);
		if (now - previous > 50L
				|| now < previous) {
			SharedPrefs.getInstance().setLong("CONNECT_WIFI_SUCCESS", now);
			return true;
		}

		return false;
	}
	
	
	public static synchronized boolean canOpenRecordWindow() {
		long now = System.currentTimeMillis();
		long previous = SharedPrefs.getInstance().getLong2("OPEN_RECORD_WINDOW", 0l);
		if (now - previous > 200L
				|| now < previous) {
			SharedPrefs.getInstance().setLong("OPEN_RECORD_WINDOW", now);
			return true;
		}

		return false;
	}
	
	public static synchronized boolean canOpenTipWindow() {
		long now = System.currentTimeMillis();
		long previous = SharedPrefs.getInstance().getLong2("OPEN_TIP_WINDOW", 0l);
		if (now - previous > 200L
				|| now < previous) {
			SharedPrefs.getInstance().setLong("OPEN_TIP_WINDOW", now);
			return true;
		}

		return false;
	}
	
	

	/**
	 * Works like recordRecommendTime but also logs the caller's tag. Both share RECOMD_TIME, so a
	 * call to either restarts the other's measurement.
	 */
	public static synchronized void recordRecommendTimeWithTag(String className) {
		long now = System.currentTimeMillis();
		long previous = SharedPrefs.getInstance().getLong2("RECOMD_TIME", 0l);
		AppLogger.logInfo("recomd_time",
				"recomd_time:" + (now - previous));
		AppLogger.logInfo("recomd_time",
				 "recomd_time:------------" + className);
		SharedPrefs.getInstance().setLong("RECOMD_TIME", now);
	}
	
	
	
	/**
	 *  重复启动设定时间以内都返回false
	 * @param duration	设定时间
	 */
	public static synchronized boolean canStartEndAnim(int duration) {
		long now = System.currentTimeMillis();
		long previous = SharedPrefs.getInstance().getLong2("backStartEndAnim", 0l);
		// The window is duration plus 100 ms of slack. With duration 300, a start 350 ms after the
		// last granted one is refused and one at 401 ms is allowed.
		if (now - previous > (duration + 100) || now < previous) {
			SharedPrefs.getInstance().setLong("backStartEndAnim", now);
			return true;
		}
		return false;
	}
	
	
}
