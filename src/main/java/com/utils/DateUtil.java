/*
 * Date helpers built on SimpleDateFormat and Calendar in the default time zone. They parse and
 * format with the pattern constants below, compute year/month/day differences from the current
 * date, and measure elapsed time since markStartTime. fetchNetworkTime reads the HTTP Date header
 * on a background thread and passes the millis, or -1, to a TimeCallback. fetchNetworkTime also
 * sets the JVM default time zone, which changes the output of every later format in the process.
 */
package com.utils;

import android.annotation.SuppressLint;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtil {

	public static final String FORMAT_COMPACT_DATETIME = "yyyyMMdd HH:mm:ss";
	public static final String FORMAT_COMPACT_MINUTE = "yyyyMMdd HH:mm";
	public static final String FORMAT_COMPACT_DATE = "yyyyMMdd";
	public static final String FORMAT_DATETIME = "yyyy-MM-dd HH:mm:ss";
	public static final String FORMAT_DATE = "yyyy-MM-dd";
	public static final String FORMAT_HOUR_MINUTE = "HH:mm";
	
	
	/**
	 * 启动时间.
	 */
	private static long startTimeMillis;
	
	/**
	 * Parses into local datetime. e.g.: parseDate("20130623145320", "yyyyMMddHHmmss")
	 * @param datetimeString
	 * @param format
	 * @return the parsed date, or null if parsing fails
	 */
	@SuppressLint("SimpleDateFormat")
	public static Date parseDate(String datetimeString, String format) {
		
		// A new formatter is created on each call, so no SimpleDateFormat instance is shared
		// between threads. If parsing throws a ParseException, date stays null.
		SimpleDateFormat dateFormat = new SimpleDateFormat(format);
		Date date = null;

		try {
			date = dateFormat.parse(datetimeString);
		} catch (ParseException e) {
		}

		return date;
	}
	
	/**
	 * Record the start time of current runtime.
	 */
	public static void markStartTime() {
		
		// printElapsedTime measures from this value; before the first call it is 0, so the
		// "elapsed" time would be the whole epoch millis.
		startTimeMillis = System.currentTimeMillis();
	}
	
	@SuppressLint("SimpleDateFormat")
	public static String formatDate(long timestamp, String format) {
		SimpleDateFormat dateFormat = new SimpleDateFormat(format);
		
		return dateFormat.format(new Date(timestamp));
	}

	/**
	 * Gets network time from the Date header of an HTTP response.
	 * Reports -1 on failure.
	 */

	public static void fetchNetworkTime(final TimeCallback callback) {
		
		// The callback runs on this new background thread, not on the caller's thread.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				
				try {
					TimeZone timeZone = TimeZone.getTimeZone("GMT+8");
					// This changes the default zone for the whole JVM, which affects every later
					// formatDate and isSameDay call, not only this request.
					TimeZone.setDefault(timeZone);
					
					// The system property "time.url" points the request at another server.
					URL url = new URL(System.getProperty("time.url", "http://www.qq.com/"));
					
					URLConnection connection;
					
					try {
						
						connection = url.openConnection();
						// Each limit is 5000 ms; going past either one throws an IOException,
						// which is reported below as -1.
						connection.setConnectTimeout(5000);
						connection.setReadTimeout(5000);
						
						if (connection == null) {
							if (callback != null) {
								callback.onTimeReceived(-1);
							}
							
							return;
						}
						
						connection.connect(); // 建立与指定URL资源的远程连接
					} catch (IOException e) { // 连接失败或超时
						e.printStackTrace();
						if (callback != null) {
							callback.onTimeReceived(-1);
						}
						
						return;
					}

					formatDate(connection.getDate(), FORMAT_COMPACT_DATETIME);

					if (callback != null) {
						
						// getDate returns 0 when the response has no Date header, so that case is
						// also reported as -1.
						if (0 == connection.getDate()) {
							callback.onTimeReceived(-1);
						} else {
							callback.onTimeReceived(connection.getDate());
						}
					}
					
					if (connection instanceof HttpURLConnection) {
						((HttpURLConnection) connection).disconnect();
					}
				} catch (MalformedURLException e) {
					e.printStackTrace();
					if (callback != null) {
						callback.onTimeReceived(-1);
					}
					
					return;
				}
			}
		}).start();

	}
	
	/**
	 * 根据调用时间.
	 */
	public static long currentTimeMillis() {
		
		return System.currentTimeMillis();
	}
	
	/**
	 * 
	 * @param cond the condition
	 */
	public static void printElapsedTime(String cond) {
		
		// Logs the milliseconds since the last markStartTime call, tagged with the given condition
		// text.
		long endTimeMillis = System.currentTimeMillis();
		
		Logger.error("test", cond + " Timeout：" + (endTimeMillis - startTimeMillis));
	}

	/**
	 * 根据与指定日期的差距得到现在的年月日数.
	 * 
	 * @param year
	 * @param month
	 * @param date
	 * @return Age[0]=年.Age[1]=月.Age[2]=天.
	 */
	public static int[] getDifferenceFromDate(int year, int month, int date) {

		Calendar calendar = Calendar.getInstance();

		// Calendar months are zero-based (0 = January), and fields not set here, such as the time
		// of day, keep their current values.
		calendar.set(year, month, date);

		return getDateDifference(calendar);
	}

	/**
	 * 根据与指定日历的差距得到现在的年月日数. 出现负数时相应部分归零.
	 * 
	 * @param birth
	 * @return Age[0]=年.Age[1]=月.Age[2]=天.
	 */
	public static int[] getDateDifference(Calendar birth) {

		// Worked example: year difference 24 and month difference -2 borrow to 23 years 10 months.
		// A day difference of 10-20 = -10 in a birth month of 31 days becomes 21 days, and the
		// months drop to 9, giving {23, 9, 21}.
		Calendar now = Calendar.getInstance();

		// 年份差与月份差
		int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
		int month = now.get(Calendar.MONTH) - birth.get(Calendar.MONTH);

		// 月份为负时向年份借位
		if (month < 0 && age > 0) {
			age--;
			month += 12;
		}

		// The borrowed days are the length of the birth month, not the length of the month before
		// now.
		int maxDays = birth.getActualMaximum(Calendar.DAY_OF_MONTH);
		int date = now.get(Calendar.DAY_OF_MONTH) - birth.get(Calendar.DAY_OF_MONTH);

		// 天数为负时向月份或年份借位
		if (date < 0) {
			if (month > 0) {
				date += maxDays;
				month--;
			} else if (age > 0 && month == 0) {
				// With no months left to borrow from, one year is borrowed as 11 months plus the
				// day count.
				month = 11;
				date += maxDays;
				age--;
			}
		}

		// A birth date in the future gives negative parts, which are clamped so the result is all
		// zeros.
		if (age < 0) {
			age = 0;
			month = 0;
			date = 0;
		} else if (month < 0) {
			month = 0;
			date = 0;
		} else if (date < 0) {
			date = 0;
		}

		return new int[] { age, month, date };
	}
	
	public static boolean isSameDay(long timestamp1, long timestamp2) {
		
		// Compares the yyyyMMdd strings in the current default time zone, so two timestamps can
		// count as the same day in one zone but not in another.
		return formatDate(timestamp1, FORMAT_COMPACT_DATE).equals(formatDate(timestamp2, FORMAT_COMPACT_DATE));
	}
}
