/*
 * Runs on the controller's handler after a flight load. It refreshes the rows when flights came
 * back and always hides the progress dialog. When nothing came back, it opens a small custom alert
 * sized by screen density.
 */
package com.pellabex.android.view;

import android.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellabex.android.R;

final class FlightGlobalListGoUpdateRunnable
  implements Runnable
{
  final FlightGlobalListGoController listController;
  
  FlightGlobalListGoUpdateRunnable(FlightGlobalListGoController listController)
  {
    this.listController = listController;
  }
  
  @Override
  public final void run()
  {
    if ((this.listController.flightList != null) && (this.listController.flightList.size() > 0)) {
      this.listController.adapter.notifyDataSetChanged();
    }
    this.listController.progressDialog.hide();
    // A failed load leaves a null list, which gets the same dialog as an empty one.
    if ((this.listController.flightList == null) || (this.listController.flightList.size() <= 0))
    {
      AlertDialog alertDialog = new AlertDialog.Builder(this.listController).create();
      // The dialog is shown before its window content is replaced, because an AlertDialog installs
      // its own layout on first show and would otherwise overwrite the custom one.
      alertDialog.show();
      View view = LayoutInflater.from(this.listController).inflate(R.layout.i_layout_alert_dialog, null);
      // Minimum widths are raw pixels: 200 for low, 250 for medium and 320 for high density. Any
      // other density keeps the layout's own width.
      if (this.listController.getScreenDensity() == DisplayMetrics.DENSITY_LOW) {
        view.setMinimumWidth(200);
      } else if (this.listController.getScreenDensity() == DisplayMetrics.DENSITY_MEDIUM) {
        view.setMinimumWidth(250);
      } else if (this.listController.getScreenDensity() == DisplayMetrics.DENSITY_HIGH) {
        view.setMinimumWidth(320);
      }
      RelativeLayout layout = (RelativeLayout)view.findViewById(R.id.alert_dialog);
      ((TextView)layout.findViewById(R.id.title)).setText(R.string.phone_call_msg);
      ((ImageButton)layout.findViewById(R.id.btn_back)).setOnClickListener(new OrderCloseClickListener(this));
      alertDialog.getWindow().setContentView(layout);
      // The window size in pixels follows the same densities: 200 by 48, 250 by 48 and 320 by 66.
      // Other densities keep the default window size.
      if (this.listController.getScreenDensity() == DisplayMetrics.DENSITY_LOW) {
        alertDialog.getWindow().setLayout(200, 48);
      } else if (this.listController.getScreenDensity() == DisplayMetrics.DENSITY_MEDIUM) {
        alertDialog.getWindow().setLayout(250, 48);
      } else if (this.listController.getScreenDensity() == DisplayMetrics.DENSITY_HIGH) {
        alertDialog.getWindow().setLayout(320, 66);
      }
    }
  }
}
