/*
 * Builds the splash screen's horizontal download progress dialog and starts `ApkDownloadTask` on
 * the update URL held in `updateInfo[2]`.
 */
package com.pellabex.android.view;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.pellabex.android.R;

final class UpdateNowClickListener
  implements DialogInterface.OnClickListener
{
  private SplashController splashController;
  
  UpdateNowClickListener(SplashController splashController)
  {
    this.splashController = splashController;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
    // A new dialog replaces any earlier one on each tap, so a retry starts from a fresh dialog.
    this.splashController.downloadDialog = new ProgressDialog(this.splashController);
    this.splashController.downloadDialog.setIcon(R.drawable.dial_info_icon);
    this.splashController.downloadDialog.setTitle(this.splashController.getString(R.string.title_update_tips_1));
    this.splashController.downloadDialog.setMessage(this.splashController.getString(R.string.update_tips_4));
    this.splashController.downloadDialog.setIndeterminate(false);
    this.splashController.downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
    // Not cancelable, so back cannot dismiss it during the download.
    this.splashController.downloadDialog.setCancelable(false);
    // The dialog is left hidden here, with its progress set to 100.
    this.splashController.downloadDialog.setProgress(100);
    this.splashController.downloadDialog.hide();
    // The download URL is the third entry of `updateInfo`.
    new ApkDownloadTask(this.splashController).execute(new String[] { this.splashController.updateInfo[2] });
  }
}
