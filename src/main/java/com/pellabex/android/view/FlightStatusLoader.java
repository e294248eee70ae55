/*
 * Background thread that loads status rows for the controller's flight number into
 * controller.items. It then fills controller.airlineNames from the local airline table for the
 * carriers in those rows, and posts updateRunnable to the controller's handler so the results are
 * handled on the handler's thread. The post also happens when the query returned null or nothing.
 */
package com.pellabex.android.view;

import android.database.DatabaseUtils;

import com.pellabex.android.util.FlightUtil;
import com.pellabex.android.db.dao.AirlineDao;
import com.pellabex.android.db.pojo.Airline;
import com.pellabex.android.db.pojo.FlightStatus;

import java.util.List;

final class FlightStatusLoader extends Thread {
    private FlightStatusViewController controller;
    
    FlightStatusLoader(FlightStatusViewController controller) {
        this.controller = controller;
    }
    
    @Override
    public final void run() {
        controller.items = FlightUtil.queryByFlightNumber(controller.flightNumber);
        
        // 查询航空公司基础数据
        if (controller.items != null && controller.items.size() > 0) {
            // The fixed first literal lets each carrier be appended with a leading comma; two rows
            // with hb CA1234 and MU5101 give " code IN('TTTTT', 'CA', 'MU') ". Each hb must have
            // at least two characters.
            String carriers = " code IN('TTTTT'";
            for (FlightStatus item : controller.items) {
                carriers += ", " + DatabaseUtils.sqlEscapeString(item.getHb().substring(0, 2));
            }
            carriers += ") ";
            AirlineDao dao = new AirlineDao(controller);
            List<Airline> airlines = dao.query(carriers);
            for (Airline airline : airlines) {
                controller.airlineNames.put(airline.getCode(), airline.getName());
            }
        }
        controller.handler.post(controller.updateRunnable);
    }
}
