/*
 * Computes technical-indicator series and also serves as a request listener and text provider.
 * Each static function allocates a SeriesData of span.amount slots and fills positions from 1, or
 * from periods + 1, up to span.amount. Writes past the array are swallowed, and the result is
 * wrapped in a SeriesCollection. Several of them move span.offset while they run and reset it to 1
 * afterwards, so the span acts as a shared cursor that callers should not rely on keeping. The
 * instance methods depend on kind only in isStrict; the rest return fixed values or do nothing.
 */
package app.chart;

import java.util.Locale;

import requests.Request;
import requests.RequestListener;
import text.TextProvider;

public class IndicatorFunctions implements RequestListener, TextProvider {
	/**
	 * Standard deviation of price general function
	 *
	 * @param span        a Span
	 * @param data        The data object to base this MA on (typically a price
	 *                    object)
	 * @param periods     The number of periods to average
	 * @param trend_width Width of acceptable range from 1 standard deviation
	 * @param MA_type     SMA = 1, EMA = 2, TSMA = 3, VMA = 4, TMA = 5, WMA = 6, VIDYA = 7
	 * @param desc        A description text to return with the output (if blank will be set to "StandardDeviation")
	 * @return a SeriesCollection object containing the output
	 */
	public static SeriesCollection standardDeviation(Span span, SeriesData data, int periods, int trend_width, int MA_type, String desc) {

		SeriesCollection storage = new SeriesCollection();

		// A null desc is kept, since "".equals(null) is false; only an empty string gets the
		// default name.
		if ("".equals(desc))
			desc = "StandardDeviation";
		int SIZE = span.amount;
		SeriesData outData = new SeriesData(SIZE, desc);
		// Every average is stored under the name "Temp" so the loop below can read it back; case 4
		// ignores periods, and an unlisted MA_type leaves storage as the empty collection made
		// above.
		switch (MA_type) {
		case 1:
			SeriesCollection SMA1 = IndicatorFactory.simpleMovingAverage(span, data, periods, "Temp");
			storage = SMA1;
			break;
		case 2:
			SeriesCollection EMA1 = IndicatorFactory.exponentialMovingAverage(span, data, periods, "Temp");
			storage = EMA1;
			break;
		case 3:
			SeriesCollection SMMA1 = IndicatorFactory.timeSeriesMovingAverage(span, data, periods, "Temp");
			storage = SMMA1;
			break;
		case 4:
			SeriesCollection LWMA1 = IndicatorFactory.variableMovingAverage(span, data, "Temp");
			storage = LWMA1;
			break;
		case 5:
			SeriesCollection TMA1 = IndicatorFactory.triangularMovingAverage(span, data, periods, "Temp");
			storage = TMA1;
			break;
		case 6:
			SeriesCollection VMA1 = IndicatorFactory.weightedMovingAverage(span, data, periods, "Temp");
			storage = VMA1;
			break;
		case 7:
			SeriesCollection TEMA1 = IndicatorFactory.adaptiveMovingAverage(span, data, periods, 0.65, "Temp");
			storage = TEMA1;
			break;
		}
		// We needn't calculate the first 'loop_periods' periods, set
		// to skip by adding 1 to each value
		int loop_periods = periods + 1;
		double stddev = 0;
		double avg = 0;
		if (loop_periods > 0)
			span.offset = loop_periods;
		// For each position, the average is read once at the cursor, then periods squared
		// deviations of data are summed while span.retreat moves the cursor, and span.offset is
		// moved forward by periods. For example, deviations 1 and -1 with periods 2 and
		// trend_width 2 give sqrt(2 / 2) * 2 = 2.
		for (int p = loop_periods; p < SIZE + 1; p += 1) {
			stddev = 0;
			avg = storage.getValueAt("Temp", span.offset);
			for (int i = 1; i < loop_periods; i += 1) {
				stddev += (data.valueAt(span.offset) - avg) * (data.valueAt(span.offset) - avg);
				span.retreat();
			}
			int next = span.offset + periods;
			if (next > 0)
				span.offset = next;
			stddev = Math.sqrt(stddev / periods);
			stddev *= trend_width;
			try {
				outData.values[span.offset] = stddev;
			} catch (Exception e) {

			}
			span.advance();
		}
		// The output series joins the same collection that holds the "Temp" average, so callers
		// get both.
		storage.addSeries(outData);
		span.offset = 1;
		return storage;
	}

	// RoC
	public static SeriesCollection priceRateOfChange(Span span, SeriesData data, int periods, String desc) {

		final SeriesCollection storage = new SeriesCollection();

		if (desc == "")
			desc = "PriceROC";
		final int SIZE = span.amount;
		SeriesData rocData = new SeriesData(SIZE, desc);

		int lp = periods + 1;
		if (lp > 0)
			span.offset = lp;
		for (int pos = lp; pos < SIZE + 1; pos += 1) {
			// Percent change against the value periods bars earlier, e.g. 110 against 100 gives
			// 10; an earlier value of 0 gives an infinite or NaN double rather than an exception.
			double RoC = (data.valueAt(span.offset) - data.valueAt(span.offset - periods)) / data.valueAt(span.offset - periods) * 100;
			try {
				rocData.values[pos] = RoC;
			} catch (Exception e) {

			}
			span.advance();
		}
		span.offset = 1;

		storage.addSeries(rocData);

		return storage;
	}

