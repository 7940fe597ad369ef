/*
 * Computes one of three oscillators, chosen by type: 0 builds MACD from the first input series, 1
 * builds a Schaff trend cycle from Close through two halved stochastic passes over MACD, and any
 * other value builds a stochastic oscillator from High, Low and Close. Each routine first calls
 * the base calculate, then checks its inputs and periods. On the first failed check it logs an
 * error and does not assign output. Results go to output as a SeriesCollection whose series names
 * match getSeriesNames for the same type.
 */
package app.chart;

import android.util.Log;

/**
 * Calculates MACD, Schaff trend cycle or stochastic oscillator, depending on type.
 */
public final class MultiIndicator extends Indicator {
	/**
	 * Fixed at construction; calculate and getSeriesNames switch on it in the same way, so 0 is
	 * MACD, 1 is Schaff and every other value is the stochastic oscillator.
	 */
	public final int type;
	/**
	 * Must lie in 1..maxPeriod for every type: it is the %K lookback for the stochastic, the
	 * high/low window for both Schaff passes, and the third createMacd argument for MACD.
	 */
	public int period;
	/**
	 * The stochastic maps 1 to 7 to simple, exponential, time-series, variable, triangular,
	 * weighted and adaptive averages; the other types pass it on to createMacd.
	 */
	public int maType;
	/**
	 * longPeriod is the %D period for the stochastic and the long cycle otherwise; shortPeriod is
	 * the %K slowing for the stochastic and the short cycle otherwise. Both must lie in
	 * 1..maxPeriod.
	 */
	public int longPeriod;
	public int shortPeriod;

	public MultiIndicator(int maxPeriod, int type) {
		super(maxPeriod);
		this.type = type;
	}

	@Override
	public String[] getSeriesNames() {
		switch (type) {
			case 0: return new String[] { "Indicator", "IndicatorSignal" };
			case 1: return new String[] { "Indicator" };
			default: return new String[] { "%K", "%D" };
		}
	}

	@Override
	public void calculate() {
		switch (type) {
			case 0: calculateMacd(); break;
			case 1: calculateSchaffTrendCycle(); break;
			default: calculateStochasticOscillator(); break;
		}
	}

