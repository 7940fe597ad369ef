package app.chart;

/**
 * Moving averages and the other building blocks of the indicator engines. Series are 1-based like
 * SeriesData: each function reads bars 1 to span.amount and returns a new collection holding one
 * series named by its last argument (linearRegression, aroon, createMacd and elderRay hold more,
 * named as each says). Bars before a full window stay 0, and span.offset is left at 1.
 */
public final class IndicatorFactory {

	/**
	 * Moving average of the type that every "MA Type" parameter holds: 1 SMA, 2 EMA, 3 time series,
	 * 4 variable, 5 triangular, 6 weighted, 7 VIDYA. Any other type gives an empty collection.
	 */
	public static SeriesCollection movingAverage(Span span, SeriesData data, int periods, int maType, String name) {
		switch (maType) {
		case 1:
			return simpleMovingAverage(span, data, periods, name);
		case 2:
			return exponentialMovingAverage(span, data, periods, name);
		case 3:
			return timeSeriesMovingAverage(span, data, periods, name);
		case 4:
			return variableMovingAverage(span, data, name);
		case 5:
			return triangularMovingAverage(span, data, periods, name);
		case 6:
			return weightedMovingAverage(span, data, periods, name);
		case 7:
			return adaptiveMovingAverage(span, data, periods, 0.65, name);
		default:
			return new SeriesCollection();
		}
	}

	// Mean of the last periods values, from bar periods on.
	public static SeriesCollection simpleMovingAverage(Span span, SeriesData data, int periods, String name) {
		final int size = span.amount;
		SeriesData out = new SeriesData(size, name);
		for (int i = periods; i < size + 1; i++) {
			double sum = 0;
			for (int j = i - periods + 1; j < i + 1; j++)
				sum += data.valueAt(j);
			out.values[i] = sum / periods;
		}
		return collect(span, out);
	}

	// Starts at bar 1 with the value itself, then moves 2 / (periods + 1) of the way to each value.
	public static SeriesCollection exponentialMovingAverage(Span span, SeriesData data, int periods, String name) {
		final int size = span.amount;
		SeriesData out = new SeriesData(size, name);
		double ema = data.valueAt(1);
		for (int i = 1; i < size + 1; i++) {
			ema += 2.0 / (periods + 1) * (data.valueAt(i) - ema);
			out.values[i] = ema;
		}
		return collect(span, out);
	}

	// The end point of the least-squares line through the last periods values.
	public static SeriesCollection timeSeriesMovingAverage(Span span, SeriesData data, int periods, String name) {
		final int size = span.amount;
		SeriesData out = new SeriesData(size, name);
		for (int i = periods; i < size + 1; i++) {
			double[] line = fitLine(data, i, periods);
			out.values[i] = line[0] + line[1] * (periods - 1);
		}
		return collect(span, out);
	}

	/**
	 * Chande's variable moving average: an exponential average over 9 bars whose step is scaled by
	 * the absolute 9-bar Chande momentum, |up - down| / (up + down). It starts at bar 9 with the
	 * value itself.
	 */
	public static SeriesCollection variableMovingAverage(Span span, SeriesData data, String name) {
		final int periods = 9;
		final int size = span.amount;
		SeriesData out = new SeriesData(size, name);
		double vma = data.valueAt(periods);
		if (size >= periods)
			out.values[periods] = vma;
		for (int i = periods + 1; i < size + 1; i++) {
			double up = 0, down = 0;
			for (int j = i - periods + 1; j < i + 1; j++) {
				double change = data.valueAt(j) - data.valueAt(j - 1);
				if (change > 0)
					up += change;
				else
					down -= change;
			}
			double ratio = up + down == 0 ? 0 : Math.abs(up - down) / (up + down);
			vma += 2.0 / (periods + 1) * ratio * (data.valueAt(i) - vma);
			out.values[i] = vma;
		}
		return collect(span, out);
	}

	// A simple average of a simple average, (periods + 1) / 2 and periods / 2 + 1 bars long, so the
	// weights rise and fall across periods bars. Bars before periods stay 0.
	public static SeriesCollection triangularMovingAverage(Span span, SeriesData data, int periods, String name) {
		final int size = span.amount;
		SeriesData first = simpleMovingAverage(span, data, (periods + 1) / 2, name).findSeries(name);
		SeriesData out = simpleMovingAverage(span, first, periods / 2 + 1, name).findSeries(name);
		for (int i = 1; i < periods && i < size + 1; i++)
			out.values[i] = 0;
		return collect(span, out);
	}

	// Weights 1 to periods, the newest value weighing most.
	public static SeriesCollection weightedMovingAverage(Span span, SeriesData data, int periods, String name) {
		final int size = span.amount;
		SeriesData out = new SeriesData(size, name);
		final double weights = periods * (periods + 1) / 2.0;
		for (int i = periods; i < size + 1; i++) {
			double sum = 0;
			for (int j = 0; j < periods; j++)
				sum += (periods - j) * data.valueAt(i - j);
			out.values[i] = sum / weights;
		}
		return collect(span, out);
	}

