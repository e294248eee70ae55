/*
 * On a view click, opens the dialer filled in with the phone_call_nb resource, using
 * FlightGlobalViewController both to read the string and to start the activity.
 */
package com.pellabex.android.view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.pellabex.android.R;

/**
 * Dial to the provided number when Phone button clicked.
 */
final class GlobalContactDialClickListener implements View.OnClickListener {

    private FlightGlobalViewController controller;

    GlobalContactDialClickListener(final FlightGlobalViewController controller) {
        this.controller = controller;
    }

    /**
     * ACTION_DIAL stops at the dialer screen, and nothing is called until the user confirms.
     */
    public final void onClick(View view) {
        Uri uri = Uri.parse("tel:" + controller.getString(R.string.phone_call_nb));
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        controller.startActivity(intent);
    }

}
