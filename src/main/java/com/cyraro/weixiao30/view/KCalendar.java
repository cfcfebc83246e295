/*
 * Builds a month page as a 7-column grid: one fixed row of week day names over 42 day cells that
 * cover six weeks. showCalendar fills the cells from a year and 1-based month and stores them as
 * the current page. It greys days outside that month and looks up each in-month day's background
 * in dayBgs by its zero-padded date key. setCalendarDayBgColor turns a loosely written date into
 * that key, stores it and redraws. turn moves the page by whole months, and only afterwards calls
 * the listener with the new year and month.
 */
package com.cyraro.weixiao30.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Month calendar: a row of week day names over six weeks of days. Days can be given a background
 * by their date ("yyyy-MM-dd"; month and day may be unpadded). lastMonth and nextMonth turn the
 * page and tell the listener.
 */
public class KCalendar extends LinearLayout {

	public interface OnCalendarDateChangedListener {
		void onCalendarDateChanged(int year, int month);
	}

	private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
	/**
	 * Six rows of seven cells are enough for any month, since a month starting on the last column
	 * still ends within six calendar weeks.
	 */
	private final TextView[] days = new TextView[42];
	/**
	 * Keys are always written with keyFormat, so an unpadded and a padded form of the same date
	 * land on one entry; values are drawable resource ids.
	 */
	private final Map<String, Integer> dayBgs = new HashMap<String, Integer>();
	private final SimpleDateFormat keyFormat = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * The single-letter month and day fields parse both one-digit and two-digit numbers.
	 */
	private final SimpleDateFormat parseFormat = new SimpleDateFormat("yyyy-M-d");
	private OnCalendarDateChangedListener listener;
	private int year;
	private int month;

	public KCalendar(Context context) {
		this(context, null);
	}

	public KCalendar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		for (int row = 0; row < 7; row++) {
			LinearLayout line = new LinearLayout(context);
			for (int col = 0; col < 7; col++) {
				TextView cell = new TextView(context);
				cell.setGravity(Gravity.CENTER);
				cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				// 36 dp in pixels; on a density-2 screen every row is 72 px tall.
				int height = (int) (36 * getResources().getDisplayMetrics().density);
				line.addView(cell, new LayoutParams(0, height, 1));
				if (row == 0) {
					cell.setText(WEEK[col]);
					cell.setTextColor(0xFF999999);
				} else {
					// Header row 0 is skipped, so row 1 col 0 maps to index 0 and row 6 col 6 to
					// index 41.
					days[(row - 1) * 7 + col] = cell;
				}
			}
			addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		// Calendar.MONTH is 0-based, while showCalendar takes 1-based months, hence the +1.
		Calendar today = Calendar.getInstance();
		showCalendar(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1);
	}

	public void setOnCalendarDateChangedListener(OnCalendarDateChangedListener listener) {
		this.listener = listener;
	}

	/** Shows the month (1-12) of the year. */
	public void showCalendar(int year, int month) {
		this.year = year;
		this.month = month;
		Calendar calendar = Calendar.getInstance();
		// clear() drops the current time of day, so only the date set next counts when stepping
		// and formatting.
		calendar.clear();
		calendar.set(year, month - 1, 1);
		// Steps back to the Sunday on or before the 1st, matching WEEK's first column. DAY_OF_WEEK
		// is 1 for Sunday, so a month starting on a Wednesday (4) moves back 3 days, and the first
		// row opens with three days of the previous month.
		calendar.add(Calendar.DAY_OF_MONTH, 1 - calendar.get(Calendar.DAY_OF_WEEK));
		for (TextView cell : days) {
			// Compared with the shown month, so leading and trailing days of neighbouring months
			// are greyed and never get a stored background.
			boolean inMonth = calendar.get(Calendar.MONTH) == month - 1;
			cell.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
			cell.setTextColor(inMonth ? 0xFF333333 : 0xFFCCCCCC);
			Integer bg = inMonth ? dayBgs.get(keyFormat.format(calendar.getTime())) : null;
			if (bg != null) {
				cell.setBackgroundResource(bg);
			} else {
				cell.setBackgroundColor(Color.TRANSPARENT);
			}
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}
	}

	public void setCalendarDayBgColor(String date, int bgResId) {
		try {
			// An unparseable date is dropped without a redraw.
			Date day = parseFormat.parse(date);
			dayBgs.put(keyFormat.format(day), bgResId);
		} catch (ParseException e) {
			return;
		}
		// Redraws the whole page after each date, so setCalendarDaysBgColor redraws once per list
		// entry.
		showCalendar(year, month);
	}

	public void setCalendarDaysBgColor(List<String> dates, int bgResId) {
		for (String date : dates) {
			setCalendarDayBgColor(date, bgResId);
		}
	}

	public void lastMonth() {
		turn(-1);
	}

	public void nextMonth() {
		turn(1);
	}

	private void turn(int months) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		// Calendar rolls an out-of-range month into the next or previous year: month 1 with -1
		// becomes month 12 of the year before, month 12 with +1 becomes month 1 of the year after.
		calendar.set(year, month - 1 + months, 1);
		showCalendar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
		if (listener != null) {
			// Reads the fields showCalendar just set, so the listener gets the new page with a
			// 1-based month.
			listener.onCalendarDateChanged(year, month);
		}
	}
}
