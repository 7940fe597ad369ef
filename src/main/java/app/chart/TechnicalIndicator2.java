/*
 * Computes one of six indicators over range, chosen by kind: 0 Chaikin volatility, 1 historical
 * volatility, 2 MACD histogram, 3 price oscillator, 4 standard deviation, and any other value the
 * ultimate oscillator. Each routine first calls the base calculate, then checks period, count and
 * maType, whose roles differ per routine, and most also check the input series they need. A failed
 * check logs under the routine's own tag and returns without assigning output, except the standard
 * deviation's count limit, which only logs. Result series are indexed from 1. Several routines
 * move the shared range.offset cursor and set it back to 1 when done.
 */
package app.chart;

import android.util.Log;

public final class TechnicalIndicator2 extends Indicator {
	public final int kind;
	/**
	 * These roles differ by routine. Chaikin uses period as its smoothing window, count as its
	 * rate-of-change lag and maType as its average kind. MACD uses count, maType and period as its
	 * short, long and signal cycles. The ultimate oscillator uses all three as windows.
	 */
	public int period, count, maType;

	public TechnicalIndicator2(int maxPeriod, int id) {
		super(maxPeriod);
		kind = id;
	}

	@Override
	public final void calculate() {
		// Any kind outside 0..4, negatives included, falls through to the ultimate oscillator.
		switch (kind) {
			case 0:	ChaikinVolatility(); break;
			case 1:	HistVol(); break;
			case 2:	MACDHist(); break;
			case 3:	PriceOSC(); break;
			case 4:	SMStdDev(); break;
			default:	UltimateOSC();
		}
	}

	private void ChaikinVolatility() {
		String msg = "Data series 'Open' not found.";
		// The base calculate runs before any check, so it runs even when validation fails.
		super.calculate();
		if (inputs.findSeries("Open") == null) {
			// msg already names the missing series
		} else if (inputs.findSeries("High") == null) {
			msg = "Data series 'High' not found.";
		} else if (inputs.findSeries("Low") == null) {
			msg = "Data series 'Low' not found.";
		} else if (inputs.findSeries("Close") == null) {
			msg = "Data series 'Close' not found.";
		} else if (period == 0 || period > maxPeriod) {
			msg = "Invalid period value " + period;
		} else if (count <= 0) {
			msg = "Invalid rate of change value " + count;
		} else if (maType < 1 || maType > 7) {
			msg = "Invalid moving average type " + maType;
		} else {

			final Span inputRange = range;
			final SeriesCollection inputSeries = inputs;
			final SeriesCollection outputSeries;
			final int iStartIndex = period;
			final int iNbElement = inputRange.amount;
			SeriesCollection vOutMALow = new SeriesCollection();
			outputSeries = new SeriesCollection();

			final String smaID = "HLMA";
			// The two literals are different objects, so the reference test is always true and the
			// name is always Indicator.
			final String maID = "Indicator" != "" ? "Indicator" : "ChaikinVolatility";
			SeriesData ad = new SeriesData(iNbElement, maID);
			SeriesData outReal = new SeriesData(iNbElement, "HL");

			// High-low range of each bar
			inputRange.offset = 1;
			// Fills the high-low spread for bars 1..amount at the cursor position. A store that
			// throws, such as one past the array end, is skipped and that slot keeps its old
			// value.
			for (int i = 1; i <= iNbElement; i++) {
				final int outNBElement = inputRange.offset;
				// For example, high 12 and low 9 give a spread of 3.
				double val = inputSeries.findSeries("High").valueAt(inputRange.offset) - inputSeries.findSeries("Low").valueAt(inputRange.offset);
				try { outReal.values[outNBElement] = val; } catch (Exception exc) {}
				inputRange.advance();
			}

			// Smooth the range with the selected moving average
			switch (maType) {
				case 1:
					vOutMALow = IndicatorFactory.simpleMovingAverage(inputRange, outReal, iStartIndex, smaID); break;
				case 2:
					vOutMALow = IndicatorFactory.exponentialMovingAverage(inputRange, outReal, iStartIndex, smaID); break;
				case 3:
					vOutMALow = IndicatorFactory.timeSeriesMovingAverage(inputRange, outReal, iStartIndex, smaID); break;
				case 4:
					// The variable average takes no window, so period has no effect on it.
					vOutMALow = IndicatorFactory.variableMovingAverage(inputRange, outReal, smaID); break;
				case 5:
					vOutMALow = IndicatorFactory.triangularMovingAverage(inputRange, outReal, iStartIndex, smaID); break;
				case 6:
					vOutMALow = IndicatorFactory.weightedMovingAverage(inputRange, outReal, iStartIndex, smaID); break;
				case 7:
					// The adaptive average receives a fixed 0.65 as an extra argument.
					vOutMALow = IndicatorFactory.adaptiveMovingAverage(inputRange, outReal, iStartIndex, 0.65, smaID); break;
			}

			// Apply ROC to the smoothed range
			double val = 0;
			// Output starts at count+1 so that the lagged index stays at 1 or more; earlier slots
			// of the result are never written.
			int startCount = count+1;
			if (count+1 > 0) {
				inputRange.offset = startCount;
			}
			for (int i = startCount; i < iNbElement+1; i++) {
				final int iPrevious = inputRange.offset - count;
				double dPrevious = vOutMALow.findSeries(smaID).valueAt(iPrevious);
				double dCurrent = vOutMALow.findSeries(smaID).valueAt(inputRange.offset);
				// Otherwise val is (current - previous) / previous * 100, so 2 then 2.5 gives 25.
				// If either value is 0, the previous val is stored again, starting from 0.
				if (dPrevious != 0 && dCurrent != 0) {
					val = (dPrevious - dCurrent) / dPrevious * -100.0;
				}
				try { ad.values[i] = val; } catch (Exception exc) {}
				inputRange.advance();
			}
			// The shared cursor goes back to 1 for the next user of range.
			inputRange.offset = 1;

			// Only the rate-of-change series is returned; the spread and smoothed series are
			// dropped.
			outputSeries.addSeries(ad);
			output = outputSeries;
			return;
		}
		Log.e("TAChaikinVolatility", msg);
	}

