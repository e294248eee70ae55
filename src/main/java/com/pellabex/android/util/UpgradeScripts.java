package com.pellabex.android.util;

import java.util.HashMap;
import java.util.Map;

/**
 * SQL run by SplashController when the stored database version differs from the app version,
 * keyed "&lt;old version&gt;to&lt;new version&gt;" (e.g. "1.2to1.3"). This version ships none.
 */
public class UpgradeScripts {

	public static final Map scripts = new HashMap();
}
