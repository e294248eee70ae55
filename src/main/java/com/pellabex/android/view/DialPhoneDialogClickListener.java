/*
 * On any dialog button click, builds a tel: URI from the phone_call_nb resource and starts the
 * dialer from the host activity of the InternationalOrderResultRunnable it holds.
 */
package com.pellabex.android.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.pellabex.android.R;

/**
 * 拨打客服电话
 *
 */
final class DialPhoneDialogClickListener implements DialogInterface.OnClickListener {

    private InternationalOrderResultRunnable controller;

    DialPhoneDialogClickListener(InternationalOrderResultRunnable controller) {
        super();
        this.controller = controller;
    }

    public final void onClick(DialogInterface dialog, int whichButton) {
        // The number is read from resources on each click, and ACTION_DIAL stops at the dialer
        // screen until the user confirms.
        Uri uri = Uri.parse("tel:" + controller.host.getString(R.string.phone_call_nb));
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        controller.host.startActivity(intent);

    }

}
