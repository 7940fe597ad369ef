/*
 * Runs a stop-and-reverse trailing stop over High and Low. It takes the initial direction from
 * bars 1 and 2, then for each bar from 2 to amount it moves the SAR toward the trend's extreme
 * point by the acceleration factor, flipping direction when the price crosses it. Results go to
 * one Indicator series. A missing series or a non-positive factor only logs an error.
 */
package app.chart;

import android.util.Log;

/**
 * Calculates parabolic SAR (stop and reverse) indicator.
 */
public final class ParabolicSarIndicator extends Indicator {
	/**
	 * minAf is both the starting factor and the step added on each new extreme; maxAf caps the
	 * factor.
	 */
	public float minAf;
	public float maxAf;

	public ParabolicSarIndicator(int period) {
		super(period);
	}

	@Override
	public void calculate() {
		super.calculate();

		SeriesData high = inputs.findSeries("High");
		SeriesData low = inputs.findSeries("Low");
		if (high == null) Log.e("TAParabolicSAR", "Data series 'High' not found.");
		else if (low == null) Log.e("TAParabolicSAR", "Data series 'Low' not found.");
		else if (minAf <= 0) Log.e("TAParabolicSAR", "Invalid MinAF value " + minAf +
					". Value should be greater then 0.");
		else if (maxAf <= 0) Log.e("TAParabolicSAR", "Invalid MaxAF value " + maxAf +
						". Value should be greater then 0.");
		else {
			Span range = this.range;
			double minAf = this.minAf;
			double maxAf = this.maxAf;

			SeriesCollection output = new SeriesCollection();
			SeriesData outputSeries = new SeriesData(range.amount, "Indicator");
			range.offset = 2;

			// fSAR1 tracks the extreme high of a long trend and fSAR2 the extreme low of a short
			// trend; the idle one is zeroed on reversal.
			double fSAR1 = 0;
			double fSAR2 = 0;
			int nTrendLong = 1;
			double fAF = minAf;

			fSAR1 = high.valueAt(1);
			fSAR2 = low.valueAt(1);
			double fSAR = 0;
			// If the high rose less than the low between bars 1 and 2, the trend starts short with
			// the SAR at bar 1's high; otherwise it starts long with the SAR at bar 1's low.
			if ((high.valueAt(2) - high.valueAt(1)) < (low.valueAt(2) - low.valueAt(1))) {
				nTrendLong = 0;
				fSAR = fSAR1;
			}
			else {
				nTrendLong = 1;
				fSAR = fSAR2;
			}

			for (int index = 2; index < range.amount + 1; index++) {
				double fHigh = 0, fLow = 0;
				if (nTrendLong == 1) {
					// SAR moves with the previous extreme point and acceleration factor
					double nextSAR1 = fSAR1;
					double nextAF = fAF;
					fHigh = high.valueAt(index);
					if (fHigh > fSAR1) {
						nextSAR1 = fHigh;
						// Each new extreme raises the factor by minAf, up to maxAf.
						if (fAF < maxAf) nextAF = Math.min(fAF + minAf, maxAf);
					}

					// SAR 10, extreme 12 and factor 0.02 give 10 + 2 * 0.02 = 10.04; the new
					// extreme and factor are kept only if the bar does not reverse the trend.
					fSAR = (fSAR1 - fSAR) * fAF + fSAR;
					fLow = low.valueAt(index);
					if (fLow < fSAR) {
						// trend reverses, SAR starts at the previous extreme point
						nTrendLong = 0;
						fAF = minAf;
						fSAR2 = fLow;
						fSAR = fSAR1;
						fSAR1 = 0;
					} else {
						fSAR1 = nextSAR1;
						fAF = nextAF;
					}
				} else if (nTrendLong == 0) {
					double nextSAR2 = fSAR2;
					double nextAF = fAF;
					fLow = low.valueAt(index);
					if (fLow < fSAR2) {
						nextSAR2 = fLow;
						if (fAF < maxAf) nextAF = Math.min(fAF + minAf, maxAf);
					}

					fSAR = (fSAR2 - fSAR) * fAF + fSAR;
					fHigh = high.valueAt(index);
					if (fHigh > fSAR) {
						nTrendLong = 1;
						fAF = minAf;
						fSAR1 = fHigh;
						fSAR = fSAR2;
						fSAR2 = 0;
					} else {
						fSAR2 = nextSAR2;
						fAF = nextAF;
					}
				}

				try {
					outputSeries.values[index] = fSAR;
				} catch (Exception e) { }

				range.advance();
			}

			// Resets the shared Span after the per-bar advances; output bar 1 is never written.
			range.offset = 1;

			output.addSeries(outputSeries);
			this.output = output;
		}
	}
}
