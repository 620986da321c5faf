package com.allavel.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time text helpers. Date text from the server is read as epoch milliseconds (digits
 * only) or as "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm" or "yyyy-MM-dd", in the default time zone.
 */
public final class DateFormatter {

	/**
	 * Longest pattern first. parse(String) accepts a matching prefix, so "yyyy-MM-dd" would read
	 * "2020-01-02 10:30" and drop the time.
	 */
	private static final String[] PATTERNS = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd" };

	private DateFormatter() {
	}

	/**
	 * A null date gives "".
	 */
	public static String format(Date date, String pattern) {
		if (date == null) {
			return "";
		}
		// A new SimpleDateFormat is made per call because instances are not thread-safe and must
		// not be shared.
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	/**
	 * Reformats date text (see the class comment) to the pattern; text that is not a date is
	 * returned unchanged.
	 */
	public static String formatDate(String text, String pattern) {
		Date date = toDate(text);
		// Text that does not parse is returned as given, and null comes back as null.
		return date == null ? text : format(date, pattern);
	}

	/**
	 * Milliseconds as "HH:mm:ss", for example 3723000 gives "01:02:03".
	 */
	public static String formatDuration(int millis) {
		// Integer division drops the milliseconds, so 3723999 also gives "01:02:03".
		int seconds = millis / 1000;
		// Hours do not wrap at 24. For example, 90000000 gives "25:00:00".
		return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
	}

	/**
	 * "yyyy-MM-dd" text to a date, or null when it does not parse.
	 */
	public static Date parseDate(String text) {
		return parseDate(text, "yyyy-MM-dd");
	}

	/**
	 * Null when the text does not parse with the pattern.
	 */
	public static Date parseDate(String text, String pattern) {
		try {
			// A lenient parse by default, so out-of-range fields roll over instead of failing.
			return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * Date text (see the class comment) to a date, or null when it is none of those forms.
	 */
	public static Date toDate(String text) {
		if (text == null) {
			return null;
		}
		// Trimmed first, so " 123 " counts as digits only.
		text = text.trim();
		// Checked before the patterns, so "20200102" is read as 20200102 ms after the epoch, not
		// as a calendar date.
		if (text.length() > 0 && text.matches("\\d+")) {
			return new Date(Long.parseLong(text));
		}
		for (String pattern : PATTERNS) {
			Date date = parseDate(text, pattern);
			if (date != null) {
				return date;
			}
		}
		return null;
	}

	public static int getYear(Date date) {
		// Uses the default time zone, as the patterns do.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar.get(Calendar.YEAR);
	}

	/**
	 * Two-digit month, "01" to "12".
	 */
	public static String getMonth(Date date) {
		// A null date gives "" through format.
		return format(date, "MM");
	}

	/**
	 * Two-digit day of the month, "01" to "31".
	 */
	public static String getDayOfMonth(Date date) {
		return format(date, "dd");
	}

	/**
	 * Day of the week in Chinese, for example "星期一".
	 */
	public static String getWeekDay(Date date) {
		// "EEEE" with Locale.CHINA gives the Chinese weekday name.
		return format(date, "EEEE");
	}

	/** --------------- other names used across the tree --------------- **/

	public static String format(String text, String pattern) {
		return formatDate(text, pattern);
	}

	public static String formatTime(int millis) {
		return formatDuration(millis);
	}

	public static Date parse(String text) {
		return parseDate(text);
	}

	public static Date parse(String text, String pattern) {
		return parseDate(text, pattern);
	}
}
