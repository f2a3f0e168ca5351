/*
 * Date formatting helpers plus a coarse age label. getDateLabel turns both today and the given
 * date into whole-day numbers in the default time zone and maps their difference to a localized
 * bucket such as today or within a week. formatDay and getYear format in GMT, while formatDateTime
 * and the day numbers use the default zone.
 */
package com.system.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DateUtils {

	/**
	 * Refreshed on each getDateLabel call so it follows the current day; 0 means not yet
	 * computed.
	 */
	public static long todayEpochDay = 0;

	private static String getRelativeLabel(long epochDayDiff) {
		String label = ApplicationIshare.getInstance().getString(
				R.string.sort_more_than_six_mouths);

		// Each bucket's upper bound is inclusive: a difference of 7 is one week and 8 is one
		// month. Zero or a negative difference (a future date) is today, and anything over 180
		// keeps the six-months-plus default.
		if (epochDayDiff <= 0)
			label = ApplicationIshare.getInstance().getString(R.string.today);
		else if (epochDayDiff <= 7)
			label = ApplicationIshare.getInstance().getString(
					R.string.sort_one_week);
		else if (epochDayDiff <= 30)
			label = ApplicationIshare.getInstance().getString(
					R.string.sort_one_month);
		else if (epochDayDiff <= 90)
			label = ApplicationIshare.getInstance().getString(
					R.string.sort_three_mouths);
		else if (epochDayDiff <= 180)
			label = ApplicationIshare.getInstance().getString(
					R.string.sort_six_mouths);

		return label;
	}

	/**
	 * 格式化时间
	 */
	public static String formatDay(Date date)
	{
		SimpleDateFormat yearSDF = new SimpleDateFormat("yyyy-MM-dd");
		yearSDF.setTimeZone(TimeZone.getTimeZone("GMT"));
		return yearSDF.format(date);
	}

	public static int getYear(Date date)
	{
		SimpleDateFormat yearSDF = new SimpleDateFormat("yyyy");
		yearSDF.setTimeZone(TimeZone.getTimeZone("GMT"));
		return Integer.valueOf(yearSDF.format(date));
	}

	public static String formatDateTime(Date date) {
		SimpleDateFormat datetimeSDF = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		return datetimeSDF.format(date);
	}

	private static long toEpochDay(Date date) {
		long epochday = 0;
		SimpleDateFormat dateSDF = new SimpleDateFormat("yyyy-MM-dd");
		try {
			final String day = dateSDF.format(date);
			// Formatting and then parsing drops the time of day, which gives local midnight.
			// Dividing its millis by 86,400,000 gives a day number, and an exception leaves 0.
			final Date dateFormat = dateSDF.parse(day);
			epochday = dateFormat.getTime() / (24 * 60 * 60 * 1000);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return epochday;
	}

	public static String getDateLabel(Date date) {

		Date today = new Date();
		long currentEpochDay = toEpochDay(today);
		if (todayEpochDay != currentEpochDay) {
			todayEpochDay = currentEpochDay;
		}

		long targetEpochDay = toEpochDay(date);
		return getRelativeLabel(todayEpochDay - targetEpochDay);
	}
}
