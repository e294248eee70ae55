package com.pellabex.android.util;

/**
 * Asks the server for the latest app version.
 */
public final class UpdateChecker {

	/**
	 * [0] latest versionName, [1] version label, [2] APK URL, [3] release notes (HTML);
	 * null when the server cannot be reached.
	 */
	public static String[] fetchUpdateInfo() {
		String xml = new HttpFetcher().fetch(HttpFetcher.url("updateService", "checkVersion", "package", "com.pellabex.android"));
		if (xml == null || xml.indexOf("<version>") == -1) return null;
		XmlTagParser p = new XmlTagParser();
		return new String[] { p.extractTag(xml, "<version>", "</version>"), p.extractTag(xml, "<label>", "</label>"),
				XmlTagParser.unescape(p.extractTag(xml, "<url>", "</url>")),
				XmlTagParser.unescape(p.extractTag(xml, "<notes>", "</notes>")) };
	}
}
