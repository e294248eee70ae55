package com.pellabex.android.util;

import java.util.Calendar;
import java.util.Date;

/**
 * Labels for order status codes and cabin classes, and the fare type of a passenger.
 */
public final class BookingUtil {

	/**
	 * The order status label. "0A" is an order awaiting payment; once its departure date has
	 * passed it counts as cancelled, as does any code outside the known ones.
	 */
	public static String getStatusText(String status, String fromDate) {
		if ("0A".equals(status)) {
			try {
				if (DateUtils.parse(fromDate, "yyyy-MM-dd").getTime() >= DateUtils.currentDate("yyyy-MM-dd").getTime()) return "待支付";
			} catch (Exception e) {
				return "待支付";
			}
			return "已取消";
		}
		if ("00".equals(status)) return "已预订";
		if ("01".equals(status)) return "已支付";
		if ("02".equals(status)) return "出票中";
		if ("03".equals(status)) return "已出票";
		if ("04".equals(status)) return "已完成";
		if ("09".equals(status)) return "待确认";
		return "已取消";
	}

	/** The cabin name of a booking class code, e.g. "Y" gives "经济舱". */
	public static String getClassName(String classCode) {
		if (classCode == null || classCode.length() == 0) return "";
		char c = Character.toUpperCase(classCode.charAt(0));
		if (c == 'F' || c == 'A' || c == 'P') return "头等舱";
		if (c == 'C' || c == 'J' || c == 'D') return "公务舱";
		return "经济舱";
	}

	/** 2 = adult (12 and over, or an unreadable birthday), 1 = child (2 to 11), 0 = infant. */
	public static int getPassengerType(String birthday) {
		Date birth;
		try {
			birth = DateUtils.parse(birthday, "yyyy-MM-dd");
		} catch (Exception e) {
			return 2;
		}
		Calendar now = Calendar.getInstance(), b = Calendar.getInstance();
		b.setTime(birth);
		int age = now.get(Calendar.YEAR) - b.get(Calendar.YEAR);
		if (now.get(Calendar.DAY_OF_YEAR) < b.get(Calendar.DAY_OF_YEAR)) age--;
		if (age >= 12) return 2;
		return age >= 2 ? 1 : 0;
	}
}
