package com.pellabex.android.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * SimpleDateFormat helpers.
 */
public final class DateUtils {

	/** Parses text with the pattern; throws IllegalArgumentException on text that does not fit. */
	public static Date parse(String text, String pattern) {
		try {
			return new SimpleDateFormat(pattern).parse(text);
		} catch (ParseException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public static Date parseDate(String text, String pattern) {
		return parse(text, pattern);
	}

	public static String format(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}

	public static String formatDate(Date date, String pattern) {
		return format(date, pattern);
	}

	/** The current time formatted with the pattern. */
	public static String now(String pattern) {
		return format(new Date(), pattern);
	}

	public static String formatDate(String pattern) {
		return now(pattern);
	}

	public static String formatNow(String pattern) {
		return now(pattern);
	}

	public static String getCurrentTime(String pattern) {
		return now(pattern);
	}

	public static String today(String pattern) {
		return now(pattern);
	}

	/** Now truncated to the pattern, e.g. today at 00:00 for "yyyy-MM-dd". */
	public static Date currentDate(String pattern) {
		return parse(now(pattern), pattern);
	}

	public static Date getToday(String pattern) {
		return currentDate(pattern);
	}
}
