/*
 * Computes one of three bands around a moving average of the input, chosen by variant: Bollinger
 * bands (median plus and minus a multiple of the standard deviation), a channel made of an average
 * true range times a multiplier around a moving average of Close, or a percentage envelope.
 * getSeriesNames returns the names that calculate gives its series for the same variant. calculate
 * runs the base calculation first, validates period, deviations and maType, and stores the
 * resulting SeriesCollection in output. The shared range cursor is moved during the Bollinger and
 * envelope work and set back to 1 when they finish.
 */
package app.chart;

import android.util.Log;

public class BandIndicator extends Indicator {

	/**
	 * Selects the computation in both getSeriesNames and calculate: 0 is Bollinger bands, 1 the
	 * true-range channel, and any other value the percentage envelope.
	 */
	public final int variant;

	public int period;
	/**
	 * Width parameter whose meaning depends on variant: the standard-deviation multiple for
	 * Bollinger (accepted in [0, 10]), the true-range multiplier for variant 1 (not
	 * range-checked), and the percentage shift for the envelope (accepted in [0, 100]).
	 */
	public float deviations;
	/**
	 * Moving-average selector; the Bollinger and envelope paths accept 1 to 7, each mapped to one
	 * IndicatorFactory function, and variant 1 passes it to IndicatorFactory.movingAverage.
	 */
	public int maType;

	public BandIndicator(int totalPeriod, int mode) {
		super(totalPeriod);
		this.variant = mode;
	}

	@Override
	public final String[] getSeriesNames() {
		switch (variant) {
		case 0:
			return new String[] { 
					"Bollinger Band Median", 
					"Bollinger Band Top", 
					"Bollinger Band Bottom"
			};
		case 1:
			return new String[] { 
					"Indicator Top", 
					"Indicator Bottom" 
			};
		}
		return new String[] { 
				"Envelope Top", 
				"Envelope Bottom" 
		};
	}

