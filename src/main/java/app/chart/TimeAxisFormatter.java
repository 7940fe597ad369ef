package app.chart;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class TimeAxisFormatter extends TimeScale {
	/**
	 * Shared by all instances and uses the default locale and time zone. Format from one thread at
	 * a time.
	 */
	public static final DateFormat dayFormat = new SimpleDateFormat("MM/dd");

	// Rounds down to the quarter hour, then moves to the next quarter hour
	@Override
	public final void alignToPeriod(Calendar calendar) {
		int minutes = calendar.get(Calendar.MINUTE);
		calendar.set(Calendar.MINUTE, (minutes / 15) * 15);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		// For example, 10:37:12 becomes 10:45:00. An exact 10:30:00 also moves on, to 10:45.
		calendar.add(Calendar.MINUTE, 15);
	}

	// Label of the three-hour block containing the time, e.g. "09:00"
	@Override
	public final String formatFullDate(Date value) {
		StringBuilder sb = new StringBuilder();
		int hours = value.getHours();
		// Hours run 0 to 23, so 14 becomes "12:00" and 2 becomes "00:00".
		hours = hours / 3 * 3;
		if (hours < 10) sb.append('0');
		sb.append(String.valueOf(hours)).append(":00");
		return sb.toString();
	}

	@Override
	public final String formatShortDate(Date value) {
		return dayFormat.format(value);
	}
}
