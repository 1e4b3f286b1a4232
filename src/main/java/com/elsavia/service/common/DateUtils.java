/*
 * Static date helpers built on Calendar and a new SimpleDateFormat for each call. A null date or a
 * blank string falls back to the current time instead of failing.
 */
package com.elsavia.service.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
	public static int getDayOfWeek(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);

		// Calendar numbers Sunday as 1 through Saturday as 7. This remaps the days to Monday 1
		// through Sunday 7, so Sunday 1 becomes 7 and Wednesday 4 becomes 3.
		int day = calendar.get(Calendar.DAY_OF_WEEK);
		if (day == 1)
			day = 7;
		else {
			day--;
		}

		return day;
	}

	public static String formatMillis(Long millis, String dateFormat) {
		Date date = new Date(millis);
		return formatDate(date, dateFormat);
	}

	public static String formatTimestamp(String timestamp) {
		// The string must hold epoch milliseconds, and Long.valueOf throws NumberFormatException
		// for anything else.
		Date date = new Date(Long.valueOf(timestamp));
		return formatDate(date, "yyyy-MM-dd HH:mm:ss");
	}

	public static String formatDate(Date dt, String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		// A null date is formatted as the current time.
		Date date = ValidateUtils.isNull(dt) ? new Date() : dt;

		return sdf.format(date);
	}

	public static Date parseDate(String str, String pattern) {
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		// The current time is returned when str is blank or fails to parse, because ParseException
		// is swallowed.
		Date date = new Date();
		try {
			if (!ValidateUtils.isBlank(str)) {
				date = sdf.parse(str);
			}
		} catch (ParseException e) {
		}
		return date;
	}

	public static String getMonthStartString(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		String tmp = null;
		// Calendar months start at 0, hence +1, and single digits are zero-padded. Month 3 gives
		// "03", so the result has the form year-03-01.
		int month = calendar.get(Calendar.MONTH) + 1;
		if (month > 9)
			tmp = String.valueOf(month);
		else {
			tmp = "0" + month;
		}
		return calendar.get(Calendar.YEAR) + "-" + tmp + "-" + "01";
	}
}
