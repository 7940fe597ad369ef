package app.chart;

import java.util.ArrayList;
import java.util.Date;

/**
 * Bars of one symbol and timeframe as SeriesLoader fills them: parallel lists of dates and
 * open/high/low/close prices. barCount holds the price decimals.
 */
public abstract class Chart {
	public String symbol;
	public int barCount;
	public int pointCount;
	public String header;
	public ArrayList dates = new ArrayList();
	// Stack B reads the dates under this name; both names are one list.
	public final ArrayList times = dates;
	public ArrayList opens = new ArrayList();
	public ArrayList highs = new ArrayList();
	public ArrayList lows = new ArrayList();
	public ArrayList closes = new ArrayList();
	public Date lastDate;
	public Date nextDate;

	// Records the newest bar's date and the start of the bar period after it.
	public void addDate(Date date) {
		lastDate = date;
		nextDate = nextMinute(date);
	}

	public abstract Date nextMinute(Date date);
}
