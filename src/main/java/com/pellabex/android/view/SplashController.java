/*
 * Launch screen: it shows a fullscreen splash with a density-sized spinner and, after a delay,
 * hands off to a task built with this activity. checkForUpdate compares the installed version with
 * the one fetched by UpdateChecker, and either offers an update dialog or migrates the local
 * database and moves on. startNextPage stores the advert flag and date, and opens either the
 * advert screen or the home screen based on ad_read and that date. The "aifei" preferences are
 * shared with IndexController, which sets ad_read, and with updateDatabase, which clears it.
 */
package com.pellabex.android.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.pellabex.android.R;
import com.pellabex.android.db.dao.ConfigDao;
import com.pellabex.android.db.pojo.Config;
import com.pellabex.android.util.DateUtils;
import com.pellabex.android.util.UpdateChecker;
import com.pellabex.android.util.UpgradeScripts;

import java.io.File;
import java.io.InputStream;
import java.util.Date;

import org.apache.http.util.EncodingUtils;

public class SplashController extends BaseController{

	public ProgressDialog downloadDialog = null;

    AlertDialog.Builder updateDialogBuilder = null;
    public String currentVersion = "";
    
    String[] updateInfo;
    /**
     * Path under external storage where the downloaded package is kept for installation.
     */
    final String apkPath = Environment.getExternalStorageDirectory() + "/pellabex/install.apk";
	
	public SplashController(){
		if(enabled){
			File file = new File(Environment.getExternalStorageDirectory() + "/pellabex/pellabex.db");
			boolean exists = file.exists();
		}
	}
	
	/**
	 * Looks up the script under "<stored version>to<app version>", for example "1.2to1.3", and runs
	 * it. Whenever the stored version differs, the bundled line script runs and the new version is
	 * recorded.
	 */
	void updateDatabase(String appVersion){
		String sql = "";
    	ConfigDao configDao = new ConfigDao(this);
    	Config config = configDao.getConfig();
    	// With no config row, neither the upgrade script nor the line script runs.
    	if(config != null){
	    	if(UpgradeScripts.scripts.containsKey(config.getVersion() + "to" + appVersion)){
	    		sql = (String) UpgradeScripts.scripts.get(config.getVersion() + "to" + appVersion);
	    		configDao.execute(sql);
	    		// Clearing ad_read after an upgrade script makes startNextPage check the advert
	    		// date again instead of going straight to the home screen.
	    		SharedPreferences settings = this.getSharedPreferences("aifei", Activity.MODE_PRIVATE);
	    		SharedPreferences.Editor editor = settings.edit();
	    		editor.putString("ad_read", "");
	    		editor.commit();
	    		if(enabled){
	    			Log.v("Aifei", "sql: " + config.getVersion() + "to" + appVersion);
				}
    		}
	    	
	    	// After an upgrade script runs, the bundled line script runs as well.
	    	if(!config.getVersion().equals(appVersion)){
	    		sql = "";
            	try {

            		InputStream in = this.getResources().openRawResource(R.raw.line);
            		// The whole raw resource is read in one call, using available() as its size.
            		int length = in.available();
            		byte [] buffer = new byte[length];
            		in.read(buffer);
            		String res = EncodingUtils.getString(buffer, "UTF-8");
            		in.close();
            		sql = res;
	    		} catch (Exception e) {
	    			e.printStackTrace();
	    		}
            	
            	// An empty or failed read skips the script, but the version is still recorded
            	// below.
            	if(sql != null && !sql.equals("")){
            		configDao.execute(sql);
            	}
	    		// Recording the version stops the line script from running again until the app
	    		// version changes.
	    		configDao.execute("UPDATE config SET version='" + appVersion + "'");
            	
            	if (enabled) {
        			Log.v("Aifei", "sql: necessary");
        		}
	    	}
    	}
	}
	
	/**
	 * Builds a second update-tips dialog with OK and cancel handlers; the builder is kept in the
	 * controller's field.
	 */
	static void showUpdateTipsDialog(SplashController controller){
		controller.updateDialogBuilder = new AlertDialog.Builder(controller);
		controller.updateDialogBuilder
		.setIcon(R.drawable.dial_info_icon)
		.setTitle(controller.getString(R.string.title_update_tips_2))
		.setMessage(controller.getString(R.string.update_tips_6));
		controller.updateDialogBuilder
		.setPositiveButton(R.string.ok, new UpdateTipsOkClickListener(controller))
		.setNegativeButton(R.string.cancel, new UpdateTipsCancelClickListener(controller))
		.create().show();
	}
	
