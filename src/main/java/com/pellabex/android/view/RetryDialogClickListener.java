/*
 * Dialog button for ApkDownloadTask that dismisses the dialog and then calls retry on the task's
 * splashController; the button index is ignored.
 */
package com.pellabex.android.view;

import android.content.DialogInterface;

final class RetryDialogClickListener implements DialogInterface.OnClickListener {
    private ApkDownloadTask owner;
    
    RetryDialogClickListener(ApkDownloadTask owner) {
        this.owner = owner;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int index) {
        dialog.dismiss();
        owner.splashController.retry();
    }
}
