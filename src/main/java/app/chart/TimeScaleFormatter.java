/*
 * Moves calendars to the start of the next whole minute, and labels dates as month/day or as a
 * zero-padded hour with a ten-minute bucket.
 */
package app.chart;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Uses "hour:minute" and "month/day" markup units on time scale, aligned to minutes.
 */
public final class TimeScaleFormatter extends TimeScale {
	public static final DateFormat dateFormat = new SimpleDateFormat("MM/dd");

	@Override
	public void alignToPeriod(Calendar calendar) {
		calendar.set(Calendar.MILLISECOND, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.add(Calendar.MINUTE, 1);
	}

	@Override
	public String formatShortDate(Date date) {
		return dateFormat.format(date);
	}

	@Override
	public String formatFullDate(Date date) {
		StringBuilder result = new StringBuilder();

		int hours = date.getHours();
		if (hours < 10) result.append('0');
		result.append(hours);
		result.append(':');

		// Integer division floors to ten minutes, so 9:47 gives "09:40"; only 0 ever gets the
		// leading zero.
		int minutes = date.getMinutes() / 10 * 10;
		if (minutes < 10) result.append('0');
		result.append(minutes);

		return result.toString();
	}
}
