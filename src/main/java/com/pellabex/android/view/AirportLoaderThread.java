package com.pellabex.android.view;

import android.database.DatabaseUtils;

import com.pellabex.android.util.FlightStatusQuery;
import com.pellabex.android.db.dao.AirportDao;
import com.pellabex.android.db.pojo.Airport;
import com.pellabex.android.db.pojo.FlightInternational;

import java.util.List;

final class AirportLoaderThread extends Thread {

    private FlightInternationalListBackController controller;

    AirportLoaderThread(FlightInternationalListBackController controller) {
        super();
        this.controller = controller;
    }

    /**
     * Searches return flights with the to and from codes swapped, fills codeNames from the airport
     * table, and then always posts updateRunnable.
     */
    public final void run() {

        controller.tickets = FlightStatusQuery.searchFlights(controller.toCode, controller.fromCode,
                controller.returnDate, controller.ticket.getAirLineCode(), controller.ticket.getCls());

        if (controller.tickets != null && controller.tickets.size() > 0) {
            // The 'TTTTT' seed keeps IN(...) valid and lets every code be appended with a leading
            // comma, e.g. IN('TTTTT', 'AAA', 'BBB').
            String where = " code IN('TTTTT'";
            for (final FlightInternational flight : (List<FlightInternational>) controller.tickets) {
                where += ", " + sqlLiteral(flight.getFromAirportCode()) + ", " + sqlLiteral(flight.getToAirportCode());
            }
            where += ") ";

            final AirportDao dao = new AirportDao(controller);
            final List<Airport> list = (List<Airport>) dao.queryAirports(where);
            for (final Airport airport : list) {
                controller.codeNames.put(airport.getCode(), airport.getName());
            }
        }

        controller.handler.post(controller.updateRunnable);
    }

    private static String sqlLiteral(final String value) {
        // String.valueOf turns a null code into the text null before quoting. sqlEscapeString
        // wraps the value in single quotes and doubles any quotes inside it.
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

}
