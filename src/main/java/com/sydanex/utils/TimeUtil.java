/*
 * Formats a millisecond timestamp as month-day and 24-hour time in the device's default time zone.
 */
package com.sydanex.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

	/**
	 * 列表上次刷新时间
	 *
	 * @param millis
	 * @return 形如 "12-01 09:30"
	 */
	public static String getChatTime(long millis) {
		return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
	}
}
