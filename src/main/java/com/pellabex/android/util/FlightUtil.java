package com.pellabex.android.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.pellabex.android.db.pojo.FlightDomestic;
import com.pellabex.android.db.pojo.FlightGlobal;
import com.pellabex.android.db.pojo.FlightInternational;
import com.pellabex.android.db.pojo.FlightStatus;
import com.pellabex.android.db.pojo.TicketInternational;

/**
 * Flight searches, flight status, order status and list sorting against the ticket server.
 * Each call returns null on a network or server error and an empty list when nothing matches.
 */
public final class FlightUtil {

	/** The day's flights fromCode→toCode on departDate; for tripType 2 followed by toCode→fromCode on returnDate. */
	public static List<FlightDomestic> searchDomestic(String fromCode, String toCode, String departDate, String returnDate, int tripType) {
		List<FlightDomestic> go = domesticLeg(fromCode, toCode, departDate);
		if (go == null || tripType != 2 || go.isEmpty()) return go;
		List<FlightDomestic> back = domesticLeg(toCode, fromCode, returnDate);
		if (back == null) return null;
		go.addAll(back);
		return go;
	}

	private static List<FlightDomestic> domesticLeg(String fromCode, String toCode, String date) {
		return XmlTagParser.parseList(new HttpFetcher().fetch(HttpFetcher.url("cnTicketService", "searchFlight",
				"fromCode", fromCode, "toCode", toCode, "date", date)), "flight", FlightDomestic.class);
	}

	/** The international fares fromCode→toCode on departDate (round-trip fares for tripType 2). */
	public static List<TicketInternational> searchFares(String fromCode, String toCode, String departDate, String returnDate, int tripType) {
		return XmlTagParser.parseList(new HttpFetcher().fetch(HttpFetcher.url("fixedPriceService", "searchTicket",
				"fromCode", fromCode, "toCode", toCode, "goTime", departDate, "returnTime", tripType == 2 ? returnDate : "",
				"isBack", tripType == 2 ? "1" : "0")), "ticket", TicketInternational.class);
	}

	/**
	 * Fixed-price flights. goTid null: the outbound (or one-way) flights on date, each with the
	 * whole-trip adult fare; goTid given: the return flights on returnDate for that outbound flight.
	 */
	public static List<FlightGlobal> searchGlobal(String fromCode, String toCode, String date, String returnDate, int tripType, String goTid) {
		return XmlTagParser.parseList(new HttpFetcher().fetch(HttpFetcher.url("fixedPricePhoneService", "searchFlight",
				"fromCode", fromCode, "toCode", toCode, "goTime", date, "returnTime", tripType == 2 ? returnDate : "",
				"isBack", tripType == 2 ? "1" : "0", "tid", goTid)), "flight", FlightGlobal.class);
	}

	/** orderId → status code for the ";"-joined order ids ("ABC;id;id"). */
	public static Map<String, String> queryOrderStatus(String orderIds) {
		String xml = new HttpFetcher().fetch(HttpFetcher.url("orderService", "syncOrder", "orderIds", orderIds));
		if (xml == null) return null;
		Map<String, String> map = new HashMap<String, String>();
		XmlTagParser p = new XmlTagParser();
		for (String order : XmlTagParser.elements(xml, "order")) {
			map.put(p.extractTag(order, "<orderId>", "</orderId>"), p.extractTag(order, "<status>", "</status>"));
		}
		return map;
	}

	/** Today's legs of the flight with this number, e.g. "CA1501". */
	public static List<FlightStatus> queryByFlightNumber(String flightNo) {
		return XmlTagParser.parseList(new HttpFetcher().fetch(HttpFetcher.url("flightStatusService", "queryByFlightNo",
				"flightNo", flightNo)), "flight", FlightStatus.class);
	}

	/** Today's flights between the two cities, given by their Chinese names. */
	public static List<FlightStatus> queryByRoute(String fromCity, String toCity) {
		return XmlTagParser.parseList(new HttpFetcher().fetch(HttpFetcher.url("flightStatusService", "queryByCity",
				"fromCity", fromCity, "toCity", toCity)), "flight", FlightStatus.class);
	}

	/**
	 * Sorts the list in place and returns it. key 1 = price (airline for flight status),
	 * key 2 = departure time; order 1 = ascending, 2 = descending.
	 */
	public static List sort(List list, final int key, final int order) {
		if (list == null) return null;
		Collections.sort(list, new Comparator<Object>() {
			public int compare(Object a, Object b) {
				int c = sortKey(a, key).compareTo(sortKey(b, key));
				return order == 2 ? -c : c;
			}
		});
		return list;
	}

	private static Comparable sortKey(Object o, int key) {
		String s;
		if (o instanceof FlightStatus) s = key == 1 ? ((FlightStatus) o).getHb() : ((FlightStatus) o).getRjQf();
		else if (o instanceof FlightGlobal) {
			if (key == 1) return price(((FlightGlobal) o).getAdultPrice());
			s = ((FlightGlobal) o).getToDateTime();
		} else if (o instanceof FlightDomestic) {
			if (key == 1) return price(((FlightDomestic) o).getClassPrice());
			s = ((FlightDomestic) o).getDepartureTime();
		} else if (o instanceof TicketInternational) return price(((TicketInternational) o).getAdultPrice());
		else if (o instanceof FlightInternational) s = key == 1 ? ((FlightInternational) o).getAirLineCode() : ((FlightInternational) o).getToDateTime();
		else s = String.valueOf(o);
		return s == null ? "" : s;
	}

	private static Float price(String s) {
		try {
			return Float.valueOf(s);
		} catch (Exception e) {
			return Float.valueOf(0f);
		}
	}
}
