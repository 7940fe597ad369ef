/*
 * Computes a stochastic momentum index from the High, Low and Close inputs and stores a %D series
 * and a %K series in output. It first checks that the inputs exist and that every period is
 * nonzero and at most maxPeriod. It then builds the highest high and lowest low over kPeriod, and
 * for each bar the high-low range and the close's distance from the range midpoint. Both series
 * are smoothed in place, first over kSmoothPeriod and then over doubleSmoothPeriod. %K is 100
 * times the distance over half the range, and %D is a moving average of %K.
 */
package app.chart;

import android.util.Log;

public final class StochasticMomentumIndex extends Indicator {

	@Override
	public final void calculate() {
		super.calculate();
		
		if( this.inputs.findSeries("High") == null ) {
			Log.e("TAStochasticMomentumIndex", "Data series 'High' not found.");
			return;
		}
		if( this.inputs.findSeries("Low") == null ) {
			Log.e("TAStochasticMomentumIndex", "Data series 'Low' not found.");
			return;
		}
		if( this.inputs.findSeries("Close") == null ) {
			Log.e("TAStochasticMomentumIndex", "Data series 'Close' not found.");
			return;
		}
		
		// Each period must be nonzero and no larger than maxPeriod; the first one that fails logs
		// its name and returns, with output not reassigned.
		int period = kPeriod;
		if( period == 0 || period > this.maxPeriod ) {
			LogUtil.logError("Invalid %K Period value ", period, "TAStochasticMomentumIndex");
			return;
		}
		
		period = kSmoothPeriod;
		if( period == 0 || period > this.maxPeriod ) {
			LogUtil.logError("Invalid %K Smoothing Period value ", period, "TAStochasticMomentumIndex");
			return;
		}

		period = doubleSmoothPeriod;
		if( period == 0 || period > this.maxPeriod ) {
			LogUtil.logError("Invalid %D Double Smoothing Periods value ", period, "TAStochasticMomentumIndex");
			return;
		}

		period = dPeriod;
		if( period == 0 || period > this.maxPeriod ) {
			LogUtil.logError("Invalid %D Period value ", period, "TAStochasticMomentumIndex");
			return;
		}

		isValidMaType(kSmoothingType);
		isValidMaType(dSmoothingType);
		
		
		// size is the bar count of the range. The working arrays are size+1 long because bars are
		// indexed from 1, and slot 0 is unused.
		Span vRange = this.range;
		int size = vRange.amount;
		SeriesCollection in = this.inputs;
		SeriesCollection result = new SeriesCollection();
		int kSmooth = kSmoothPeriod;
		
		
		int idx;

		int hPeriod = kPeriod;

		SeriesData K, D;
		SeriesCollection sm;

		K = new SeriesData(size, "%K");
		// highestValue returns a collection; only its HHV series is copied into hihi.
		sm = IndicatorFunctions.highestValue(vRange,
				in.findSeries("High"), hPeriod, "HHV");
		double hihi[] = new double[size + 1];
		String dd[] = new String[size + 1];

		// The labelled block lets a failed lookup skip the copy, which leaves hihi all zeros.
		hhvCopy:
		if (sm.indexOfSeries("HHV") >= 0) {
			SeriesData aaa;
			try {
				aaa = ((SeriesData[]) sm.data)[sm.indexOfSeries("HHV")];
			} catch (Exception ex) {
				break hhvCopy;
			}
			// Copies run from index 1 to the HHV series' maxIndex; a write past the end of hihi is
			// swallowed by the inner catch.
			for (int i = 1; i != aaa.maxIndex + 1; i++) {
				double jjj = aaa.valueAt(i);
				try {
					hihi[i] = jjj;
				} catch (Exception ex) {
				}
			}
		}

		// The same copy for the lowest lows fills lilo, again all zeros if the LLV lookup fails.
		sm = IndicatorFunctions.lowestValue(vRange, in.findSeries("Low"),
				hPeriod, "LLV");
		double lilo[] = new double[size + 1];
		String dl[] = new String[size + 1];

		llvCopy:
		if (sm.indexOfSeries("LLV") >= 0) {
			SeriesData aaa;
			try {
				aaa = ((SeriesData[]) sm.data)[sm.indexOfSeries("LLV")];
			} catch (Exception ex) {
				break llvCopy;
			}
			for (int i = 1; i != aaa.maxIndex + 1; i++) {
				double jjj = aaa.valueAt(i);
				try {
					lilo[i] = jjj;
				} catch (Exception ex) {
				}
			}
		}

		// hhll[i] is the high-low range; for example, HHV 110 and LLV 90 give 20.
		SeriesData hhll = new SeriesData(size, "HHLL");
		double aa = 0;
		for (int i = 1; i != size + 1; i++) {
			double ll = -1;
			try {
				try {
					aa = hihi[i];
				} catch (Exception ex) {
					aa = -1;
				}
				try {
					ll = lilo[i];
				} catch (Exception ex) {
				}
				aa -= ll;
				hhll.values[i] = aa;
			} catch (Exception ex) {
			}
		}

		// chhll[i] is the close's distance from the range midpoint: close 104 with HHV 110 and LLV
		// 90 gives 104 - 100 = 4.
		SeriesData chhll = new SeriesData(size, "CHHLL");
		for (int i = 1; i != size + 1; i++) {
			double abc = in.getValueAt("Close", i);
			double hh = -1;
			try {
				hh = hihi[i];
			} catch (Exception ex) {
			}
			double ll = -1;
			try {
				ll = lilo[i];
			} catch (Exception ex) {
			}
			// Before the window is full HHV and LLV are 0, and the close then counts as 0 too.
			aa = hh == 0 && ll == 0 ? 0 : abc - ((hh + ll) * 0.5);
			try {
				chhll.values[i] = aa;
			} catch (Exception ex) {
			}
		}

		SeriesCollection datas;

		// Smooths the midpoint distance with the %K smoothing average. fillFromSeries copies the
		// averaged CHHLL series back into chhll, so the next pass works on values that are already
		// smoothed.
		if (kSmooth > 1) {
			idx = kSmoothingType;
			// Type 0, or any value outside 1 to 7, gives no result, which logs and abandons the
			// calculation. Type 4 takes no period.
			switch (idx) {
			case 0:
				datas = null;
				break;
			case 1:
				datas = IndicatorFactory.simpleMovingAverage(vRange, chhll, kSmooth,
						"CHHLL");
				break;
			case 2:
				datas = IndicatorFactory.exponentialMovingAverage(vRange, chhll, kSmooth,
						"CHHLL");
				break;
			case 3:
				datas = IndicatorFactory.timeSeriesMovingAverage(vRange, chhll, kSmooth,
						"CHHLL");
				break;
			case 4:
				datas = IndicatorFactory.variableMovingAverage(vRange, chhll, "CHHLL");
				break;
			case 5:
				datas = IndicatorFactory.triangularMovingAverage(vRange, chhll, kSmooth,
						"CHHLL");
				break;
			case 6:
				datas = IndicatorFactory.weightedMovingAverage(vRange, chhll, kSmooth,
						"CHHLL");
				break;
			case 7:
				datas = IndicatorFactory.adaptiveMovingAverage(vRange, chhll, kSmooth, 0.65,
						"CHHLL");
				break;
			default:
				datas = null;
				break;
			}
			if (datas == null) {
				LogUtil.logError("Invalid %K Smoothing Type value ", kSmoothingType, "TAStochasticMomentumIndex");
				return;
			}
			datas.fillFromSeries(chhll, "CHHLL");
		}
		// The second pass averages the smoothed chhll again over doubleSmoothPeriod, still using
		// kSmoothingType.
		if (doubleSmoothPeriod > 1) {
			idx = kSmoothingType;
			switch (idx) {
			case 0:
				datas = null;
				break;
			case 1:
				datas = IndicatorFactory.simpleMovingAverage(vRange, chhll, doubleSmoothPeriod,
						"CHHLL");
				break;
			case 2:
				datas = IndicatorFactory.exponentialMovingAverage(vRange, chhll, doubleSmoothPeriod,
						"CHHLL");
				break;
			case 3:
				datas = IndicatorFactory.timeSeriesMovingAverage(vRange, chhll, doubleSmoothPeriod,
						"CHHLL");
				break;
			case 4:
				datas = IndicatorFactory.variableMovingAverage(vRange, chhll, "CHHLL");
				break;
			case 5:
				datas = IndicatorFactory.triangularMovingAverage(vRange, chhll, doubleSmoothPeriod,
						"CHHLL");
				break;
			case 6:
				datas = IndicatorFactory.weightedMovingAverage(vRange, chhll, doubleSmoothPeriod,
						"CHHLL");
				break;
			case 7:
				datas = IndicatorFactory.adaptiveMovingAverage(vRange, chhll, doubleSmoothPeriod,
						0.65, "CHHLL");
				break;
			default:
				datas = null;
				break;
			}

			if (datas == null) {
				LogUtil.logError("Invalid %K Smoothing Type value ", kSmoothingType, "TAStochasticMomentumIndex");
				return;
			}
			datas.fillFromSeries(chhll, "CHHLL");
		}
		// The range series gets the same two passes as the distance, so numerator and denominator
		// are smoothed alike.
		if (kSmooth > 1) {
			idx = kSmoothingType;
			switch (idx) {
			case 0:
				datas = null;
				break;
			case 1:
				datas = IndicatorFactory.simpleMovingAverage(vRange, hhll, kSmooth, "HHLL");
				break;
			case 2:
				datas = IndicatorFactory.exponentialMovingAverage(vRange, hhll, kSmooth, "HHLL");
				break;
			case 3:
				datas = IndicatorFactory.timeSeriesMovingAverage(vRange, hhll, kSmooth, "HHLL");
				break;
			case 4:
				datas = IndicatorFactory.variableMovingAverage(vRange, hhll, "HHLL");
				break;
			case 5:
				datas = IndicatorFactory.triangularMovingAverage(vRange, hhll, kSmooth, "HHLL");
				break;
			case 6:
				datas = IndicatorFactory.weightedMovingAverage(vRange, hhll, kSmooth, "HHLL");
				break;
			case 7:
				datas = IndicatorFactory.adaptiveMovingAverage(vRange, hhll, kSmooth, 0.65,
						"HHLL");
				break;
			default:
				datas = null;
				break;
			}
			if (datas == null) {
				LogUtil.logError("Invalid %K Smoothing Type value ", kSmoothingType, "TAStochasticMomentumIndex");
				return;
			}
			datas.fillFromSeries(hhll, "HHLL");

		}
		if (doubleSmoothPeriod > 1) {
			idx = kSmoothingType;
			switch (idx) {
			case 0:
				datas = null;
				break;
			case 1:
				datas = IndicatorFactory.simpleMovingAverage(vRange, hhll, doubleSmoothPeriod,
						"HHLL");
				break;
			case 2:
				datas = IndicatorFactory.exponentialMovingAverage(vRange, hhll, doubleSmoothPeriod,
						"HHLL");
				break;
			case 3:
				datas = IndicatorFactory.timeSeriesMovingAverage(vRange, hhll, doubleSmoothPeriod,
						"HHLL");
				break;
			case 4:
				datas = IndicatorFactory.variableMovingAverage(vRange, hhll, "HHLL");
				break;
			case 5:
				datas = IndicatorFactory.triangularMovingAverage(vRange, hhll, doubleSmoothPeriod,
						"HHLL");
				break;
			case 6:
				datas = IndicatorFactory.weightedMovingAverage(vRange, hhll, doubleSmoothPeriod,
						"HHLL");
				break;
			case 7:
				datas = IndicatorFactory.adaptiveMovingAverage(vRange, hhll, doubleSmoothPeriod,
						0.65, "HHLL");
				break;
			default:
				datas = null;
				break;
			}
			if (datas == null) {
				LogUtil.logError("Invalid %K Smoothing Type value ", kSmoothingType, "TAStochasticMomentumIndex");
				return;
			}
			datas.fillFromSeries(hhll, "HHLL");
		}

		// Bars up to kPeriod keep K's initial values. From kPeriod+1 on, %K = 100 * distance /
		// (range / 2), so a distance of 4 over a range of 20 gives 40.
		for (int i = hPeriod + 1; i < size + 1; i++) {
			// Before smoothing, a close inside its high-low range gives a distance of at most half
			// the range either way, so %K falls between -100 and 100.
			double smi = chhll.valueAt(i);
			double ssmm = hhll.valueAt(i) * 0.5;
			// on a zero range the previous value is carried over
			if (ssmm != 0) {
				aa = (smi / ssmm) * 100;
			}
			try {
				K.values[i] = aa;
			} catch (Exception ex) {
			}
		}

		period = dPeriod;
		// With dPeriod 1, no %D series is made and output holds only %K.
		if (period > 1) {
			idx = dSmoothingType;
			// %D uses its own dSmoothingType and dPeriod, with the same type switch as the %K
			// passes.
			switch (idx) {
			case 0:
				datas = null;
				break;
			case 1:
				datas = IndicatorFactory.simpleMovingAverage(vRange, K, dPeriod, "%D");
				break;
			case 2:
				datas = IndicatorFactory.exponentialMovingAverage(vRange, K, dPeriod, "%D");
				break;
			case 3:
				datas = IndicatorFactory.timeSeriesMovingAverage(vRange, K, dPeriod, "%D");
				break;
			case 4:
				datas = IndicatorFactory.variableMovingAverage(vRange, K, "%D");
				break;
			case 5:
				datas = IndicatorFactory.triangularMovingAverage(vRange, K, dPeriod, "%D");
				break;
			case 6:
				datas = IndicatorFactory.weightedMovingAverage(vRange, K, dPeriod, "%D");
				break;
			case 7:
				datas = IndicatorFactory.adaptiveMovingAverage(vRange, K, dPeriod, 0.65, "%D");
				break;
			default:
				datas = null;
				break;
			}
			if (datas == null) {
				LogUtil.logError("Invalid %D Smoothing Type value ", dSmoothingType, "TAStochasticMomentumIndex");
				return;
			}
			// D starts at size bars and takes the averaged values stored under the %D name in
			// datas.
			D = new SeriesData(size, "%D");
			datas.fillFromSeries(D, "%D");
			result.addSeries(D);
		}

		// %D is added before %K.
		result.addSeries(K);

		// output is replaced only after every check and smoothing step has succeeded; any earlier
		// return keeps the previous output.
		this.output = result;

	}

	public StochasticMomentumIndex(int maxPeriod) {
		super(maxPeriod);
	}

	public int kPeriod;
	public int kSmoothingType;
	public int kSmoothPeriod;
	public int doubleSmoothPeriod;
	public int dSmoothingType;
	public int dPeriod;

	@Override
	public final String[] getSeriesNames(){
		return new String[]{"%K","%D"};
	}
	
}
