/*
 * Application subclass whose onCreate only runs the default startup.
 */
package com.pellabex.android.view;

import android.app.Application;

public class AifeiApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		
	}
}
