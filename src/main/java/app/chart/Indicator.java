/*
 * Base for indicators that read the inputs series over range and publish results in output.
 */
package app.chart;

import android.util.Log;

public class Indicator {
	public int maxPeriod;
	public Span range;
	
	public SeriesCollection inputs, output;
	
	public String[] getSeriesNames() {
		return new String[]{"Indicator"};
	}

	public Indicator(int maxPer) {
		maxPeriod = maxPer;
	}

	/**
	 * Clearing output first leaves it null whenever a subclass fails validation and returns early.
	 */
	public void calculate() {
		if (output != null) {
			output = null;
		}
	}
	
	/**
	 * Accepts only 1 through 8 and logs any other value.
	 */
	public static boolean isValidMaType(int maType) {
		switch (maType) {
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
			return true;
		default:
			Log.e("TAIndicator", maType + " is not a valid Moving Average Type");
			return false;
		}
	}
}
