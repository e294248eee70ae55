package com.pellabex.android.calendar;

/**
 * Told when a day cell of the month grid is tapped.
 */
public interface DayClickListener {
	void onDayClick(CalendarDayCell cell);
}
