/*
 * A dialog button handler that leaves the order result screen for the order view: it opens
 * FlightInternationalViewController with only the host's orderId, then closes the host's dialogs
 * and activity.
 */
package com.pellabex.android.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

final class OpenOrderDialogClickListener implements DialogInterface.OnClickListener {

    private InternationalOrderResultRunnable controller;

    OpenOrderDialogClickListener(InternationalOrderResultRunnable controller) {
        super();
        this.controller = controller;
    }

    public final void onClick(DialogInterface dialog, int whichButton) {

        dialog.dismiss();
        final Intent intent = new Intent(controller.host.getApplicationContext(),
                FlightInternationalViewController.class);
        // A fresh Bundle replaces host.extras, so the order view receives only orderId and none of
        // the search extras.
        controller.host.extras = new Bundle();
        controller.host.extras.putString("orderId", controller.host.orderId);
        intent.putExtras(controller.host.extras);
        controller.host.startActivity(intent);
        controller.host.orderDialog.dismiss();
        // finish() runs after startActivity, so the new screen is launched before the host ends.
        controller.host.finish();
    }
}
