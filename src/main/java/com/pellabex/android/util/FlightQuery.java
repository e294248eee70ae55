package com.pellabex.android.util;

import java.util.ArrayList;
import java.util.List;

import com.pellabex.android.db.pojo.FlightDomestic;
import com.pellabex.android.db.pojo.FlightInternational;

/**
 * Other cabin prices of a domestic flight, international flights of a fare, fare rules, and the
 * leg filter of a domestic round-trip list.
 */
public final class FlightQuery {

	/** All cabins of the domestic flight with this number (FlightDomestic.flightNo), cheapest first. */
	public static List<FlightDomestic> query(int flightNo) {
		return XmlTagParser.parseList(new HttpFetcher().fetch(HttpFetcher.url("cnTicketService", "otherPrice",
				"flightNo", String.valueOf(flightNo))), "flight", FlightDomestic.class);
	}

	/** The flights of one fare (airline and class) from fromCode to toCode on date (yyyy-MM-dd). */
	public static List<FlightInternational> searchFlights(String fromCode, String toCode, String date, String airLineCode, String cls) {
		return XmlTagParser.parseList(new HttpFetcher().fetch(HttpFetcher.url("fixedPriceService", "searchFlight",
				"fromCode", fromCode, "toCode", toCode, "date", date, "airLineCode", airLineCode, "cls", cls)),
				"flight", FlightInternational.class);
	}

	/** The fare rules (退改签条款) text of a fixed-price fare, null on error. */
	public static String buildClause(String fromCode, String toCode, String date, String tid, String airLineCode, String fareBasis) {
		String xml = new HttpFetcher().fetch(HttpFetcher.url("fixedPricePhoneService", "clause", "fromCode", fromCode,
				"toCode", toCode, "goTime", date, "tid", tid, "airLineCode", airLineCode, "fareBasis", fareBasis));
		return xml == null ? null : XmlTagParser.unescape(new XmlTagParser().extractTag(xml, "<clause>", "</clause>"));
	}

	/**
	 * Step 1: the outbound leg (the flights boarding where the list's first flight boards);
	 * step 2: the return leg (all others).
	 */
	public static List filterByStep(int step, List flights) {
		List<FlightDomestic> list = new ArrayList<FlightDomestic>();
		if (flights == null || flights.isEmpty()) return list;
		String board = ((FlightDomestic) flights.get(0)).getBoardPoint();
		for (Object o : flights) {
			FlightDomestic f = (FlightDomestic) o;
			if (board.equals(f.getBoardPoint()) == (step == 1)) list.add(f);
		}
		return list;
	}

	public static List sortList(List tickets, int order) {
		return FlightUtil.sort(tickets, 2, order);
	}
}
