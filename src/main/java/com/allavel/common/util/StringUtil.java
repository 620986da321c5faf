package com.allavel.common.util;

/**
 * Null-safe value helpers: a value or its default, and text parsed to a number or its default.
 * A null value, or a value whose text is empty, gives the default.
 */
public final class StringUtil {

	private StringUtil() {
	}

	/** --------------- value or default --------------- **/

	public static String valueOrDefault(Object value, String defaultValue) {
		if (value == null) {
			return defaultValue;
		}
		// Only the empty string gives the default. Integer 0 gives "0", and " " is returned as is.
		String text = value.toString();
		return text.length() == 0 ? defaultValue : text;
	}

	public static int valueOrDefault(Integer value, int defaultValue) {
		return value == null ? defaultValue : value.intValue();
	}

	public static long valueOrDefault(Long value, long defaultValue) {
		return value == null ? defaultValue : value.longValue();
	}

	/** --------------- text to number or default --------------- **/

	/**
	 * A Number gives its int value; any other value is parsed from its trimmed text.
	 */
	public static int parseIntOrDefault(Object value, int defaultValue) {
		// Goes through intValue, so 3.9 gives 3 and a Long outside int range wraps.
		if (value instanceof Number) {
			return ((Number) value).intValue();
		}
		try {
			// A null value throws NullPointerException here, which is caught and gives the
			// default. " 42 " gives 42; "4.2" and "2147483648" give the default.
			return Integer.parseInt(value.toString().trim());
		} catch (Exception e) {
			return defaultValue;
		}
	}

	/**
	 * A Number gives its long value; any other value is parsed from its trimmed text.
	 */
	public static long parseLongOrDefault(Object value, long defaultValue) {
		// Goes through longValue, so 3.9 gives 3.
		if (value instanceof Number) {
			return ((Number) value).longValue();
		}
		try {
			// A null value or non-integer text gives the default, as does text beyond the long
			// range.
			return Long.parseLong(value.toString().trim());
		} catch (Exception e) {
			return defaultValue;
		}
	}

	/**
	 * Rounds to one decimal place, half up.
	 */
	public static Double roundDecimal(Double value) {
		// 1.25 gives 12.5, rounded to 13, then 1.3. Math.round rounds halves up toward positive
		// infinity, so -1.25 gives -1.2. A null value throws.
		return Double.valueOf(Math.round(value.doubleValue() * 10) / 10.0);
	}

	/** --------------- other names used across the tree --------------- **/

	public static String orDefault(Object value, String defaultValue) {
		return valueOrDefault(value, defaultValue);
	}

	public static int orDefault(Integer value, int defaultValue) {
		return valueOrDefault(value, defaultValue);
	}

	public static long orDefault(Long value, long defaultValue) {
		return valueOrDefault(value, defaultValue);
	}

	public static String defaultIfNull(Object value, String defaultValue) {
		return valueOrDefault(value, defaultValue);
	}

	public static int defaultIfNull(Integer value, int defaultValue) {
		return valueOrDefault(value, defaultValue);
	}

	public static long defaultIfNull(Long value, long defaultValue) {
		return valueOrDefault(value, defaultValue);
	}

	public static String defaultIfEmpty(Object value, String defaultValue) {
		return valueOrDefault(value, defaultValue);
	}

	public static String stringOrDefault(Object value, String defaultValue) {
		return valueOrDefault(value, defaultValue);
	}

	public static String toStringOrDefault(Object value, String defaultValue) {
		return valueOrDefault(value, defaultValue);
	}

	public static String toStr(Object value, String defaultValue) {
		return valueOrDefault(value, defaultValue);
	}

	public static String getString(Object value, String defaultValue) {
		return valueOrDefault(value, defaultValue);
	}

	public static String valueOf(Object value, String defaultValue) {
		return valueOrDefault(value, defaultValue);
	}

	public static String formatName(Object value, String defaultValue) {
		return valueOrDefault(value, defaultValue);
	}

	public static int toInt(Integer value, int defaultValue) {
		return valueOrDefault(value, defaultValue);
	}

	public static int intOrDefault(Integer value, int defaultValue) {
		return valueOrDefault(value, defaultValue);
	}

	/**
	 * Unlike Integer.parseInt, this one never throws; bad input gives defaultValue.
	 */
	public static int parseInt(Object value, int defaultValue) {
		return parseIntOrDefault(value, defaultValue);
	}

	public static int parseNumber(Object value, int defaultValue) {
		return parseIntOrDefault(value, defaultValue);
	}

	public static long getLong(Object value, long defaultValue) {
		return parseLongOrDefault(value, defaultValue);
	}

	public static String replace(String text, String searchString, String replacement) {
		return CommonUtil.replaceAllLiteral(text, searchString, replacement);
	}
}
