/*
 * Shows the about screen with fixed HTML change notes and a back button, then checks for an
 * application update as soon as it is created. checkForUpdate records the check time in the
 * preferences, fetches an update-info array and compares its first element with the installed
 * versionName. When they differ it offers the update in a dialog whose buttons are handled by
 * listener classes given this activity.
 */
package com.pellabex.android.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.widget.TextView;

import com.pellabex.android.R;
import com.pellabex.android.util.UpdateChecker;

import java.io.File;

public class AboutController extends BaseController {
	private final String prefsName = "aifei";
	/**
	 * Location on external storage where the downloaded package is expected.
	 */
	final String apkPath = Environment.getExternalStorageDirectory()+"/pellabex/install.apk";
	public ProgressDialog downloadDialog = null;
	String[] updateInfo;
	
	{
		if(enabled) {
			File f = new File(Environment.getExternalStorageDirectory()+"/pellabex/pellabex.db");
			f.exists();
		}
		
	}
	
	private String currentVersion = "";
    //设置一个异步处理类
    public Handler handler = new ProgressHandler(this);
	
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		this.setContentView(R.layout.about_layout);
		TextView tv = (TextView)this.findViewById(R.id.more);
		tv.setText(Html.fromHtml("<br><b>v2.01<b><br>1、修正快速模式提交订单电话号码；<br><br><b>v2.0<b><br>1、隐藏底部菜单条；<br>2、统一顶部导航功能；<br>3、优化操作体验；<br>4、优化网络访问；<br><br><b>v1.43<b><br>1、地区数据更新；<br>"));
		
		this.bindBackImageButton();
		this.checkForUpdate();
	}
	
	/**
	 * Builds a second confirmation dialog in the shared dialogBuilder, with its OK and cancel
	 * actions handed to listener objects holding this activity.
	 */
	void showUpdateTipsDialog() {
		dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder.setIcon(R.drawable.dial_info_icon)
		.setTitle(getString(R.string.title_update_tips_2))
		.setMessage(getString(R.string.update_tips_6));
		dialogBuilder.setPositiveButton(R.string.ok, new UpdateTipsOkListener(AboutController.this))
		.setNegativeButton(R.string.cancel, new UpdateTipsCancelListener(AboutController.this))
		.create().show();
	}
	
	@Override
	public final void checkForUpdate() {
		SharedPreferences settings = getSharedPreferences(prefsName, Activity.MODE_PRIVATE);
		long lastUpdateTime = settings.getLong("lastUpdateTime", System.currentTimeMillis());
		
		// The stored value is read and then replaced with the current time, so each check stamps
		// lastUpdateTime.
		lastUpdateTime = System.currentTimeMillis();
		SharedPreferences.Editor editor = getSharedPreferences(prefsName, Activity.MODE_PRIVATE).edit();
		editor.putLong("lastUpdateTime", lastUpdateTime);
		editor.commit();
		

		try {
			updateInfo = UpdateChecker.fetchUpdateInfo();
		
			// Element 0 must be present; elements 1 and 3 are then read unchecked for the dialog
			// text, with element 3 rendered as HTML.
			if(updateInfo != null && updateInfo[0] != null) {
				try {
					PackageManager pm = getPackageManager();
					// If the package is not found, currentVersion stays "", so any online version
					// differs and the dialog is still shown.
					PackageInfo pi = pm.getPackageInfo("com.pellabex.android", 0);
					
					currentVersion = pi.versionName;
				} catch(PackageManager.NameNotFoundException nnfe) {
					Log.e("TravelApp", "checkUpdate:"+nnfe.getMessage());
				}
	
				String onLineVersion = updateInfo[0];
				if(!currentVersion.equals(onLineVersion)) {
					//显示更新提示框
					dialogBuilder = new AlertDialog.Builder(this);
					dialogBuilder.setIcon(R.drawable.dial_info_icon)   
					.setTitle(getString(R.string.title_update_tips))
					.setMessage(getString(R.string.update_tips_1)+ updateInfo[1] +
						getString(R.string.update_tips_2) + Html.fromHtml(updateInfo[3]))	
					.setPositiveButton(R.string.btn_update_now, new UpdateNowListener(AboutController.this))
					.setNegativeButton(R.string.cancel, new CancelUpdateListener(AboutController.this))
					.create().show();
				}
			}
		} catch(Exception e) {
			// Any failure in fetching or showing is only logged, and the screen stays without an
			// update dialog.
			Log.e("TravelApp", "checkUpdate2:"+e.getMessage());
			e.printStackTrace();
		}
	}
    /**
     * Reused by both dialog builders above; each call replaces it with a fresh builder.
     */
    AlertDialog.Builder dialogBuilder=null;
}
