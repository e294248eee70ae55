/*
 * Handles a view click by starting the dialer with the phone_call_nb number, taking both the
 * string and the activity start from FlightGlobalViewController.
 */
package com.pellabex.android.view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.pellabex.android.R;

/**
* Dial to the provided number when Phone button clicked.
*/
final class GlobalDialClickListener implements View.OnClickListener {

   private FlightGlobalViewController controller;

   GlobalDialClickListener(final FlightGlobalViewController controller) {
       this.controller = controller;
   }

   public final void onClick(View view) {
       // The tel: scheme makes the dialer read the rest of the URI as the number to fill in.
       Uri uri = Uri.parse("tel:" + controller.getString(R.string.phone_call_nb));
       Intent intent = new Intent(Intent.ACTION_DIAL, uri);
       controller.startActivity(intent);
   }

}