	/**
	 * Historical volatility: natural log ratios of consecutive closes, a standard deviation over period,
	 * then scaling by the square root of count. The first series in inputs is treated as the
	 * close.
	 */
	final void HistVol()
	{
		int index;
		SeriesCollection input = null, output = new SeriesCollection();
		SeriesData series;
		String msg;

		super.calculate();

		// A period of 0 or above maxPeriod, or a count of 0, is logged and returns before output
		// is touched.
		if (period == 0 || period > maxPeriod) {
			msg = "Invalid period value " + period;
			Log.e("TAHistoricalVolatility", msg);
			return;
		}

		if (count == 0) {
			msg = "Invalid Bar History value " + count;
			Log.e("TAHistoricalVolatility", msg);
			return;
		}

		// maType is passed as the fourth argument of the standard deviation.
		index = maType;
		input = inputs;
		// The first series is used as the close, whatever its name.
		final SeriesData inClose = input.findSeries(input.getFirstSeriesName());

		final Span range = this.range;
		series = new SeriesData(range.amount, "TEMP");

		// Starting at 2 gives every ratio a preceding close, and slot 1 stays unset. A previous
		// close of 0 gives an infinite or NaN log.
		for (int i = 2; i < range.amount+1; i++) {
			// For example, a close of 110 after 100 gives ln(1.1), about 0.0953.
			final double val = Math.log(inClose.valueAt(i) / inClose.valueAt(i-1));
			try {
				series.values[i] = val;
			} catch (Exception ex) {}
		}

		input = IndicatorFunctions.standardDeviation(range, series, period, index, 1, "STDV");
		for (int i = 2; i < range.amount+1; i++) {
			// The log returns are overwritten in place by the scaled deviation; a deviation of
			// 0.01 with count 100 gives 0.1. A negative count makes the square root NaN.
			final double val = Math.sqrt((double)count) * input.getValueAt("STDV", i);
			try {
				series.values[i] = val;
			} catch (Exception ex) {}
		}

		series.name = "Indicator";
		output.addSeries(series);
		this.output = output;
	}

