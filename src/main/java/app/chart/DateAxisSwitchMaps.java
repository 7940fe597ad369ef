package app.chart;

/**
 * Maps IntervalUnit ordinals to the case labels of DateAxisRenderer.formatLabel. Slots never
 * assigned stay 0, which matches no case.
 */
public final class DateAxisSwitchMaps {
	public static final int[] $SwitchMap$app$chart$IntervalUnit = new int[IntervalUnit.values().length];

	static {
		$SwitchMap$app$chart$IntervalUnit[IntervalUnit.TAPeriodicityYear.ordinal()] = 1;
		$SwitchMap$app$chart$IntervalUnit[IntervalUnit.TAPeriodicityMonth.ordinal()] = 2;
		$SwitchMap$app$chart$IntervalUnit[IntervalUnit.TAPeriodicityDay.ordinal()] = 3;
		$SwitchMap$app$chart$IntervalUnit[IntervalUnit.TAPeriodicityHour.ordinal()] = 4;
		$SwitchMap$app$chart$IntervalUnit[IntervalUnit.TAPeriodicityMinute.ordinal()] = 5;
		$SwitchMap$app$chart$IntervalUnit[IntervalUnit.TAPeriodicityWeek.ordinal()] = 6;
	}
}
