/*
 * Opens the phone dialer on a dialog button click, filled in with the phone_call_nb string
 * resource, using the host activity of the InternationalOrderResultRunnable it was given.
 */
package com.pellabex.android.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.pellabex.android.R;

final class CallPhoneDialogClickListener implements DialogInterface.OnClickListener {

    private InternationalOrderResultRunnable controller;

    CallPhoneDialogClickListener(InternationalOrderResultRunnable controller) {
        super();
        this.controller = controller;
    }

    /**
     * ACTION_DIAL only shows the number in the dialer and the user still places the call, so no
     * call permission is needed.
     */
    public final void onClick(DialogInterface dialog, int whichButton) {
        Uri uri = Uri.parse("tel:" + controller.host.getString(R.string.phone_call_nb));
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        controller.host.startActivity(intent);
    }

}
