/*
 * Stand-in for the Umeng analytics SDK (com.mobclick.android.MobclickAgent). The real SDK reports
 * screen sessions to Umeng's servers; this plain stand-in records nothing and sends nothing. It holds
 * only the members the app calls.
 */
package com.mobclick.android;

import android.content.Context;

public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
