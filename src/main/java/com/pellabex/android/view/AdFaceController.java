/*
 * Full-screen splash screen that records in the preferences that the ad has been seen and then
 * runs AdFaceTimerTask once, four seconds later, on a background Timer thread.
 */
package com.pellabex.android.view;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.WindowManager;

import com.pellabex.android.R;

import java.util.Timer;
import java.util.TimerTask;

public class AdFaceController extends BaseController {
	private TimerTask timerTask;
	public Timer timer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,   
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.ad_face_layout);
		
		
		// The flag is committed before the timer starts, so it is saved even if the screen is left
		// before the task runs.
		SharedPreferences.Editor editor = getSharedPreferences("aifei", Activity.MODE_PRIVATE).edit();
		editor.putString("ad_read", "true");
		editor.commit();
		
		timer = new Timer();
		timerTask = new AdFaceTimerTask(this);
		timer.schedule(timerTask, 4000l);
	}
	
}
