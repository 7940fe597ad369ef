/*
 * Time scale for four-hour bars: periods are aligned to multiples of four hours, tick labels show
 * the block's hour, and dates print as MM/dd.
 */
package app.chart;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class FourHourTimeScale extends TimeScale {
	@Override
	public final void alignToPeriod(Calendar cal) {
		cal.set(Calendar.HOUR_OF_DAY, (cal.get(Calendar.HOUR_OF_DAY) / 4) * 4);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		cal.add(Calendar.HOUR_OF_DAY, 4);
	}

	@Override
	public final String formatFullDate(Date d) {
		StringBuilder sb = new StringBuilder();
		// The label floors to a multiple of 4 hours: 13:00 prints "12:00".
		int hours = (d.getHours() / 4) * 4;
		// Single-digit hours get a leading zero, so 4 prints "04:00".
		if (hours < 10)
			sb.append('0');
		sb.append(hours);
		sb.append(":00");
		return sb.toString();
	}

	public static final DateFormat dateFormat = new SimpleDateFormat("MM/dd");

	@Override
	public final String formatShortDate(Date d) {
		return dateFormat.format(d);
	}
}
