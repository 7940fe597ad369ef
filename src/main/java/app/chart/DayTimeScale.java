/*
 * Time scale for daily bars whose day ends at a session time stored as HHMM in scale.sessionEnd,
 * for example 1630 for 16:30.
 */
package app.chart;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class DayTimeScale extends TimeScale {
	@Override
	public final void alignToPeriod(Calendar cal) {
		if ((cal.get(Calendar.HOUR_OF_DAY) < scale.sessionEnd / 100) ||
				((cal.get(Calendar.HOUR_OF_DAY) == scale.sessionEnd / 100)
						&& (cal.get(Calendar.MINUTE) < scale.sessionEnd % 100))) {
			cal.add(Calendar.DAY_OF_MONTH, -1);
		}
		cal.set(Calendar.HOUR_OF_DAY, scale.sessionEnd / 100);
		cal.set(Calendar.MINUTE, scale.sessionEnd % 100);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		cal.add(Calendar.DAY_OF_YEAR, 1);
	}

	@Override
	public final String formatFullDate(Date d) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(d);
		int oldMonth = cal.get(Calendar.MONTH);
		// Snaps to the Monday of the same Calendar week. If that Monday falls in another month the
		// label is empty; otherwise it is the Monday's two-digit day.
		cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		int newMonth = cal.get(Calendar.MONTH);
		if (newMonth != oldMonth) {
			return "";
		}
		d = cal.getTime();
		return dayFormat.format(d);
	}

	public static final DateFormat dayFormat = new SimpleDateFormat("dd");
	public static final DateFormat monthFormat = new SimpleDateFormat("yyyy/MM");

	@Override
	public final String formatShortDate(Date d) {
		return monthFormat.format(d);
	}
}