	final void MACDHist()
	{
		SeriesData macdSeries, signalSeries, histogramSeries;
		String msg = "Data series 'Open' not found.", indoutName;
		final int iNbElement, iShortCycle, iLongCycle;
		int iSignalCycle;

		super.calculate();

		// count is the short cycle, maType the long one and period the signal cycle. For each, 0
		// or above maxPeriod is rejected, and equal short and long cycles are rejected.
		iShortCycle = count;
		iLongCycle = maType;
		iSignalCycle = period;

		if (inputs.findSeries("Open") == null) {
			// msg already names the missing series
		} else if (inputs.findSeries("High") == null) {
			msg = "Data series 'High' not found.";
		} else if (inputs.findSeries("Low") == null) {
			msg = "Data series 'Low' not found.";
		} else if (inputs.findSeries("Close") == null) {
			msg = "Data series 'Close' not found.";
		} else if (iLongCycle == 0 || iLongCycle > maxPeriod) {
			msg = "Invalid long cycle value " + iLongCycle;
		} else if (iShortCycle == 0 || iShortCycle > maxPeriod) {
			msg = "Invalid short cycle value " + iShortCycle;
		} else if (iSignalCycle == 0 || iSignalCycle > maxPeriod) {
			msg = "Invalid period value " + iSignalCycle;
		} else if (iShortCycle == iLongCycle) {
			msg = "Long Cycle cannot be the same as Short Cycle";
		} else {
			final Span inputRange = range;
			final SeriesCollection inputSeries = inputs;
			final SeriesCollection outputSeries = new SeriesCollection();
			// The two literals are different references, so the name is always Indicator.
			indoutName = "Indicator" == "" ? "MACD" : "Indicator";

			iNbElement = inputRange.amount;
			macdSeries = new SeriesData(iNbElement, indoutName);
			// fastEMA is built over the long cycle and slowEMA over the short one. Both name their
			// series EMA, inside separate collections.
			SeriesCollection fastEMA = IndicatorFactory.exponentialMovingAverage(inputRange, inputSeries.findSeries("Close"), iLongCycle, "EMA");
			SeriesCollection slowEMA = IndicatorFactory.exponentialMovingAverage(inputRange, inputSeries.findSeries("Close"), iShortCycle, "EMA");

			// Calculate the MACD Line by subtracting the 2 EMA.
			for (int i = 1; i < iNbElement+1; i++) {
				// The MACD line is the short EMA minus the long EMA; 105 and 103 give 2.
				final double val = slowEMA.getValueAt("EMA", i) - fastEMA.getValueAt("EMA", i);
				try {
					macdSeries.values[i] = val;
				} catch (Exception ex) {}
			}

			// Calculate the signal Line.
			SeriesCollection signalEMA = IndicatorFactory.exponentialMovingAverage(inputRange, macdSeries, iSignalCycle, "EMA");

			// The signal is the EMA of the MACD line over period, renamed IndicatorSignal.
			signalSeries = signalEMA.findSeries("EMA");
			signalSeries.name = indoutName + "Signal";

			// Calculate the MACD Historgram by substracting the signal Line from the MACD Line.
			histogramSeries = new SeriesData(iNbElement, indoutName);
			for (int i = 1; i < iNbElement+1; i++) {
				double val2 = macdSeries.valueAt(i), val3 = signalSeries.valueAt(i);
				// The histogram is MACD minus signal, so 2 and 1.5 give 0.5; it has the same name
				// as the MACD series.
				try { histogramSeries.values[i] = val2 - val3; } catch (Exception e) {}
			}
			inputRange.offset = 1;

			// Only the histogram is returned; the signal is removed from its own collection under
			// its new name.
			outputSeries.addSeries(histogramSeries);
			signalEMA.removeSeries(indoutName + "Signal");
			output = outputSeries;
			return;
		}
		Log.e("TAMACDHistogram", msg);
	}

