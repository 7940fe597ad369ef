package app.chart;

/**
 * Maps IntervalUnit ordinals to the case labels of CrosshairRenderer.dateFormatter. Slots never
 * assigned stay 0, which matches no case.
 */
public final class IndicatorTypeMap {
	public static final int[] periodicityOrdinals = new int[IntervalUnit.values().length];

	static {
		periodicityOrdinals[IntervalUnit.TAPeriodicityYear.ordinal()] = 1;
		periodicityOrdinals[IntervalUnit.TAPeriodicityMonth.ordinal()] = 2;
		periodicityOrdinals[IntervalUnit.TAPeriodicityWeek.ordinal()] = 3;
		periodicityOrdinals[IntervalUnit.TAPeriodicityDay.ordinal()] = 4;
		periodicityOrdinals[IntervalUnit.TAPeriodicityHour.ordinal()] = 5;
		periodicityOrdinals[IntervalUnit.TAPeriodicityMinute.ordinal()] = 6;
	}
}
