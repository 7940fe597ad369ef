package app.chart;

/**
 * One bar of the feed: start (the bar time), end (the aligned period end) and its prices.
 */
public final class Quote extends DatedItem {
	public double open;
	public double high;
	public double low;
	public double close;
	public double turnover;

	@Override
	public double getScore() {
		return open;
	}

	@Override
	public double getSpread() {
		return high;
	}

	@Override
	public double getMidpoint() {
		return low;
	}

	@Override
	public double getScale() {
		return close;
	}
}
