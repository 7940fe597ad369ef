package com.lannevio.android.app;

/**
 * The chart's period and range choices. A period code is its position in timeScaleValues plus 1
 * (the default 7 is daily), a range code its position in timeRangeValues plus 1 (1 is the default
 * window of recent bars). timeframeFor gives the chart server's timeframe id of a period:
 * 1=1m, 6=5m, 7=15m, 8=30m, 2=1h, 9=2h, 10=4h, 3=D, 4=W, 5=M.
 */
public final class EnumValuesProvider {

	private static final String[] TIME_SCALES = { "1m", "5m", "15m", "30m", "1h", "4h", "D", "W", "M", "2h" };
	private static final int[] TIMEFRAMES = { 1, 6, 7, 8, 2, 10, 3, 4, 5, 9 };
	private static final String[] TIME_RANGES = { "Auto", "1D", "4D", "1W", "2W", "1M", "3M", "6M", "1Y", "3Y", "5Y", "8Y" };

	/** The timeframe id of a period code; 0 for an unknown code. */
	public static int timeframeFor(int period) {
		int ordinal = EnumOrdinals.ordinalFor(period);
		return ordinal >= 0 && ordinal < TIMEFRAMES.length ? TIMEFRAMES[ordinal] : 0;
	}

	public static String[] timeRangeValues() {
		return TIME_RANGES.clone();
	}

	public static String[] timeScaleValues() {
		return TIME_SCALES.clone();
	}
}
