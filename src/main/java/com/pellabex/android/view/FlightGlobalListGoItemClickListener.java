/*
 * Handles a tap on an outbound flight. With tripType 1 it opens FlightGlobalViewController
 * directly; any other trip type opens FlightGlobalListBackController. Either way the extras come
 * from FlightGlobalListBackItemClickListener.tripExtras and are also kept in the controller's
 * bundle field.
 */
package com.pellabex.android.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pellabex.android.db.pojo.FlightGlobal;

final class FlightGlobalListGoItemClickListener
  implements AdapterView.OnItemClickListener
{
  private FlightGlobalListGoController listController;
  
  FlightGlobalListGoItemClickListener(FlightGlobalListGoController flightGlobalListGoController)
  {
    this.listController = flightGlobalListGoController;
  }
  
  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // The position indexes flightList directly, matching the adapter's one-to-one mapping of rows
    // to list entries.
    FlightGlobal flight = (FlightGlobal)this.listController.flightList.get(position);
    Intent intent;
    if (this.listController.tripType == 1) {
      intent = new Intent(this.listController, FlightGlobalViewController.class);
    } else {
      intent = new Intent(this.listController, FlightGlobalListBackController.class);
    }
    this.listController.bundle = FlightGlobalListBackItemClickListener.tripExtras(this.listController, flight, null);
    intent.putExtras(this.listController.bundle);
    this.listController.startActivity(intent);
  }
}