	public static SeriesCollection highMinusLow(Span span, SeriesCollection data, String std) {
		final SeriesCollection hml = new SeriesCollection();
		if (std == "")
			std = "HighMinusLow";
		final int SIZE = span.amount;
		SeriesData hmlData = new SeriesData(SIZE, std);
		span.offset = 1;
		for (int p = 1; p < SIZE + 1; ++p) {
			// Looks up the "High" and "Low" series by name at each position, so data must contain
			// both.
			double val = data.findSeries("High").valueAt(p) - data.findSeries("Low").valueAt(p);
			try {
				hmlData.values[p] = val;
			} catch (Exception e) {
			}
			span.advance();
		}
		span.offset = 1;
		hml.addSeries(hmlData);
		return hml;
	}

	public static SeriesCollection highestValue(Span span, SeriesData data, int periods, String desc) {
		final SeriesCollection storage = new SeriesCollection();

		if (desc == "")
			desc = "HHV";
		final int SIZE = span.amount;
		SeriesData outData = new SeriesData(SIZE, desc);
		int p = periods + 1;
		while (p != SIZE + 1) {
			double hv = data.valueAt(p);
			// Scans periods + 1 values, from p back to p - periods inclusive; e.g. periods 2 at p
			// 5 checks positions 5, 4 and 3.
			for (int count = p; count != p - periods - 1; --count) {
				if (data.valueAt(count) > hv) {
					hv = data.valueAt(count);
				}
			}
			try {
				outData.values[p] = hv;
			} catch (Exception e) {

			}
			++p;
		}
		storage.addSeries(outData);
		return storage;
	}

	public static SeriesCollection medianPrice(Span span, SeriesCollection data, String std) {
		final SeriesCollection mdn = new SeriesCollection();
		if (std == "")
			std = "MedianPrice";
		final int SIZE = span.amount;
		SeriesData mdnData = new SeriesData(SIZE, std);
		span.offset = 1;
		for (int pos = 1; pos < SIZE + 1; pos += 1) {
			double val = (data.findSeries("High").valueAt(pos) + data.findSeries("Low").valueAt(pos)) / 2;
			try {
				mdnData.values[pos] = val;
			} catch (Exception e) {
			}
			span.advance();
		}
		span.offset = 1;
		mdn.addSeries(mdnData);
		return mdn;
	}

	public static SeriesCollection lowestValue(Span span, SeriesData data, int periods, String desc) {
		final SeriesCollection storage = new SeriesCollection();
		if (desc == "")
			desc = "LLV";
		final int SIZE = span.amount;
		SeriesData outData = new SeriesData(SIZE, desc);
		int p = periods + 1;
		while (p != SIZE + 1) {
			double lv = data.valueAt(p);
			// Same window as highestValue but keeps the smallest value; neither function moves
			// span.
			for (int count = p; count != p - periods - 1; --count) {
				if (data.valueAt(count) < lv)
					lv = data.valueAt(count);
			}
			try {
				outData.values[p] = lv;
			} catch (Exception e) {

			}
			++p;
		}
		storage.addSeries(outData);
		return storage;
	}

	public static SeriesCollection typicalPrice(Span span, SeriesCollection data, String std) {
		final SeriesCollection cmn = new SeriesCollection();
		if (std == "")
			std = "TypicalPrice";
		final int SIZE = span.amount;
		SeriesData cmnData = new SeriesData(SIZE, std);
		span.offset = 1;
		for (int p = 1; p < SIZE + 1; p += 1) {
			// E.g. high 12, low 8 and close 10 give (12 + 8 + 10) / 3 = 10.
			double val = (data.findSeries("High").valueAt(p) + data.findSeries("Low").valueAt(p) + data.findSeries("Close").valueAt(p)) / 3;
			try {
				cmnData.values[p] = val;
			} catch (Exception e) {
			}
			span.advance();
		}
		span.offset = 1;
		cmn.addSeries(cmnData);
		return cmn;
	}
	
	  /**
	   * Returns true for every x up to 3, including 0, 1 and negatives. After removing multiples
	   * of 2 and 3, factor alternates 2 and 4, so i runs over 5, 7, 11, 13 and so on up to sqrt(x)
	   * + 1; e.g. 25 has limit 6 and fails at i = 5.
	   */
	  public static boolean isPrime( final long x ) {
		    if( x <= 3 )
		      return true;
		    if( x % 2L == 0 )
		      return false;
		    if( x % 3L == 0 )
		      return false;

		    long factor = 2;
		    long limit = (long) ( Math.sqrt( x ) + 1 );
		    for( long i = 5; i <= limit; i += factor, factor = 6 - factor ) {
		      if( x % i == 0 )
		        return false;
		    }
		    return true;
		  }

	

	/**
	 * Only the value 7 changes behaviour, and only in isStrict.
	 */
	public final int kind;
	
	public IndicatorFunctions(final int kind) {
		this.kind = kind;
	}

	@Override
	public Locale getLocale() {
		switch (kind) {
		case 7:
			return Locale.getDefault();
		default:
		}
		return Locale.getDefault();
	}

	@Override
	public boolean isStrict() {
		switch (kind) {
		case 7:
			return true;
		default:
		}
		return false;
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	@Override
	public String intern(final String str) {
		switch (kind) {
		case 7:
			return str.intern();
		default:
		}
		return str.intern();
	}

	@Override
	public String resolve(final String str) {
		return null;
	}

	@Override
	public boolean isCancelled() {
		return false;
	}

	@Override
	public boolean isExcluded(final String path) {
		return false;
	}

	@Override
	public boolean contains(final String path) {
		return false;
	}

	@Override
	public void onData(final Request func, final byte[] appCtx) {
	}
	
	@Override
	public void onStatus(final String path) {
	}
	
	@Override
	public void onResult(final Request func, final Object appCtx) {
	}
	
	@Override
	public void onError(final Request func, final Exception src) {
	}
	
	@Override
	public void onMessage(final String path) {
	}
	
	@Override
	public void onStart(final Request func) {
	}

}