    @Override
    public final void checkForUpdate() {
    	// Leaves fullscreen so that a dialog, if one is shown, appears with the status bar.
    	getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    	
    	SharedPreferences settings = this.getSharedPreferences("aifei", Activity.MODE_PRIVATE);
    	long lastUpdateTime = settings.getLong("lastUpdateTime", System.currentTimeMillis());
    	long currentTime = System.currentTimeMillis();
    	
		settings = this.getSharedPreferences("aifei", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// Stores the time of this check under lastUpdateTime.
		editor.putLong("lastUpdateTime", currentTime);
		editor.commit();
		
		try {
			updateInfo = UpdateChecker.fetchUpdateInfo();
			// No update data means nothing to offer, so the app moves on to the next screen.
			if(updateInfo == null || updateInfo[0] == null){
				startNextPage();
				return;
			}else{

    			try {
    				// If the lookup fails, currentVersion stays "", which differs from any
    				// non-empty server version and so brings up the dialog.
    				currentVersion = getPackageManager().getPackageInfo("com.pellabex.android", 0).versionName;
        		} catch (PackageManager.NameNotFoundException e) {
        			Log.e("Aifei", "checkUpdate:"+e.getMessage());
        		}

    			String serverVersion = updateInfo[0];

				// Any difference, older or newer, shows the dialog; "1.2" against "1.3" does, and
				// "1.3" against "1.3" migrates and moves on.
				if(!currentVersion.equals(serverVersion)){
					
				    updateDialogBuilder = new AlertDialog.Builder(this);                                            
				    updateDialogBuilder
				    .setIcon(R.drawable.dial_info_icon)
					.setTitle(getString(R.string.title_update_tips))
					.setMessage(getString(R.string.update_tips_1) 
							+ updateInfo[1] + getString(R.string.update_tips_2) 
							+ Html.fromHtml(updateInfo[3])
							)
					.setPositiveButton(
							R.string.btn_update_now, 
							new UpdateNowClickListener(this))
					.setNegativeButton(R.string.cancel,
							new UpdateCancelClickListener(this)
							).create().show();
					
				}else{
					updateDatabase(currentVersion);
	    			startNextPage();
				}
				
			}
		} catch (Exception e) {
			Log.e("Aifei", "checkUpdate2:"+e.getMessage());
			e.printStackTrace();
			startNextPage();
		}
    }
	
	/**
	 * Writes the fixed advert flag and date, then reads them back with ad_read to choose the next
	 * screen. Once ad_read is set, the home screen opens; otherwise a past advert date opens the
	 * home screen and a future one opens the advert screen.
	 */
	public final void startNextPage(){
		String adFlag = "true";
		String adTime = "2011-11-01";
		
		if(adTime.equals("")){
			Date dateTime = new Date();
			adTime = DateUtils.formatDate(dateTime, "yyyy-MM-dd");
		}
        
    	SharedPreferences settings = this.getSharedPreferences("aifei", Activity.MODE_PRIVATE);
    	SharedPreferences.Editor editor = settings.edit();
		editor.putString("ad_flag", adFlag);
		editor.putString("ad_time", adTime);
		editor.commit();
		
		settings = this.getSharedPreferences("aifei", Activity.MODE_PRIVATE);
        adFlag = settings.getString("ad_flag", "");
        String adRead = settings.getString("ad_read", "");
        
        if(!adFlag.equals("")){
        	if(adRead != null && !adRead.equals("")){
        		Intent intent = new Intent(SplashController.this, IndexController.class);
                startActivity(intent);
                finish();
        	}else{
        		Date adDateTime = DateUtils.parseDate(adTime, "yyyy-MM-dd");
        		// The date parses to midnight, so on that day itself the advert screen is already
        		// skipped.
        		if(adDateTime.getTime() < (new Date()).getTime()){
	        		Intent intent = new Intent(SplashController.this, IndexController.class);
	                startActivity(intent);
	                finish();
        		}else{
        			Intent intent = new Intent(SplashController.this, AdFaceController.class);
	                startActivity(intent);
	                finish();
	                // Must follow startActivity to replace the default transition with the fade.
	                this.overridePendingTransition(R.anim.fade, R.anim.hold);
        		}
        	}
        }else{
    		Intent intent = new Intent(SplashController.this, IndexController.class);
            startActivity(intent);
            finish();
        }
	}
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {

    	super.onCreate(savedInstanceState);
    	
        // Fullscreen only while the splash shows; checkForUpdate clears it.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.splash_layout);
        
        int screenDensity = getScreenDensity();
        
        LinearLayout.LayoutParams lps;

        // Sizes are raw pixels: 30 for low, 36 for medium, 48 for high, and 36 for any other
        // density.
        if(screenDensity == DisplayMetrics.DENSITY_LOW){
        	lps = new LinearLayout.LayoutParams(30, 30);
        }else if(screenDensity == DisplayMetrics.DENSITY_MEDIUM){
        	lps = new LinearLayout.LayoutParams(36, 36);
        }else if(screenDensity == DisplayMetrics.DENSITY_HIGH){
        	lps = new LinearLayout.LayoutParams(48, 48);
        }else{
        	lps = new LinearLayout.LayoutParams(36, 36);
        }

        ProgressBar progressBar = (ProgressBar) findViewById(R.id.splash_progressBar1);
        
        // The layout may lack the spinner, in which case resizing is skipped.
        if(progressBar != null){
        	progressBar.setLayoutParams(lps);
        }
		
        // The task runs three seconds later on the main thread's handler.
        new Handler().postDelayed(new SplashDelayTask(this), 3000);
        
    }
    
    /**
     * Built with this activity, so messages it receives can act on the splash screen.
     */
    public Handler handler = new SplashProgressHandler(this);

    /**
     * Downloads the new version again (the retry of the short-download dialog).
     */
    final void retry() {
        // Starts a new download of element 2 of the fetched update data, so it needs a successful
        // checkForUpdate first.
        new ApkDownloadTask(this).execute(new String[] { updateInfo[2] });
    }

    /**
     * Hands the downloaded APK to the package installer.
     */
    static void installApk(Activity activity, String apkPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The package-archive MIME type routes the file to the installer; NEW_TASK lets the caller
        // start it from any activity.
        intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
    

}