	private void PriceOSC() {
		int iShortArrayIndex, iOutIdx, iTempInteger;
		String msg;
		super.calculate();
		// maType holds the long cycle and count the short one. maType must be above count and in
		// 3..maxPeriod, and count must be in 2..maxPeriod.
		iShortArrayIndex = maType;
		iOutIdx = count;
		if (iShortArrayIndex <= iOutIdx) {
			msg = "Short Cycle should be less then Long Cycle " + iShortArrayIndex;
		} else if (iShortArrayIndex < 3 || iShortArrayIndex > maxPeriod) {
			msg = "Invalid long cycle value " + iShortArrayIndex + ". Minimum value should be 3.";
		} else if (iOutIdx < 2 || iOutIdx > maxPeriod) {
			msg = "Invalid long cycle value " + iOutIdx + ". Minimum value should be 2.";
		} else {
			// period selects the average kind 1..7. Any other value leaves shortMA and longMA as
			// the empty collections created above.
			iTempInteger = period;
			isValidMaType(iTempInteger);
			SeriesCollection inputSeries = inputs;
			final SeriesData inCloseSeries = inputSeries.findSeries(inputSeries.getFirstSeriesName());
			final Span inputRange = range;
			final SeriesCollection output;
			SeriesCollection shortMA = new SeriesCollection();
			SeriesCollection longMA = new SeriesCollection();

			if (iShortArrayIndex <= iOutIdx)
			{
				System.out.println("ShortCycle must be less than LongCycle");
				output = null;
			}
			else
			{
				// The name is always Indicator, because the two literals are different references.
				String indOutName = "Indicator" != "" ? "Indicator" : "PriceOscillator";

				// Call the appropriate function to retrieve the 2 MA.
				switch (iTempInteger) {
					// shortMA is built over maType's window and longMA over count's, each under
					// the name MA.
					case 1:
						shortMA = IndicatorFactory.simpleMovingAverage(inputRange, inCloseSeries, iShortArrayIndex, "MA");
						longMA = IndicatorFactory.simpleMovingAverage(inputRange, inCloseSeries, iOutIdx, "MA");
						break;
					case 2:
						shortMA = IndicatorFactory.exponentialMovingAverage(inputRange, inCloseSeries, iShortArrayIndex, "MA");
						longMA = IndicatorFactory.exponentialMovingAverage(inputRange, inCloseSeries, iOutIdx, "MA");
						break;
					case 3:
						shortMA = IndicatorFactory.timeSeriesMovingAverage(inputRange, inCloseSeries, iShortArrayIndex, "MA");
						longMA = IndicatorFactory.timeSeriesMovingAverage(inputRange, inCloseSeries, iOutIdx, "MA");
						break;
					// The variable average uses neither window, so both collections get identical
					// arguments.
					case 4:
						shortMA = IndicatorFactory.variableMovingAverage(inputRange, inCloseSeries, "MA");
						longMA = IndicatorFactory.variableMovingAverage(inputRange, inCloseSeries, "MA");
						break;
					case 5:
						shortMA = IndicatorFactory.triangularMovingAverage(inputRange, inCloseSeries, iShortArrayIndex, "MA");
						longMA = IndicatorFactory.triangularMovingAverage(inputRange, inCloseSeries, iOutIdx, "MA");
						break;
					case 6:
						shortMA = IndicatorFactory.weightedMovingAverage(inputRange, inCloseSeries, iShortArrayIndex, "MA");
						longMA = IndicatorFactory.weightedMovingAverage(inputRange, inCloseSeries, iOutIdx, "MA");
						break;
					case 7:
						shortMA = IndicatorFactory.adaptiveMovingAverage(inputRange, inCloseSeries, iShortArrayIndex, 0.65, "MA");
						longMA = IndicatorFactory.adaptiveMovingAverage(inputRange, inCloseSeries, iOutIdx, 0.65, "MA");
						break;
				}

				final Span outRange = range;
				// start is the larger window, which the checks make maType; output begins one bar
				// after it.
				final int start = iShortArrayIndex > iOutIdx ? iShortArrayIndex : iOutIdx;
				final SeriesData outData = new SeriesData(outRange.amount, indOutName);

				if (start+1 > 0) {
					inputRange.offset = start+1;
				}
				for (int i = start+1; i < outRange.amount+1; i++) {
					double shortVal = shortMA.getValueAt("MA", inputRange.offset);
					double lngVal = longMA.getValueAt("MA", inputRange.offset);
					// shortMA 100 and longMA 102 give 2. A shortMA of 0 makes the double division
					// infinite or NaN.
					double val = (lngVal - shortVal) / shortVal * 100.0;
					final int idx = inputRange.offset;
					try {
						outData.values[idx] = val;
					} catch (Exception ex) {}
					inputRange.advance();
				}
				// The shared cursor goes back to 1 after the pass.
				inputRange.offset = 1;

				output = new SeriesCollection();
				output.addSeries(outData);
			}
			this.output = output;
			return;
		}
		Log.e("TAPriceOscillator", msg);
	}