	/**
	 * Calculates Stochastic oscillator indicator.
	 */
	private void calculateStochasticOscillator() {
		super.calculate();

		SeriesData high = inputs.findSeries("High");
		SeriesData low = inputs.findSeries("Low");
		SeriesData close = inputs.findSeries("Close");
		if (high == null) Log.e("TAStochasticOscillator", "Data series 'High' not found.");
		else if (low == null) Log.e("TAStochasticOscillator", "Data series 'Low' not found.");
		else if (close == null) Log.e("TAStochasticOscillator", "Data series 'Close' not found.");
		else {
			if (period == 0 || period > maxPeriod) {
				Log.e("TAStochasticOscillator", "Invalid %K Period value " + period);
			} else if (shortPeriod == 0 || shortPeriod > maxPeriod) {
				Log.e("TAStochasticOscillator", "Invalid %K Slowing value " + shortPeriod);
			} else if (longPeriod == 0 || longPeriod > maxPeriod) {
				Log.e("TAStochasticOscillator", "Invalid %D Period value " + longPeriod);
			} else {
				isValidMaType(maType);

				// This is the indicator's own Span, so the offset moves below are seen by the
				// averaging calls; the offset is reset to 1 at the end.
				Span range = this.range;
				SeriesCollection inputs = this.inputs;

				SeriesCollection seriesD = new SeriesCollection();
				SeriesCollection seriesK = new SeriesCollection();

				SeriesData dataKTemp = new SeriesData(range.amount, "%K");

				// Each %K covers period bars ending at the bar it is written to. With period 14
				// the first pass reads bars 1 to 14 and writes bar 14.
				int startOffset = 1 + period;
				if (startOffset > 0) range.offset = startOffset;

				// The last pass, i = amount + 1, has a window ending at bar amount, so %K is
				// filled from bar period to bar amount.
				for (int i = startOffset; i < range.amount + 2; i++) {
					int endOffset = i - period;
					if (endOffset > 0) range.offset = endOffset;

					// The window's first bar seeds hh and ll. The inner loop re-reads it and the
					// next period - 1 bars, leaving the offset one past the window until retreat
					// steps back to its last bar.
					double hh = inputs.findSeries("High").valueAt(range.offset);
					double ll = inputs.findSeries("Low").valueAt(range.offset);
					for (int j = 1; j < period + 1; j++) {
						if (inputs.findSeries("High").valueAt(range.offset) > hh)
							hh = inputs.findSeries("High").valueAt(range.offset);
						if (inputs.findSeries("Low").valueAt(range.offset) < ll)
							ll = inputs.findSeries("Low").valueAt(range.offset);

						range.advance();
					}
					range.retreat();

					// A flat window (high equal to low) has no range, so the previous %K is carried
					// forward, as the Schaff cycle below does.
					double fPercentK = hh > ll ? ((inputs.findSeries("Close").valueAt(range.offset) - ll)
							/ (hh - ll)) * 100 : dataKTemp.valueAt(range.offset - 1);

					// For hh 20, ll 10 and close 15, the value stored at the window's last bar is
					// (15 - 10) / 10 * 100 = 50.
					try {
						dataKTemp.values[range.offset] = fPercentK;
					} catch (Exception e) {
					}

					range.advance();
				}

				// A slowing of 1 keeps the raw %K. Larger values replace it with a moving average
				// of that length under the same name, so the %D step always reads a series called
				// %K.
				if (shortPeriod > 1) {
					switch (maType) {
						case 1:
							seriesK = IndicatorFactory.simpleMovingAverage(range, dataKTemp, shortPeriod, "%K");
							break;
						case 2:
							seriesK = IndicatorFactory.exponentialMovingAverage(range, dataKTemp, shortPeriod, "%K");
							break;
						case 3:
							seriesK = IndicatorFactory.timeSeriesMovingAverage(range, dataKTemp, shortPeriod, "%K");
							break;
						case 4:
							// The variable average takes no period, so for maType 4 shortPeriod
							// has no effect here.
							seriesK = IndicatorFactory.variableMovingAverage(range, dataKTemp, "%K");
							break;
						case 5:
							seriesK = IndicatorFactory.triangularMovingAverage(range, dataKTemp, shortPeriod, "%K");
							break;
						case 6:
							seriesK = IndicatorFactory.weightedMovingAverage(range, dataKTemp, shortPeriod, "%K");
							break;
						case 7:
							seriesK = IndicatorFactory.adaptiveMovingAverage(range, dataKTemp, shortPeriod, 0.65, "%K");
							break;
					}
				} else {
					seriesK.addSeries(dataKTemp);
				}

				// %D is always averaged over longPeriod bars, taken from the slowed %K whenever
				// slowing is above 1.
				dataKTemp = seriesK.findSeries("%K");
				switch (maType) {
					case 1:
						seriesD = IndicatorFactory.simpleMovingAverage(range, dataKTemp, longPeriod, "%D");
						break;
					case 2:
						seriesD = IndicatorFactory.exponentialMovingAverage(range, dataKTemp, longPeriod, "%D");
						break;
					case 3:
						seriesD = IndicatorFactory.timeSeriesMovingAverage(range, dataKTemp, longPeriod, "%D");
						break;
					case 4:
						seriesD = IndicatorFactory.variableMovingAverage(range, dataKTemp, "%D");
						break;
					case 5:
						seriesD = IndicatorFactory.triangularMovingAverage(range, dataKTemp, longPeriod, "%D");
						break;
					case 6:
						seriesD = IndicatorFactory.weightedMovingAverage(range, dataKTemp, longPeriod, "%D");
						break;
					case 7:
						seriesD = IndicatorFactory.adaptiveMovingAverage(range, dataKTemp, longPeriod, 0.65, "%D");
						break;
				}

				// Restores the shared Span's offset, then appends %D after %K so the output order
				// matches getSeriesNames.
				range.offset = 1;
				seriesK.addSeries(seriesD.findSeries("%D"));

				this.output = seriesK;
			}
		}
	}

