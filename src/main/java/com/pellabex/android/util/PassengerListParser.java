package com.pellabex.android.util;

import java.util.ArrayList;
import java.util.List;

import com.pellabex.android.db.pojo.PassengerInfo;

/**
 * Reads the passenger XML stored with an order (dingdan.data):
 * <root><passenger><passengerName/><passengerType/><passengerPrice/><passengerTax/><passengerTotalPrice/></passenger>…</root>
 */
public final class PassengerListParser {

	/** One PassengerInfo per passenger in document order; an empty list for null or "". */
	public static List<PassengerInfo> parsePassengers(String data) {
		List<PassengerInfo> list = new ArrayList<PassengerInfo>();
		XmlTagParser parser = new XmlTagParser();
		for (String p : XmlTagParser.elements(data, "passenger")) {
			PassengerInfo info = new PassengerInfo();
			info.setName(XmlTagParser.unescape(parser.extractTag(p, "<passengerName>", "</passengerName>")));
			info.setPrice(parser.extractTag(p, "<passengerPrice>", "</passengerPrice>"));
			info.setTax(parser.extractTag(p, "<passengerTax>", "</passengerTax>"));
			info.setTotal(parser.extractTag(p, "<passengerTotalPrice>", "</passengerTotalPrice>"));
			list.add(info);
		}
		return list;
	}
}