	private void SMStdDev() {
		final int iStartIndex, nbDev, optInTimePeriod;
		String msg;
		super.calculate();
		// period is the window, rejected when it is 0 or above maxPeriod.
		iStartIndex = period;
		if (iStartIndex == 0 || iStartIndex > maxPeriod) {
			msg = "Invalid Period value " + iStartIndex;
		} else {
			// A count above 10 is logged, but the calculation still continues with it.
			if ((nbDev = count) > 10) {
				msg = "Invalid Standard Deviations value " + nbDev + ". Maximum value should be 10";
				Log.e("TAStandardDeviation", msg);
			}
			// maType is passed as the fifth argument. The source is the first input series, and
			// the result collection, with its series named Indicator, becomes output directly.
			optInTimePeriod = maType;
			isValidMaType(optInTimePeriod);
			SeriesCollection inputSeries = inputs;
			SeriesData inCloseSeries = inputSeries.findSeries(inputSeries.getFirstSeriesName());
			output = IndicatorFunctions.standardDeviation(range, inCloseSeries, iStartIndex, nbDev, optInTimePeriod, "Indicator");
			return;
		}
		Log.e("TAStandardDeviation", msg);
	}

	private void UltimateOSC() {
		int iLookbackBP, iLookbackTR;
		String msg;
		super.calculate();
		if (inputs.findSeries("High") == null) {
			msg = "Data series 'High' not found.";
		} else if (inputs.findSeries("Low") == null) {
			msg = "Data series 'Low' not found.";
		} else if (inputs.findSeries("Close") == null) {
			msg = "Data series 'Close' not found.";
		} else {
			// period, count and maType are the three windows. Each is rejected only when it is 0;
			// there is no maxPeriod limit.
			iLookbackBP = period;
			iLookbackTR = count;
			if (iLookbackBP == 0) {
				msg = "Invalid cycle1 value " + iLookbackBP;
			} else if (iLookbackTR == 0) {
				msg = "Invalid cycle1 value " + iLookbackTR;
			} else {
				final int firstCycle = maType;
				if (firstCycle == 0) {
					msg = "Invalid cycle1 value " + firstCycle;
				} else {
					final Span range = this.range;
					final SeriesCollection inputSeries = inputs;
					final SeriesCollection output = new SeriesCollection();
					String indOutName = "Indicator" != "" ? "Indicator" : "UltimateOscillator";

					final int iNbElement = range.amount;
					final SeriesData data = new SeriesData(iNbElement, indOutName);

					// The first output index is the largest window plus 2, so windows 7, 14 and 28
					// give 30; slots below it stay unset.
					int offset = iLookbackTR > iLookbackBP ? iLookbackTR : iLookbackBP;
					offset = firstCycle > offset ? firstCycle : offset;
					offset += 2;

					if (offset > 0) {
						range.offset = offset;
					}
					// Runs to amount+1 inclusive, with one output per pass.
					for (int i = offset; i < iNbElement + 2; i++) {
						// Buying pressure and true range summed over each of the three cycles
						int off = i - iLookbackBP;
						// Each window starts by moving the cursor back by that window's length,
						// but only when the result is above 0; otherwise the cursor stays where it
						// is.
						if (off > 0) {
							range.offset = off;
						}
						double buyingPressure1 = 0, trueRange1 = 0;
						for (int j = 1; j < iLookbackBP + 1; j++) {
							SeriesData series;
							int iTmp;
							// Buying pressure is close minus the lower of the low and the previous
							// close. Close 10, low 8 and previous close 9 give 2.
							if (inputSeries.findSeries("Low").valueAt(range.offset) < inputSeries.findSeries("Close").valueAt(range.offset - 1)) {
								series = inputSeries.findSeries("Low");
								iTmp = range.offset;
							} else {
								series = inputSeries.findSeries("Close");
								iTmp = range.offset - 1;
							}
							final double val = series.valueAt(iTmp);
							final double bp = inputSeries.findSeries("Close").valueAt(range.offset) - val;
							// True range is the largest of high-low, high minus previous close,
							// and previous close minus low. High 11, low 8 and previous close 12
							// give max(3, -1, 4) = 4.
							double tr = inputSeries.findSeries("High").valueAt(range.offset) - inputSeries.findSeries("Low").valueAt(range.offset);
							if (tr < inputSeries.findSeries("High").valueAt(range.offset) - inputSeries.findSeries("Close").valueAt(range.offset - 1)) {
								tr = inputSeries.findSeries("High").valueAt(range.offset) - inputSeries.findSeries("Close").valueAt(range.offset - 1);
							}
							if (tr < inputSeries.findSeries("Close").valueAt(range.offset - 1) - inputSeries.findSeries("Low").valueAt(range.offset)) {
								tr = inputSeries.findSeries("Close").valueAt(range.offset - 1) - inputSeries.findSeries("Low").valueAt(range.offset);
							}
							buyingPressure1 += bp;
							trueRange1 += tr;
							range.advance();
						}

						// The second window steps back count positions from where the first one
						// ended; the third window does the same with maType.
						off = range.offset - iLookbackTR;
						if (off > 0) {
							range.offset = off;
						}
						double buyingPressure2 = 0, trueRange2 = 0;
						for (int j = 1; j < iLookbackTR + 1; j++) {
							SeriesData series;
							int iTmp;
							if (inputSeries.findSeries("Low").valueAt(range.offset) < inputSeries.findSeries("Close").valueAt(range.offset - 1)) {
								series = inputSeries.findSeries("Low");
								iTmp = range.offset;
							} else {
								series = inputSeries.findSeries("Close");
								iTmp = range.offset - 1;
							}
							final double val = series.valueAt(iTmp);
							final double bp = inputSeries.findSeries("Close").valueAt(range.offset) - val;
							double tr = inputSeries.findSeries("High").valueAt(range.offset) - inputSeries.findSeries("Low").valueAt(range.offset);
							if (tr < inputSeries.findSeries("High").valueAt(range.offset) - inputSeries.findSeries("Close").valueAt(range.offset - 1)) {
								tr = inputSeries.findSeries("High").valueAt(range.offset) - inputSeries.findSeries("Close").valueAt(range.offset - 1);
							}
							if (tr < inputSeries.findSeries("Close").valueAt(range.offset - 1) - inputSeries.findSeries("Low").valueAt(range.offset)) {
								tr = inputSeries.findSeries("Close").valueAt(range.offset - 1) - inputSeries.findSeries("Low").valueAt(range.offset);
							}
							buyingPressure2 += bp;
							trueRange2 += tr;
							range.advance();
						}

						off = range.offset - firstCycle;
						if (off > 0) {
							range.offset = off;
						}
						double buyingPressure3 = 0, trueRange3 = 0;
						for (int j = 1; j < firstCycle + 1; j++) {
							SeriesData series;
							int iTmp;
							if (inputSeries.findSeries("Low").valueAt(range.offset) < inputSeries.findSeries("Close").valueAt(range.offset - 1)) {
								series = inputSeries.findSeries("Low");
								iTmp = range.offset;
							} else {
								series = inputSeries.findSeries("Close");
								iTmp = range.offset - 1;
							}
							final double val = series.valueAt(iTmp);
							final double bp = inputSeries.findSeries("Close").valueAt(range.offset) - val;
							double tr = inputSeries.findSeries("High").valueAt(range.offset) - inputSeries.findSeries("Low").valueAt(range.offset);
							if (tr < inputSeries.findSeries("High").valueAt(range.offset) - inputSeries.findSeries("Close").valueAt(range.offset - 1)) {
								tr = inputSeries.findSeries("High").valueAt(range.offset) - inputSeries.findSeries("Close").valueAt(range.offset - 1);
							}
							if (tr < inputSeries.findSeries("Close").valueAt(range.offset - 1) - inputSeries.findSeries("Low").valueAt(range.offset)) {
								tr = inputSeries.findSeries("Close").valueAt(range.offset - 1) - inputSeries.findSeries("Low").valueAt(range.offset);
							}
							buyingPressure3 += bp;
							trueRange3 += tr;
							range.advance();
						}
						// One retreat after the third window sets the cursor used as the output
						// slot.
						range.retreat();

						// The period window's ratio is weighted 4, count's 2 and maType's 1, then
						// the sum is divided by 7 and scaled to 100. Ratios 0.6, 0.5 and 0.4 give
						// (2.4 + 1.0 + 0.4) / 7 * 100 ≈ 54.29. A true range sum of 0 gives an
						// infinite or NaN value.
						double totaltrueRange = (buyingPressure3 / trueRange3 + (buyingPressure2 / trueRange2 * 2.0 + buyingPressure1 / trueRange1 * 4.0)) / 7.0 * 100.0;
						final int idx = range.offset;
						try {
							data.values[idx] = totaltrueRange;
						} catch (Exception e) {}
						range.advance();
					}
					// The shared cursor goes back to 1 after the pass.
					range.offset = 1;
					output.addSeries(data);
					this.output = output;
					return;
				}
			}
		}
		Log.e("TAUltimateOscillator", msg);
	}
}