	/**
	 * VIDYA: starts at bar periods with the value itself, then moves scale * R-squared of the last
	 * periods values of the way to each value, so it follows trends and holds still in noise.
	 */
	public static SeriesCollection adaptiveMovingAverage(Span span, SeriesData data, int periods, double scale, String name) {
		final int size = span.amount;
		SeriesData out = new SeriesData(size, name);
		double vidya = data.valueAt(periods);
		for (int i = periods; i < size + 1; i++) {
			vidya += scale * fitLine(data, i, periods)[2] * (data.valueAt(i) - vidya);
			out.values[i] = vidya;
		}
		return collect(span, out);
	}

	/**
	 * Least-squares line through the periods values ending at bar i, x = 0 for the oldest one.
	 * Returns intercept, slope and R-squared; a flat window has R-squared 0.
	 */
	private static double[] fitLine(SeriesData data, int i, int periods) {
		double sumX = 0, sumY = 0, sumXY = 0, sumXX = 0, sumYY = 0;
		for (int x = 0; x < periods; x++) {
			double y = data.valueAt(i - periods + 1 + x);
			sumX += x;
			sumY += y;
			sumXY += x * y;
			sumXX += x * x;
			sumYY += y * y;
		}
		double sxx = periods * sumXX - sumX * sumX;
		double sxy = periods * sumXY - sumX * sumY;
		double syy = periods * sumYY - sumY * sumY;
		double slope = sxx == 0 ? 0 : sxy / sxx;
		double r2 = sxx == 0 || syy == 0 ? 0 : sxy * sxy / (sxx * syy);
		return new double[] { (sumY - slope * sumX) / periods, slope, r2 };
	}

	/**
	 * Regression over the last periods values: "Forecast" (the line one bar ahead), "Intercept"
	 * (its value at the oldest bar), "RSquared" and "Slope".
	 */
	public static SeriesCollection linearRegression(Span span, SeriesData data, int periods) {
		final int size = span.amount;
		SeriesData forecast = new SeriesData(size, "Forecast");
		SeriesData intercept = new SeriesData(size, "Intercept");
		SeriesData rSquared = new SeriesData(size, "RSquared");
		SeriesData slope = new SeriesData(size, "Slope");
		for (int i = periods; i < size + 1; i++) {
			double[] line = fitLine(data, i, periods);
			forecast.values[i] = line[0] + line[1] * periods;
			intercept.values[i] = line[0];
			rSquared.values[i] = line[2];
			slope.values[i] = line[1];
		}
		SeriesCollection result = collect(span, forecast);
		result.addSeries(intercept);
		result.addSeries(rSquared);
		result.addSeries(slope);
		return result;
	}

	/**
	 * "Aroon Up" and "Aroon Down": 100 * (periods - bars since the highest high, or the lowest low)
	 * / periods over the last periods + 1 bars; "Aroon Oscillator" is up minus down.
	 */
	public static SeriesCollection aroon(Span span, SeriesCollection inputs, int periods) {
		final int size = span.amount;
		SeriesData high = inputs.findSeries("High");
		SeriesData low = inputs.findSeries("Low");
		SeriesData up = new SeriesData(size, "Aroon Up");
		SeriesData down = new SeriesData(size, "Aroon Down");
		SeriesData oscillator = new SeriesData(size, "Aroon Oscillator");
		for (int i = periods + 1; i < size + 1; i++) {
			int highest = i, lowest = i;
			for (int j = i - 1; j >= i - periods; j--) {
				if (high.valueAt(j) > high.valueAt(highest))
					highest = j;
				if (low.valueAt(j) < low.valueAt(lowest))
					lowest = j;
			}
			up.values[i] = 100.0 * (periods - (i - highest)) / periods;
			down.values[i] = 100.0 * (periods - (i - lowest)) / periods;
			oscillator.values[i] = up.values[i] - down.values[i];
		}
		SeriesCollection result = collect(span, up);
		result.addSeries(down);
		result.addSeries(oscillator);
		return result;
	}

	// The larger of high and previous close less the smaller of low and previous close; bar 1 is
	// its high less its low.
	public static SeriesCollection trueRange(Span span, SeriesCollection inputs, String name) {
		final int size = span.amount;
		SeriesData high = inputs.findSeries("High");
		SeriesData low = inputs.findSeries("Low");
		SeriesData close = inputs.findSeries("Close");
		SeriesData out = new SeriesData(size, name);
		for (int i = 1; i < size + 1; i++) {
			double top = high.valueAt(i), bottom = low.valueAt(i);
			if (i > 1) {
				top = Math.max(top, close.valueAt(i - 1));
				bottom = Math.min(bottom, close.valueAt(i - 1));
			}
			out.values[i] = top - bottom;
		}
		return collect(span, out);
	}

	/**
	 * Wilder's running sum of the true range, kept as an average like the DM sums of the directional
	 * movement system: from bar 2 on it moves 1 / periods of the way to each value.
	 */
	public static SeriesCollection rangeSum(SeriesData data, int periods, String name) {
		SeriesData out = new SeriesData(data.maxIndex, name);
		for (int i = 2; i < data.maxIndex + 1; i++)
			out.values[i] = out.values[i - 1] + (data.valueAt(i) - out.values[i - 1]) / periods;
		SeriesCollection result = new SeriesCollection();
		result.addSeries(out);
		return result;
	}

