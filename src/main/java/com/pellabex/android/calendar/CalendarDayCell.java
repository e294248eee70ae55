/*
 * Draws one day square of a month grid and reports taps on it. Its owner sizes it, sets a
 * DayClickListener and calls setDate; a tap reaches onClick, which passes the cell itself so the
 * listener can read the date through the getters. onDraw repaints from the fields that setDate
 * stored.
 */
package com.pellabex.android.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

/**
 * One day of the month grid, drawn by hand: the day number, dimmed outside the shown month, red
 * on weekends, a blue frame for today and a filled background when selected or focused.
 */
public class CalendarDayCell extends View implements View.OnClickListener {

	/** 1 on the last grid row, which also draws the bottom border. */
	public int lastRow = 0;

	private int year;
	private int month;
	private int day;
	private boolean isToday;
	private boolean isWeekEnd;
	private int currentMonth;
	private DayClickListener dayClickListener;
	/**
	 * Shared by every drawing step, so each step sets the style, colour and width it needs; the
	 * width 3 left by the today frame is reset to 1 on the next draw.
	 */
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CalendarDayCell(Context context, int width, int height) {
		super(context);
		setLayoutParams(new LinearLayout.LayoutParams(width, height));
		setFocusable(true);
		setClickable(true);
		setOnClickListener(this);
	}

	public void setDayClickListener(DayClickListener listener) {
		this.dayClickListener = listener;
	}

	public void setDate(int year, int month, int day, boolean isToday, boolean isWeekEnd, int currentMonth) {
		this.year = year;
		this.month = month;
		this.day = day;
		this.isToday = isToday;
		this.isWeekEnd = isWeekEnd;
		this.currentMonth = currentMonth;
		invalidate();
	}

	public int getYear() {
		return year;
	}

	/** Zero-based, as in Calendar.MONTH. */
	public int getMonth() {
		return month;
	}

	public int getDay() {
		return day;
	}

	@Override
	public void onClick(View v) {
		if (dayClickListener != null) {
			dayClickListener.onDayClick(this);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		if (isSelected() || isFocused()) {
			paint.setColor(Color.rgb(255, 200, 80));
			paint.setStyle(Paint.Style.FILL);
			canvas.drawRect(0, 0, w, h, paint);
		}
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1);
		paint.setColor(Color.LTGRAY);
		// Only the top and right edges are drawn, so neighbouring cells share single lines; the
		// bottom edge comes from the next row's top line, or from the extra line below on the last
		// row.
		canvas.drawLine(0, 0, w, 0, paint);
		canvas.drawLine(w - 1, 0, w - 1, h, paint);
		if (lastRow == 1) {
			canvas.drawLine(0, h - 1, w, h - 1, paint);
		}
		if (isToday) {
			paint.setColor(Color.BLUE);
			paint.setStrokeWidth(3);
			canvas.drawRect(2, 2, w - 2, h - 2, paint);
		}
		paint.setStyle(Paint.Style.FILL);
		int color = isWeekEnd ? Color.RED : Color.BLACK;
		if (month != currentMonth) {
			color = isWeekEnd ? Color.rgb(240, 160, 160) : Color.GRAY;
		}
		paint.setColor(color);
		paint.setTextSize(h / 2f);
		paint.setTextAlign(Paint.Align.CENTER);
		// With h 60 the text size is 30; if ascent were -28 and descent 7, the baseline would be
		// 30 + 10.5 = 40.5, which centres the digits vertically.
		canvas.drawText(String.valueOf(day), w / 2f, h / 2f - (paint.descent() + paint.ascent()) / 2, paint);
	}
}
