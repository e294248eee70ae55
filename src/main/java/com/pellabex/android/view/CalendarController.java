/*
 * Shows a month as a six-by-seven grid of day cells and lets the user step between months, jump to
 * today and pick a day. onCreate sizes the cells from the screen width, builds the grid, then
 * points gridCalendar at the selected or current date. Every navigation path then runs the same
 * pair: resetToFirstCell records the shown month, retitles and moves gridCalendar back to the
 * top-left cell, and refreshCells writes one consecutive day into each cell from there. The static
 * helpers change gridCalendar, currentMonth and currentYear directly, so those three must stay in
 * step.
 */
package com.pellabex.android.view;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellabex.android.R;
import com.pellabex.android.calendar.CalendarDayCell;
import com.pellabex.android.calendar.DayClickListener;
import com.pellabex.android.util.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class CalendarController extends BaseController {

	/**
	 * Static, so the size computed in onCreate carries over to later instances; buildGrid reads
	 * both values, so onCreate must set them before it builds the grid.
	 */
	private static int cellWidth = 38;
	private static int cellHeight = 38;

	/**
	 * Cells in row-major order, so index i is the day i days after the first grid cell, which is
	 * what refreshCells relies on.
	 */
	private ArrayList dayCells = new ArrayList();

	/**
	 * After resetToFirstCell this holds the date of the top-left cell, not a day of the shown
	 * month; refreshCells copies it instead of advancing it.
	 */
	Calendar gridCalendar = Calendar.getInstance();
	Calendar today = Calendar.getInstance();
	/**
	 * Cursor that refreshCells advances one day per cell, leaving gridCalendar on the grid start.
	 */
	private Calendar cellCalendar = Calendar.getInstance();

	/**
	 * A time of 0 ms is treated as no selection by refreshCells and onCreate.
	 */
	Calendar selectedCalendar = Calendar.getInstance();
	int selectedYear;
	int selectedMonth;
	int selectedDay;

	private LinearLayout gridLayout = null;
	private ImageView prevYearButton = null;
	private ImageView nextYearButton = null;
	private TextView yearInfo = null;
	private Button gotoTodayButton = null;

	int firstDayOfWeek = Calendar.MONDAY;
	/**
	 * Zero-based month as in Calendar.MONTH; with currentYear it names the shown month and both
	 * are read back from gridCalendar by resetToFirstCell.
	 */
	int currentMonth = 0;
	int currentYear = 0;
	public boolean pendingRefresh = false;

	private DayClickListener dayClickListener = new CalendarCellListener(this);

	/**
	 * Adds six horizontal rows of seven cells to grid, gives each cell the shared day listener and
	 * records it in dayCells; clearing the list first keeps it at one entry per cell.
	 */
	private void buildGrid(LinearLayout grid) {
		dayCells.clear();
		for (int row = 0; row < 6; row++) {
			// create the row
			LinearLayout layout = new LinearLayout(this);
			layout.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			layout.setOrientation(LinearLayout.HORIZONTAL);
			for (int col = 0; col < 7; col++) {
				// create the cell
				CalendarDayCell cell = new CalendarDayCell(this,
						cellWidth, cellHeight);
				// Only cells in the sixth row get lastRow set.
				if (row == 5) {
					cell.lastRow = 1;
				}
				cell.setDayClickListener(dayClickListener);
				dayCells.add(cell);
				layout.addView(cell);
			}
			grid.addView(layout);
		}

	}

	/**
	 * Labels every cell with consecutive dates starting at gridCalendar, flags today, weekends and
	 * the selection, and returns the selected cell, or null when the selected date is not among
	 * the days shown.
	 */
	final CalendarDayCell refreshCells() {
		boolean hasSelectedDate = selectedCalendar.getTimeInMillis() != 0;
		int selYear = selectedCalendar.get(Calendar.YEAR);
		int selMonth = selectedCalendar.get(Calendar.MONTH);
		int selDay = selectedCalendar.get(Calendar.DAY_OF_MONTH);
		cellCalendar.setTimeInMillis(gridCalendar.getTimeInMillis());

		CalendarDayCell selectedView = null;
		for (int i = 0; i < dayCells.size(); i++) {
			int year = cellCalendar.get(Calendar.YEAR);
			int month = cellCalendar.get(Calendar.MONTH);
			int day = cellCalendar.get(Calendar.DAY_OF_MONTH);
			int dayOfWeek = cellCalendar.get(Calendar.DAY_OF_WEEK);
			CalendarDayCell cell = (CalendarDayCell) dayCells.get(i);
			boolean isToday = false;
			boolean isWeekEnd = false;
			if (today.get(Calendar.YEAR) == year
					&& today.get(Calendar.MONTH) == month
					&& today.get(Calendar.DAY_OF_MONTH) == day) {
				isToday = true;
			}
			if (dayOfWeek == Calendar.SATURDAY || dayOfWeek == Calendar.SUNDAY) {
				isWeekEnd = true;
			}
			// 1 January is flagged like a weekend day as well.
			if (month == 0 && day == 1) {
				isWeekEnd = true;
			}
			cell.setDate(year, month, day, isToday, isWeekEnd, currentMonth);
			boolean isSelected = false;
			if (hasSelectedDate && selDay == day && selMonth == month
					&& selYear == year) {
				isSelected = true;
			}
			cell.setSelected(isSelected);
			if (isSelected) {
				selectedView = cell;
			}
			cellCalendar.add(Calendar.DAY_OF_MONTH, 1);
		}
		gridLayout.invalidate();
		return selectedView;
	}

	// pads a single digit with a leading zero
	static String padTwoDigits(int value) {
		String text = "" + value;
		// 7 becomes 07, while 12 or -5 already have two characters and are returned unchanged.
		return text.length() == 1 ? "0" + text : text;
	}

	// moves the grid back by one month
	static void showPreviousMonth(CalendarController controller) {
		// January (0) steps to -1 and wraps to December (11) of the previous year.
		controller.currentMonth--;
		if (controller.currentMonth == -1) {
			controller.currentMonth = 11;
			controller.currentYear--;
		}
		// Day 1 is set before the month so that a day such as the 31st cannot roll over into the
		// following month when the new month is shorter.
		controller.gridCalendar.set(Calendar.DAY_OF_MONTH, 1);
		controller.gridCalendar.set(Calendar.MONTH, controller.currentMonth);
		controller.gridCalendar.set(Calendar.YEAR, controller.currentYear);
		// resetToFirstCell reads the new month back, retitles and moves to the first grid cell;
		// refreshCells then redraws the cells.
		controller.resetToFirstCell();
		controller.refreshCells();
	}

	/**
	 * Moves gridCalendar from any day of a month to the first cell of its grid. With a Monday
	 * start, if the 1st is a Wednesday (DAY_OF_WEEK 4) the offset is 4 - 2 = 2 and the grid begins
	 * on the Monday before; if the 1st is a Sunday (1), 1 - 2 is negative, so the offset becomes
	 * 6.
	 */
	final void resetToFirstCell() {
		// move calendar to first cell
		currentMonth = gridCalendar.get(Calendar.MONTH);
		currentYear = gridCalendar.get(Calendar.YEAR);

		gridCalendar.set(Calendar.DAY_OF_MONTH, 1);
		// Runs while gridCalendar is still in the shown month, so the title year is that month's
		// year even when the first cell falls in the previous December.
		updateTitle();

		int gridOffset = 0;
		if (firstDayOfWeek == Calendar.MONDAY) {
			gridOffset = gridCalendar.get(Calendar.DAY_OF_WEEK)
					- Calendar.MONDAY;
			if (gridOffset < 0) {
				gridOffset = 6;
			}
		}
		if (firstDayOfWeek == Calendar.SUNDAY) {
			gridOffset = gridCalendar.get(Calendar.DAY_OF_WEEK)
					- Calendar.SUNDAY;
			if (gridOffset < 0) {
				gridOffset = 6;
			}
		}

		// Adding to DAY_OF_WEEK moves by whole days, so the start can cross into the previous
		// month or year.
		gridCalendar.add(Calendar.DAY_OF_WEEK, -gridOffset);
	}

	// jumps the grid to the current date
	static void showToday(CalendarController controller) {
		// Both today and the grid start are reset, so the today flag also moves if the date
		// changed since onCreate.
		Date currentDate = DateUtils.currentDate("yyyy-MM-dd");
		controller.today.setTimeInMillis(currentDate.getTime());
		controller.today.setFirstDayOfWeek(controller.firstDayOfWeek);
		controller.gridCalendar.setTimeInMillis(controller.today.getTimeInMillis());
		controller.gridCalendar.setFirstDayOfWeek(controller.firstDayOfWeek);
		controller.resetToFirstCell();
		controller.refreshCells();
	}

	/**
	 * Writes the year, the year label, the one-based month and the month label into yearInfo, so
	 * currentMonth 4 shows month 5. It also overwrites selectedYear from cellCalendar, which
	 * onCreate undoes after its first refresh.
	 */
	final void updateTitle() {
		int month = currentMonth + 1;
		int year = gridCalendar.get(Calendar.YEAR);
		if (month == 0) {
			month = 1;
			year = currentYear + 1;
		}
		String formattedMonth = year + this.getString(R.string.year) + month
				+ this.getString(R.string.month);
		yearInfo.setText(formattedMonth);
		selectedYear = cellCalendar.get(Calendar.YEAR);
	}

	// moves the grid forward by one month
	static void showNextMonth(CalendarController controller) {
		// December (11) steps to 12 and wraps to January (0) of the next year; the remaining steps
		// mirror showPreviousMonth.
		controller.currentMonth++;
		if (controller.currentMonth == 12) {
			controller.currentMonth = 0;
			controller.currentYear++;
		}
		controller.gridCalendar.set(Calendar.DAY_OF_MONTH, 1);
		controller.gridCalendar.set(Calendar.MONTH, controller.currentMonth);
		controller.gridCalendar.set(Calendar.YEAR, controller.currentYear);
		controller.resetToFirstCell();
		controller.refreshCells();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		firstDayOfWeek = Calendar.MONDAY;
		// Optional extra in yyyy-MM-dd form; without it selectedCalendar keeps the time at which
		// it was created.
		String date = this.getIntent().getStringExtra("selectDate");
		if (date != null) {
			Date selectedDate = DateUtils.parseDate(date, "yyyy-MM-dd");
			GregorianCalendar gc = new GregorianCalendar();
			gc.setTime(selectedDate);
			selectedCalendar = gc;
		}
		selectedYear = selectedCalendar.get(Calendar.YEAR);
		selectedMonth = selectedCalendar.get(Calendar.MONTH);
		selectedDay = selectedCalendar.get(Calendar.DAY_OF_MONTH);

		setContentView(R.layout.calendar_layout);
		this.bindBackImageButton();

		int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		// One seventh of the screen width plus one: 480 / 7 is 68 in integer division, giving 69.
		// cellHeight is later set to the same value, so the cells are square.
		cellWidth = (screenWidth / 7) + 1;
		prevYearButton = (ImageView) this.findViewById(R.id.prev_year);
		nextYearButton = (ImageView) this.findViewById(R.id.next_year);
		yearInfo = (TextView) this.findViewById(R.id.year_info);
		gotoTodayButton = (Button) this.findViewById(R.id.gotoday);

		// The prev_year and next_year images step by one month, and tapping either the title or
		// the today button jumps to today.
		prevYearButton.setOnClickListener(new PrevMonthClickListener(this));
		yearInfo.setOnClickListener(new GoTodayClickListener(this));
		gotoTodayButton.setOnClickListener(new GoTodayClickListener(this));
		nextYearButton.setOnClickListener(new NextMonthClickListener(this));

		gridLayout = (LinearLayout) findViewById(R.id.gridview);
		cellHeight = cellWidth;
		gridLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		gridLayout.setOrientation(LinearLayout.VERTICAL);
		buildGrid(gridLayout);
		Date currentDate = DateUtils.currentDate("yyyy-MM-dd");
		today.setTimeInMillis(currentDate.getTime());
		today.setFirstDayOfWeek(firstDayOfWeek);

		// The grid opens on the selected date's month, or on the current time when the selection
		// is 0 ms.
		if (selectedCalendar.getTimeInMillis() == 0) {
			gridCalendar.setTimeInMillis(System.currentTimeMillis());
			gridCalendar.setFirstDayOfWeek(firstDayOfWeek);
		} else {

			gridCalendar.setTimeInMillis(selectedCalendar.getTimeInMillis());
			gridCalendar.setFirstDayOfWeek(firstDayOfWeek);
		}

		this.resetToFirstCell();
		CalendarDayCell selectedView = refreshCells();
		// updateTitle overwrites selectedYear, so restore the selection here
		selectedYear = selectedCalendar.get(Calendar.YEAR);
		selectedMonth = selectedCalendar.get(Calendar.MONTH);
		selectedDay = selectedCalendar.get(Calendar.DAY_OF_MONTH);
		// Focus moves only when the selected day is among the days shown.
		if (selectedView != null) {
			selectedView.requestFocus();

		}
		// With a date passed in, the title is set again from that date's year and one-based month.
		if (date != null) {
			String formattedMonth = this.selectedCalendar.get(Calendar.YEAR)
					+ this.getString(R.string.year)
					+ (this.selectedCalendar.get(Calendar.MONTH) + 1)
					+ this.getString(R.string.month);
			yearInfo.setText(formattedMonth);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

}
