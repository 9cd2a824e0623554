/*
 * Formats epoch milliseconds as "yyyy-MM-dd HH:mm" in the device's time zone; 0 in a UTC+8 zone
 * gives "1970-01-01 08:00".
 */
package com.garmenia.fangzhoudriver.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtils {

	public static String getTime(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
	}
}
