/*
 * Dialog button handler that finishes the activity held in the controller field of the
 * BackListRefreshRunnable it was created with; the button index is ignored.
 */
package com.pellabex.android.view;

import android.content.DialogInterface;

final class FinishDialogClickListener implements DialogInterface.OnClickListener {
    private BackListRefreshRunnable owner;
    
    FinishDialogClickListener(BackListRefreshRunnable owner) {
        this.owner = owner;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int index) {
        owner.controller.finish();
    }
}
