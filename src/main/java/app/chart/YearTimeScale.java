package app.chart;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Uses "month" and "year" markup units on time scale, aligned to months.
 */
public final class YearTimeScale extends TimeScale {
	public static final DateFormat monthFormat = new SimpleDateFormat("MM");
	public static final DateFormat yearFormat = new SimpleDateFormat("yyyy");

	@Override
	public void alignToPeriod(Calendar instance) {
		// Snaps to the first of this month at midnight, then steps to the first of the next month.
		instance.set(Calendar.DAY_OF_MONTH, 1);
		instance.set(Calendar.HOUR_OF_DAY, 0);
		instance.set(Calendar.MINUTE, 0);
		instance.set(Calendar.SECOND, 0);
		instance.set(Calendar.MILLISECOND, 0);
		instance.add(Calendar.MONTH, 1);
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
