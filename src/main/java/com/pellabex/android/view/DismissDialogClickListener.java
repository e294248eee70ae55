/*
 * A dialog button handler that closes the clicked dialog and does nothing else, whichever button
 * was pressed.
 */
package com.pellabex.android.view;

import android.content.DialogInterface;

final class DismissDialogClickListener implements DialogInterface.OnClickListener {

    private InternationalOrderResultRunnable controller;

    DismissDialogClickListener(InternationalOrderResultRunnable controller) {
        super();
        this.controller = controller;
    }

    public final void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
    }

}
