/*
 * Moves a calendar to midnight of the first Monday after it, and labels dates as a four-digit year
 * (short) or a two-digit month (full).
 */
package app.chart;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Uses "month" and "year" markup units on time scale.
 */
public final class MonthYearScale extends TimeScale {
	public static final DateFormat monthFormat = new SimpleDateFormat("MM");
	public static final DateFormat yearFormat = new SimpleDateFormat("yyyy");

	@Override
	public void alignToPeriod(Calendar instance) {
		Date currentDate = instance.getTime();
		instance.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		// Setting the weekday stays inside the calendar week, so it can move forward (a Sunday
		// when weeks start on Sunday); stepping back keeps the Monday on or before the date before
		// the week is added.
		if (currentDate.before(instance.getTime())) instance.add(Calendar.WEEK_OF_YEAR, -1);

		instance.set(Calendar.HOUR_OF_DAY, 0);
		instance.set(Calendar.MINUTE, 0);
		instance.set(Calendar.SECOND, 0);
		instance.set(Calendar.MILLISECOND, 0);

		// adds a week (always monday)
		instance.add(Calendar.WEEK_OF_MONTH, 1);
	}

	@Override
	public String formatShortDate(Date date) {
		return yearFormat.format(date);
	}

	@Override
	public String formatFullDate(Date date) {
		return monthFormat.format(date);
	}
}