	@Override
	public final void calculate() {
		switch (variant) {
		case 0:
			super.calculate();

			if ((period == 0) || (period > this.maxPeriod)) {
				Log.e("TABollingerBands", "Invalid period value " + period);
				return;
			}

			if ((deviations < 0.0F) || (deviations > 10.0F)) {
				Log.e("TABollingerBands", "Invalid Standard Deviations value "
						+ deviations + ". Value should be in [0..10] range");

				return;
			}

			if (!isValidMaType(maType)) {
				return;
			}

			SeriesCollection input = this.inputs;
			SeriesData dataSeries = input.findSeries(input
					.getFirstSeriesName());

			double stdev = deviations;

			SeriesCollection result = new SeriesCollection();
			SeriesCollection ma = null;

			Span range = this.range;

			int end = range.amount;

			// These checks repeat with wider limits; when one fails, only a message is printed and
			// output is set to null, since ma is still null.
			if ((maType <= 0) || (maType > 7)) {
				System.out
						.println("Bands.BollingerBands: Invalid Moving Average Type");
			} else if ((period <= 0) || (period > end)) {
				System.out.println("Bands.BollingerBands: Invalid Periods");
			} else if ((stdev < 0) || (stdev > 100)) {
				System.out
						.println("Bands.BollingerBands: Invalid Standard Deviations");
			} else {
				SeriesData topSerie = new SeriesData(end,
						"Bollinger Band Top");

				SeriesData bottomSerie = new SeriesData(end,
						"Bollinger Band Bottom");

				switch (maType) {
				case 1:
					ma = IndicatorFactory.simpleMovingAverage(range,
							dataSeries, period,
							"Bollinger Band Median");
					break;
				case 2:
					ma = IndicatorFactory.exponentialMovingAverage(
							range, dataSeries, period,
							"Bollinger Band Median");
					break;
				case 3:
					ma = IndicatorFactory.timeSeriesMovingAverage(
							range, dataSeries, period,
							"Bollinger Band Median");
					break;
				case 4:
					ma = IndicatorFactory.variableMovingAverage(range,
							dataSeries, "Bollinger Band Median");
					break;
				case 5:
					ma = IndicatorFactory.triangularMovingAverage(
							range, dataSeries, period,
							"Bollinger Band Median");
					break;
				case 6:
					ma = IndicatorFactory
							.weightedMovingAverage(range,
									dataSeries, period,
									"Bollinger Band Median");
					break;
				case 7:
					ma = IndicatorFactory.adaptiveMovingAverage(range,
							dataSeries, period, 0.65D,
							"Bollinger Band Median");
					break;
				default:
					ma = result;
					break;
				}

				// Band values start at bar period + 1; bars 1 to period are never written.
				int sum = period + 1;

				if (sum > 0) {
					range.offset = sum;
				}

				// For each bar, the squared distances of period input values from the current
				// bar's median are summed while the range cursor steps back, and the cursor is
				// then moved forward by period again so the bands are written at the bar whose
				// median was read.
				for (int j = sum; j < end + 1; j++) {
					double dataValue = ma.getValueAt(
							"Bollinger Band Median", range.offset);

					// Sum of squared deviations over the preceding bars
					double ssd = 0.0D;
					for (int p = 1; p < sum; p++) {
						ssd += (dataSeries.valueAt(range.offset) - dataValue)
								* (dataSeries.valueAt(range.offset) - dataValue);

						range.retreat();
					}

					int restored = range.offset + period;

					if (restored > 0) {
						range.offset = restored;
					}

					// Population standard deviation times the multiple. Example: with period 20, a
					// squared sum of 80 and deviations 2, sqrt(80 / 20) = 2 and the half-width is
					// 4, so a median of 100 gives a top of 104 and a bottom of 96.
					ssd = stdev * Math.sqrt(ssd / period);

					double topValue = ma.getValueAt("Bollinger Band Median",
							range.offset) + ssd;

					// An exception on the array write is swallowed, so that bar is simply left
					// unset.
					try {
						topSerie.values[range.offset] = topValue;
					} catch (Exception ex) {
					}

					double bottomValue = ma.getValueAt(
							"Bollinger Band Median", range.offset) - ssd;

					try {
						bottomSerie.values[range.offset] = bottomValue;
					} catch (Exception ex) {
					}

					range.advance();
				}

				// The bands join the moving-average collection, so output holds the median
				// together with the top and bottom series.
				ma.addSeries(topSerie);
				ma.addSeries(bottomSerie);

				// Resets the shared range cursor, which the loop moved, so later users start from
				// bar 1.
				range.offset = 1;
			}

			this.output = ma;

			break;
		case 1:
			super.calculate();

			// All four price series must exist; a missing one only logs and leaves output
			// unassigned by this path.
			if (this.inputs.findSeries("Open") == null) {
				Log.e("TAKeltnerChannel", "Data series 'Open' not found.");
			} else if (this.inputs.findSeries("High") == null) {
				Log.e("TAKeltnerChannel", "Data series 'High' not found.");
			} else if (this.inputs.findSeries("Low") == null) {
				Log.e("TAKeltnerChannel", "Data series 'Low' not found.");
			} else if (this.inputs.findSeries("Close") == null) {
				Log.e("TAKeltnerChannel", "Data series 'Close' not found.");
			} else {
				int period = this.period;

				if ((period == 0) || (period > this.maxPeriod)) {
					Log.e("TAKeltnerChannel", "Invalid period value "
							+ period);
					return;
				}

				int mode = this.maType;

				isValidMaType(mode);

				Span span = this.range;
				SeriesCollection data = this.inputs;
				double multiplier = this.deviations;

				SeriesCollection channel = new SeriesCollection();

				int count = span.amount;

				SeriesData topSerie = new SeriesData(count, "Indicator Top");
				SeriesData bottomSerie = new SeriesData(count,
						"Indicator Bottom");

				// Average true range: the true range of the inputs smoothed by a simple moving
				// average over period, used as the unit of the channel's half-width.
				SeriesData atr = IndicatorFactory.simpleMovingAverage(span,
						IndicatorFactory.trueRange(span, data, "atr")
								.findSeries("atr"), period, "atr")
						.findSeries("atr");

				SeriesData median = IndicatorFactory.movingAverage(span,
						data.findSeries("Close"), period, mode,
						"Indicator Median").findSeries("Indicator Median");

				// Example: a median of 50, an average true range of 1.5 and a multiplier of 2 give
				// a half-width of 3, so the top is 53 and the bottom 47.
				for (int i = 1; i < count + 1; i++) {
					double band = atr.valueAt(i) * multiplier;

					double upper = median.valueAt(i) + band;

					try {
						topSerie.values[i] = upper;
					} catch (Exception ex) {
					}

					double lower = median.valueAt(i) - band;

					try {
						bottomSerie.values[i] = lower;
					} catch (Exception ex) {
					}
				}

				// Only the top and bottom series go into the output; the median collection is not
				// included.
				channel.addSeries(topSerie);
				channel.addSeries(bottomSerie);

				this.output = channel;
			}

			break;
		default:
			super.calculate();

			if ((period == 0) || (period > this.maxPeriod)) {
				Log.e("TAMovingAverageEnvelope", "Invalid period value "
						+ period);
				return;
			}

			isValidMaType(maType);

			int mType = maType;
			double shift = deviations;

			// shift is a percentage of the median; for example, 5 puts the top 5% above it.
			if ((shift < 0.0F) || (shift > 100.0F)) {
				Log.e("TAMovingAverageEnvelope",
						"Invalid Standard Deviations value " + deviations
								+ ". Value should be in [0..100] range.");

				return;
			}

			SeriesCollection input2 = this.inputs;
			SeriesData dataSeries2 = input2.findSeries(input2
					.getFirstSeriesName());

			SeriesCollection result2 = new SeriesCollection();
			SeriesCollection ma2 = null;

			Span range2 = this.range;

			int periods = period;

			int bars = range2.amount;

			// Second round of checks: a failure only prints a message, and output becomes null.
			if ((mType <= 0) || (mType > 7)) {
				System.out
						.println("Bands.MovingAverageEnvelope: Invalid Moving Average Type");
			} else if ((periods <= 0) || (periods > bars)) {
				System.out
						.println("Bands.MovingAverageEnvelope: Invalid Periods");
			} else if ((shift < 0.0D) || (shift > 100.0D)) {
				System.out.println("Bands.MovingAverageEnvelope: Invalid Shift");
			} else {
				SeriesData topSerie = new SeriesData(bars,
						"Envelope Top");

				SeriesData bottomSerie = new SeriesData(bars,
						"Envelope Bottom");

				switch (mType) {
				case 1:
					ma2 = IndicatorFactory.simpleMovingAverage(
							range2, dataSeries2, periods, "Temp");
					break;
				case 2:
					ma2 = IndicatorFactory.exponentialMovingAverage(
							range2, dataSeries2, periods, "Temp");
					break;
				case 3:
					ma2 = IndicatorFactory.timeSeriesMovingAverage(
							range2, dataSeries2, periods, "Temp");
					break;
				case 4:
					ma2 = IndicatorFactory.variableMovingAverage(
							range2, dataSeries2, "Temp");
					break;
				case 5:
					ma2 = IndicatorFactory
							.triangularMovingAverage(range2,
									dataSeries2, periods, "Temp");
					break;
				case 6:
					ma2 = IndicatorFactory
							.weightedMovingAverage(range2,
									dataSeries2, periods, "Temp");
					break;
				case 7:
					ma2 = IndicatorFactory.adaptiveMovingAverage(
							range2, dataSeries2, periods, 0.65D, "Temp");
					break;
				default:
					ma2 = result2;
					break;
				}

				// Unlike the Bollinger path, the envelope covers every bar from 1 to the bar
				// count.
				range2.offset = 1;

				for (int i = 1; i < bars + 1; i++) {
					double dataValue = ma2.getValueAt("Temp",
							range2.offset);

					// Example: a moving average of 200 with shift 2.5 gives an offset of 5, so the
					// top is 205 and the bottom 195.
					double offset = dataValue * shift / 100;

					double upper = dataValue + offset;

					try {
						topSerie.values[range2.offset] = upper;
					} catch (Exception ex) {
					}

					double lower = dataValue - offset;

					try {
						bottomSerie.values[range2.offset] = lower;
					} catch (Exception ex) {
					}

					range2.advance();
				}

				ma2.addSeries(topSerie);
				ma2.addSeries(bottomSerie);

				// The working average series named Temp is dropped, so output holds only the two
				// envelope series.
				ma2.removeSeries("Temp");

				range2.offset = 1;
			}

			this.output = ma2;
		}
	}
}
