package com.pellabex.android.util;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads values out of the server's XML answers by plain tag scans.
 */
public final class XmlTagParser {

	private static final Pattern FIELD = Pattern.compile("<(\\w+)>([^<]*)</\\1>");

	/** The text between the first openTag and the next closeTag, or "" when either is missing. */
	public final String extractTag(String text, String openTag, String closeTag) {
		if (text == null) return "";
		int start = text.indexOf(openTag);
		if (start == -1) return "";
		start += openTag.length();
		int end = text.indexOf(closeTag, start);
		if (end == -1) return "";
		return text.substring(start, end);
	}

	/** The bodies of every <tag>…</tag> element, in document order. */
	public static List<String> elements(String xml, String tag) {
		List<String> list = new ArrayList<String>();
		if (xml == null) return list;
		String open = "<" + tag + ">", close = "</" + tag + ">";
		int from = 0;
		while (true) {
			int start = xml.indexOf(open, from);
			if (start == -1) break;
			start += open.length();
			int end = xml.indexOf(close, start);
			if (end == -1) break;
			list.add(xml.substring(start, end));
			from = end + close.length();
		}
		return list;
	}

	/**
	 * One bean of the given type per <tag> element; each child element <name>value</name> goes to
	 * the bean's String setter of that name (case ignored). Returns null for a null answer.
	 */
	public static <T> List<T> parseList(String xml, String tag, Class<T> type) {
		if (xml == null) return null;
		List<T> list = new ArrayList<T>();
		try {
			for (String element : elements(xml, tag)) {
				T bean = type.newInstance();
				Matcher m = FIELD.matcher(element);
				while (m.find()) {
					for (Method method : type.getMethods()) {
						if (method.getName().equalsIgnoreCase("set" + m.group(1))
								&& method.getParameterTypes().length == 1
								&& method.getParameterTypes()[0] == String.class) {
							method.invoke(bean, unescape(m.group(2)));
							break;
						}
					}
				}
				list.add(bean);
			}
		} catch (Exception e) {
			return null;
		}
		return list;
	}

	public static String unescape(String s) {
		return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&amp;", "&");
	}
}
