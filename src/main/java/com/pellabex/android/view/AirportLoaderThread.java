package com.pellabex.android.view;

import android.content.Context;
import android.database.DatabaseUtils;

import com.pellabex.android.util.FlightQuery;
import com.pellabex.android.db.dao.AirportDao;
import com.pellabex.android.db.pojo.Airport;
import com.pellabex.android.db.pojo.FlightInternational;

import java.util.List;
import java.util.Map;

final class AirportLoaderThread extends Thread {

    private FlightInternationalListBackController controller;

    AirportLoaderThread(FlightInternationalListBackController controller) {
        super();
        this.controller = controller;
    }

    /**
     * Searches return flights with the to and from codes swapped, fills codeNames from the airport
     * table, and then always posts updateRunnable, which shows the flights on the UI thread (the
     * list must not change under the ListView).
     */
    public final void run() {
        final BackListRefreshRunnable refresh = (BackListRefreshRunnable) controller.updateRunnable;
        refresh.loaded = FlightQuery.searchFlights(controller.toCode, controller.fromCode,
                controller.returnDate, controller.ticket.getAirLineCode(), controller.ticket.getCls());

        loadAirportNames(controller, refresh.loaded, controller.codeNames);

        controller.handler.post(refresh);
    }

    /**
     * Puts the name of every departure and arrival airport of the flights into names. The outbound
     * list's loader (GoTicketLoaderThread) uses it too.
     */
    static void loadAirportNames(final Context context, final List flights, final Map names) {
        if (flights != null && flights.size() > 0) {
            // The 'TTTTT' seed keeps IN(...) valid and lets every code be appended with a leading
            // comma, e.g. IN('TTTTT', 'AAA', 'BBB').
            String where = " code IN('TTTTT'";
            for (final FlightInternational flight : (List<FlightInternational>) flights) {
                where += ", " + sqlLiteral(flight.getFromAirportCode()) + ", " + sqlLiteral(flight.getToAirportCode());
            }
            where += ") ";

            final AirportDao dao = new AirportDao(context);
            final List<Airport> list = (List<Airport>) dao.query(where);
            for (final Airport airport : list) {
                names.put(airport.getCode(), airport.getName());
            }
        }
    }

    private static String sqlLiteral(final String value) {
        // String.valueOf turns a null code into the text null before quoting. sqlEscapeString
        // wraps the value in single quotes and doubles any quotes inside it.
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

}
