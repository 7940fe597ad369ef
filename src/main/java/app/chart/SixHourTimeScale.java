/*
 * A TimeScale that steps a calendar to the next half-hour boundary. It labels a date with its hour
 * rounded down to a multiple of six, or with its month and day.
 */
package app.chart;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class SixHourTimeScale extends TimeScale {


    public static final DateFormat dateFormat = new SimpleDateFormat("MM/dd");


    @Override
    public final void alignToPeriod(Calendar calendar) {
        // Example: 10:47 rounds down to 10:30, and the add then moves it to 11:00. At 23:45 it
        // rolls over to the next day.
        calendar.set(Calendar.MINUTE, 30 * (calendar.get(Calendar.MINUTE) / 30));
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.MINUTE, 30);
    }

    @Override
    public final String formatFullDate(Date date) {
        StringBuilder builder = new StringBuilder();
        // Date.getHours reads the default time zone. Example: hour 14 gives 12 and "12:00", and
        // hour 3 gives 0 and "00:00".
        int hours = 6 * (date.getHours() / 6);
        builder.append(hours < 10 ? '0' : "").append(hours);
        builder.append(':').append("00");
        return builder.toString();
    }

    @Override
    public final String formatShortDate(Date date) {
        return dateFormat.format(date);
    }
}
