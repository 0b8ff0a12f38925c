/*
 * Static date helpers that convert between pattern strings, millisecond timestamps and the start
 * of a calendar day. Each call builds its own SimpleDateFormat or Calendar with the China locale,
 * so no formatter state is shared between calls or threads.
 */
package com.talritix.car.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间转换
 */
public class TimeDataUtils {

	/** 按 pattern 解析日期为毫秒，解析失败返回 0 */
	public static long timeToLong(String time, String pattern) {
		try {
			return new SimpleDateFormat(pattern, Locale.CHINA).parse(time).getTime();
		} catch (ParseException e) {
			// The 0 returned here is also the epoch instant, so callers cannot tell a parse
			// failure from a real timestamp of 0.
			e.printStackTrace();
			return 0;
		}
	}

	/** 当天零点的毫秒值 */
	public static long getDayTimemills(long millis) {
		// Uses the device's default time zone, so the same millis can give a different midnight on
		// devices set to other zones; any time on a day maps to 00:00:00.000 of that day.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(millis);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTimeInMillis();
	}

	/** yyyy-MM */
	public static String getYearMonth(Date date) {
		return new SimpleDateFormat("yyyy-MM", Locale.CHINA).format(date);
	}

	public static String longToTime(long millis, String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
	}
}
