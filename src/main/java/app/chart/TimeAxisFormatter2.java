/*
 * Time scale formatting that labels full dates by the hour, labels short dates by month and day,
 * and moves a calendar to the next five-minute mark. The two formats are shared static
 * SimpleDateFormat instances, which are not thread-safe, so they must be used from one thread.
 */
package app.chart;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class TimeAxisFormatter2 extends TimeScale {

    public static final DateFormat hourFormat;
    public static final DateFormat dayFormat;

    static {
        hourFormat = new SimpleDateFormat("HH:00");
        dayFormat = new SimpleDateFormat("MM/dd");
    }

    @Override
    public final String formatFullDate(Date date) {
        return TimeAxisFormatter2.hourFormat.format(date);
    }

    @Override
    public final void alignToPeriod(Calendar calendar) {
        // Rounds the minutes down to a multiple of five, clears seconds and milliseconds, then
        // adds five minutes. 10:07:42 becomes 10:05:00 and then 10:10:00, and an exact 10:05:00
        // also moves to 10:10:00.
        calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE) / 5 * 5);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.MINUTE, 5);
    }

    @Override
    public final String formatShortDate(Date date) {
        return TimeAxisFormatter2.dayFormat.format(date);
    }

}
