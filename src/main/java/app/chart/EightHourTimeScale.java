/*
 * A TimeScale that steps a calendar to the next two-hour boundary. It labels a date with its hour
 * rounded down to a multiple of eight, or with its month and day.
 */
package app.chart;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class EightHourTimeScale extends TimeScale {


    public static final DateFormat dateFormat = new SimpleDateFormat("MM/dd");


    @Override
    public final void alignToPeriod(Calendar calendar) {
        // Example: 13:45 rounds down to 12:00, and the add then moves it to 14:00. At 23:xx the
        // add rolls over into the next day.
        calendar.set(Calendar.HOUR_OF_DAY, 2 * (calendar.get(Calendar.HOUR_OF_DAY) / 2));
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.HOUR_OF_DAY, 2);
    }

    @Override
    public final String formatFullDate(Date date) {
        StringBuilder builder = new StringBuilder();
        // Date.getHours reads the default time zone. Example: hour 17 gives 16 and "16:00", and
        // hour 5 gives 0 and "00:00".
        int hours = 8 * (date.getHours() / 8);
        builder.append(hours < 10 ? '0' : "").append(hours);
        builder.append(':').append("00");
        return builder.toString();
    }

    @Override
    public final String formatShortDate(Date date) {
        return dateFormat.format(date);
    }
}
