/*
 * Seven periodicities from second to year. The constructor drops its int argument, so only the
 * declaration order tells them apart.
 */
package app.chart;

public enum IntervalUnit {
    TAPeriodicitySecond(1),
    TAPeriodicityMinute(2),
    TAPeriodicityHour(3),
    TAPeriodicityDay(4),
    TAPeriodicityWeek(5),
    TAPeriodicityMonth(6),
    TAPeriodicityYear(7);

    IntervalUnit(int value) {
    }

}
