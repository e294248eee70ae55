package com.pellabex.android.view;

import android.content.Intent;
import android.os.Bundle;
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
    FlightGlobal flight = (FlightGlobal)this.listController.flightList.get(position);
    Intent intent;
    if (this.listController.tripType == 1) {
      intent = new Intent(this.listController, FlightGlobalViewController.class);
    } else {
      intent = new Intent(this.listController, FlightGlobalListBackController.class);
    }
    this.listController.bundle = new Bundle();
    this.listController.bundle.putInt("ticketType", this.listController.ticketType);
    this.listController.bundle.putInt("tripType", this.listController.tripType);
    this.listController.bundle.putString("fromCode", this.listController.fromCode);
    this.listController.bundle.putString("fromName", this.listController.fromName);
    this.listController.bundle.putString("toCode", this.listController.toCode);
    this.listController.bundle.putString("toName", this.listController.toName);
    this.listController.bundle.putString("fromDate", this.listController.departDate);
    this.listController.bundle.putString("toDate", this.listController.returnDate);
    this.listController.bundle.putSerializable("flight_international_go", flight);
    intent.putExtras(this.listController.bundle);
    this.listController.startActivity(intent);
  }
}
