/*
 * Time scale for hourly bars. Periods end at the next full hour, labels show hours and dates print
 * as MM/dd.
 */
package app.chart;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class HourTimeScale extends TimeScale {
	@Override
	public final void alignToPeriod(Calendar cal) {
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		cal.add(Calendar.HOUR_OF_DAY, 1);
	}

	@Override
	public final String formatFullDate(Date d) {
		StringBuilder sb = new StringBuilder();
		// Labels floor to multiples of 8 hours, not 1: 13:00 prints "08:00" and 17:00 prints
		// "16:00".
		int hours = (d.getHours() / 8) * 8;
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
