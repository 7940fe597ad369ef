/*
 * Gives the start of the minute after a time, reusing one Calendar field.
 */
package app.chart;

import java.util.Calendar;
import java.util.Date;

public final class NextMinuteProvider extends Chart {
	public Calendar calendar = Calendar.getInstance();

	// Start of the minute following the given time
	@Override
	public final Date nextMinute(Date date) {
		calendar.setTime(date);
		calendar.set(Calendar.MILLISECOND, 0);
		calendar.set(Calendar.SECOND, 0);
		// For example, 10:04:37.250 becomes 10:05:00.000, and 10:04:00 becomes 10:05.
		calendar.add(Calendar.MINUTE, 1);
		return calendar.getTime();
	}
}
