/*
 * Retry button on the flight-status view: shows the progress dialog, then calls the controller's
 * startRefresh.
 */
package com.pellabex.android.view;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
    private FlightStatusViewController controller;

    RetryClickListener(FlightStatusViewController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        controller.progressDialog.show();
        controller.startRefresh();
    }
}
