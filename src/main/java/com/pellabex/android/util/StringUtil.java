/*
 * Splits text on a literal separator and keeps empty pieces. For "a,,b" split on ",", cuts at 1
 * and 2 give "a" and "", then the rest gives "b".
 */
package com.pellabex.android.util;

import java.util.ArrayList;
import java.util.List;

public final class StringUtil {

	/** Splits on the literal separator; null or "" gives an empty array. */
	public static String[] split(String text, String separator) {
		if (text == null || text.length() == 0) return new String[0];
		List<String> parts = new ArrayList<String>();
		int from = 0, at;
		while ((at = text.indexOf(separator, from)) != -1) {
			parts.add(text.substring(from, at));
			from = at + separator.length();
		}
		parts.add(text.substring(from));
		return parts.toArray(new String[parts.size()]);
	}
}