	/**
	 * Welles Wilder smoothing: the simple average of the first periods values at bar periods, then
	 * (previous * (periods - 1) + value) / periods.
	 */
	public static SeriesCollection create(SeriesData data, int periods, String name) {
		SeriesData out = new SeriesData(data.maxIndex, name);
		double smooth = 0;
		for (int i = 1; i < data.maxIndex + 1; i++) {
			if (i < periods) {
				smooth += data.valueAt(i);
			} else {
				smooth = i == periods ? (smooth + data.valueAt(i)) / periods : (smooth * (periods - 1) + data.valueAt(i)) / periods;
				out.values[i] = smooth;
			}
		}
		SeriesCollection result = new SeriesCollection();
		result.addSeries(out);
		return result;
	}

	/**
	 * Wilder's swing index from bar 2: 50 * (C - Cp + (C - O) / 2 + (Cp - Op) / 4) / R * K / limit,
	 * with K the larger of |H - Cp| and |L - Cp| and R the range term chosen by the largest of
	 * |H - Cp|, |L - Cp| and H - L. A zero R gives 0.
	 */
	public static SeriesCollection create(Span span, SeriesCollection inputs, double limitMove, String name) {
		final int size = span.amount;
		SeriesData out = new SeriesData(size, name);
		for (int i = 2; i < size + 1; i++) {
			double open = inputs.getValueAt("Open", i), high = inputs.getValueAt("High", i);
			double low = inputs.getValueAt("Low", i), close = inputs.getValueAt("Close", i);
			double prevOpen = inputs.getValueAt("Open", i - 1), prevClose = inputs.getValueAt("Close", i - 1);
			double a = Math.abs(high - prevClose), b = Math.abs(low - prevClose), c = high - low;
			double d = Math.abs(prevClose - prevOpen);
			double r = a >= b && a >= c ? a - b / 2 + d / 4 : b >= a && b >= c ? b - a / 2 + d / 4 : c + d / 4;
			if (r != 0)
				out.values[i] = 50 * (close - prevClose + (close - open) / 2 + (prevClose - prevOpen) / 4) / r * Math.max(a, b) / limitMove;
		}
		return collect(span, out);
	}

	// A band line: the triangular average of the series, shifted by factor percent, up for a "Top"
	// band and down for a "Bottom" one; a median stays on the average.
	public static SeriesCollection createBands(Span span, SeriesData data, int periods, double factor, String name) {
		SeriesCollection bands = triangularMovingAverage(span, data, periods, name);
		double scale = 1 + (name.endsWith("Top") ? factor : name.endsWith("Bottom") ? -factor : 0) / 100;
		SeriesData band = bands.findSeries(name);
		for (int i = 1; i < span.amount + 1; i++)
			band.values[i] *= scale;
		return bands;
	}

	/**
	 * MACD: the short-cycle average less the long-cycle one, from the longer cycle on, as name, and
	 * its signal-period average as name + "Signal", all of one moving average type.
	 */
	public static SeriesCollection createMacd(Span span, SeriesData data, int signal, int longCycle, int shortCycle, int maType, String name) {
		final int size = span.amount;
		SeriesData shortMa = movingAverage(span, data, shortCycle, maType, "MA").findSeries("MA");
		SeriesData longMa = movingAverage(span, data, longCycle, maType, "MA").findSeries("MA");
		SeriesData macd = new SeriesData(size, name);
		for (int i = Math.max(shortCycle, longCycle); i < size + 1; i++)
			macd.values[i] = shortMa.valueAt(i) - longMa.valueAt(i);
		SeriesCollection result = collect(span, macd);
		SeriesData signalLine = movingAverage(span, macd, signal, maType, name + "Signal").findSeries(name + "Signal");
		result.addSeries(signalLine);
		return result;
	}

	/**
	 * Elder ray: "Bull Power" is the high and "Bear Power" the low less the moving average of the
	 * close, from bar periods on.
	 */
	public static SeriesCollection elderRay(Span span, SeriesCollection inputs, int periods, int maType) {
		final int size = span.amount;
		SeriesData ma = movingAverage(span, inputs.findSeries("Close"), periods, maType, "MA").findSeries("MA");
		SeriesData bull = new SeriesData(size, "Bull Power");
		SeriesData bear = new SeriesData(size, "Bear Power");
		for (int i = periods; i < size + 1; i++) {
			bull.values[i] = inputs.getValueAt("High", i) - ma.valueAt(i);
			bear.values[i] = inputs.getValueAt("Low", i) - ma.valueAt(i);
		}
		SeriesCollection result = collect(span, bear);
		result.addSeries(bull);
		return result;
	}

	private static SeriesCollection collect(Span span, SeriesData out) {
		span.offset = 1;
		SeriesCollection result = new SeriesCollection();
		result.addSeries(out);
		return result;
	}
}
