package com.pellabex.android.view;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.pellabex.android.R;

final class UpdateNowClickListener
  implements DialogInterface.OnClickListener
{
  private SplashController splashController;
  
  UpdateNowClickListener(SplashController paramSplashController)
  {
    this.splashController = paramSplashController;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
    this.splashController.progressDialog15 = new ProgressDialog(this.splashController);
    this.splashController.progressDialog15.setIcon(R.drawable.dial_info_icon);
    this.splashController.progressDialog15.setTitle(this.splashController.getString(R.string.title_update_tips_1));
    this.splashController.progressDialog15.setMessage(this.splashController.getString(R.string.update_tips_4));
    this.splashController.progressDialog15.setIndeterminate(false);
    this.splashController.progressDialog15.setProgressStyle(1);
    this.splashController.progressDialog15.setCancelable(false);
    this.splashController.progressDialog15.setProgress(100);
    this.splashController.progressDialog15.hide();
    new ApkDownloadTask(this.splashController).execute(new String[] { this.splashController.updateInfo[2] });
  }
}