	/**
	 * Calculates Schaff trend cycle indicator.
	 */
	private void calculateSchaffTrendCycle() {
		super.calculate();

		// Checks run in order and stop at the first failure; besides the 1..maxPeriod ranges, the
		// short cycle may not exceed the long one, though equal cycles pass here.
		if (inputs.findSeries("Open") == null) Log.e("TASchaffTrendCycle", "Data series 'Open' not found.");
		else if (inputs.findSeries("High") == null) Log.e("TASchaffTrendCycle", "Data series 'High' not found.");
		else if (inputs.findSeries("Low") == null) Log.e("TASchaffTrendCycle", "Data series 'Low' not found.");
		else if (inputs.findSeries("Close") == null) Log.e("TASchaffTrendCycle", "Data series 'Close' not found.");
		else if (period == 0 || period > maxPeriod) Log.e("TASchaffTrendCycle", "Invalid period value " + period);
		else if (longPeriod == 0 || longPeriod > maxPeriod) Log.e("TASchaffTrendCycle", "Invalid long cycle value " + longPeriod);
		else if (shortPeriod == 0 || shortPeriod > maxPeriod) Log.e("TASchaffTrendCycle", "Invalid short cycle value " + shortPeriod);
		else if (shortPeriod > longPeriod) Log.e("TASchaffTrendCycle", "Short Cycle cannot be greater then Long Cycle");
		else {
			isValidMaType(maType);

			Span range = this.range;
			SeriesCollection inputs = this.inputs;

			SeriesCollection output = new SeriesCollection();
			// Index 0 is never used; the scratch arrays cover bars 1 to amount.
			int count = range.amount + 1;
			double[] fastK = new double[count];
			String[] fastKLabels = new String[count];
			double[] fastD = new double[count];
			String[] fastDLabels = new String[count];
			SeriesData smoothed = new SeriesData(range.amount, "x");
			SeriesData indicator = new SeriesData(range.amount, "Indicator");

			// MACD of Close, with a fixed 2 in the argument that calculateMacd fills with period;
			// the name x is only a scratch key for reading the series back.
			SeriesData macd = IndicatorFactory.createMacd(
					range, inputs.findSeries("Close"), 2, longPeriod, shortPeriod, maType, "x").findSeries("x");
			SeriesData macdLow = IndicatorFunctions.lowestValue(range, macd, period, "x").findSeries("x");
			SeriesData macdRange = IndicatorFunctions.highestValue(range, macd, period, "x").findSeries("x");

			// turn the highest values into the high-low range
			for (int index = 1; index < count; index++) {
				// After this in-place overwrite, macdRange holds highest minus lowest over the
				// window, not the highest value.
				double value = macdRange.valueAt(index) - macdLow.valueAt(index);
				try {
					macdRange.values[index] = value;
				} catch (Exception e) {
				}
			}

			// first stochastic of MACD, smoothed by half
			for (int index = 2; index < count; index++) {
				// A positive range gives the usual stochastic percent. A flat window repeats the
				// previous fastK, which at index 2 is the array's initial 0.
				if (macdRange.valueAt(index) > 0.0) {
					double percent = (macd.valueAt(index) - macdLow.valueAt(index)) / macdRange.valueAt(index) * 100.0;
					try {
						fastK[index] = percent;
					} catch (Exception e) {
					}
				} else {
					double previous = -1.0;
					try {
						previous = fastK[index - 1];
					} catch (Exception e) {
					}
					try {
						fastK[index] = previous;
					} catch (Exception e) {
					}
				}

				double last = smoothed.valueAt(index - 1);
				double current = -1.0;
				try {
					current = fastK[index];
				} catch (Exception e) {
				}
				// last and smoothed.valueAt(index - 1) are the same value, so the result is their
				// midpoint with the new percent: previous 40 and current 80 give 60.
				double smoothedValue = (current - smoothed.valueAt(index - 1)) * 0.5 + last;
				try {
					smoothed.values[index] = smoothedValue;
				} catch (Exception e) {
				}
			}

			// The second pass repeats the window, range and percent steps on the smoothed series
			// instead of MACD.
			SeriesData smoothedLow = IndicatorFunctions.lowestValue(range, smoothed, period, "x").findSeries("x");
			SeriesData smoothedRange = IndicatorFunctions.highestValue(range, smoothed, period, "x").findSeries("x");
			for (int index = 1; index < count; index++) {
				double value = smoothedRange.valueAt(index) - smoothedLow.valueAt(index);
				try {
					smoothedRange.values[index] = value;
				} catch (Exception e) {
				}
			}

			// second stochastic of the smoothed values, smoothed by half
			for (int index = 2; index < count; index++) {
				if (smoothedRange.valueAt(index) > 0.0) {
					double percent = (smoothed.valueAt(index) - smoothedLow.valueAt(index)) / smoothedRange.valueAt(index) * 100.0;
					try {
						fastD[index] = percent;
					} catch (Exception e) {
					}
				} else {
					double previous = -1.0;
					try {
						previous = fastD[index - 1];
					} catch (Exception e) {
					}
					try {
						fastD[index] = previous;
					} catch (Exception e) {
					}
				}

				double last = indicator.valueAt(index - 1);
				double current = -1.0;
				try {
					current = fastD[index];
				} catch (Exception e) {
				}
				double indicatorValue = (current - indicator.valueAt(index - 1)) * 0.5 + last;
				try {
					indicator.values[index] = indicatorValue;
				} catch (Exception e) {
				}
			}

			// This single Indicator series matches getSeriesNames for type 1.
			output.addSeries(indicator);
			this.output = output;
		}
	}

	/**
	 * Calculates MACD indicator.
	 */
	private void calculateMacd() {
		super.calculate();

		if (longPeriod == 0 ||
				longPeriod > maxPeriod) {
			Log.e("TAMACD", "Invalid long cycle value " + longPeriod);
		}
		else if (shortPeriod == 0 ||
				shortPeriod > maxPeriod) {
			Log.e("TAMACD", "Invalid short cycle value " + shortPeriod);
		}
		else if (period == 0 || period > maxPeriod) {
			Log.e("TAMACD", "Invalid period value " + period);
		}
		else {
			// Equal cycles are rejected only after the range checks pass, and output is left
			// unassigned.
			if (shortPeriod == longPeriod) {
				Log.e("TAMACD", "Long Periods cannot be the same as Short Cycle");
				return;
			}
			isValidMaType(maType);

			Span range = this.range;
			// Reads whichever series inputs reports first; it does not look up Close.
			SeriesData first = inputs.findSeries(inputs.getFirstSeriesName());

			SeriesCollection output = IndicatorFactory.createMacd(
					range, first, period, longPeriod, shortPeriod, maType, "Indicator");
			this.output = output;
		}
	}
}
