/*
 * Fills the controller's ticket list on a background thread, queried by flight number when one is
 * set and by route otherwise. It then maps the tickets' airline codes to names and posts the
 * controller's update runnable to its handler.
 */
package com.pellabex.android.view;

import com.pellabex.android.db.dao.AirlineDao;
import com.pellabex.android.db.pojo.Airline;
import com.pellabex.android.db.pojo.FlightStatus;
import com.pellabex.android.util.FlightUtil;

import java.util.List;

final class AirlineLoadThread
  extends Thread
{
  private FlightStatusListController statusController;
  
  AirlineLoadThread(FlightStatusListController controller)
  {
    this.statusController = controller;
  }
  
  @Override
  public final void run()
  {
    // An empty flight number counts as unset, so the from and to codes are used instead.
    if ((this.statusController.flightNumber != null) && (!this.statusController.flightNumber.equals(""))) {
      this.statusController.tickets = FlightUtil.queryByFlightNumber(this.statusController.flightNumber);
    } else {
      this.statusController.tickets = FlightUtil.queryByRoute(this.statusController.fromCode, this.statusController.toCode);
    }
    if ((this.statusController.tickets != null) && (this.statusController.tickets.size() > 0))
    {
      // Airline codes are the first two letters of each flight number
      String where = " code IN('TTTTT'";
      // Each code is appended with its single quotes doubled; flight numbers CA1234 and MU5678
      // give the condition " code IN('TTTTT', 'CA', 'MU') ".
      for (FlightStatus status : (List<FlightStatus>)this.statusController.tickets) {
        where = new StringBuilder(String.valueOf(where)).append(", '").append(status.getHb().substring(0, 2).replace("'", "''")).append("'").toString();
      }
      String condition = new StringBuilder(String.valueOf(where)).append(") ").toString();
      for (Airline airline : (List<Airline>)new AirlineDao(this.statusController).query(condition)) {
        this.statusController.airlineNames.put(airline.getCode(), airline.getName());
      }
    }
    // This is posted even when no tickets were found, so the update runs in every case.
    this.statusController.handler.post(this.statusController.updateRunnable);
  }
}
