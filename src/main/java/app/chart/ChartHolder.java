package app.chart;

public final class ChartHolder implements Marker2, Marker {
	
	/**
	 * Reference to parent controller
	 */
	public final StockChartController context;


	/**
	 * Both branches store the same context, so variant does not change the result.
	 */
	public ChartHolder(StockChartController context, int variant) {
		// Store parent context
		if (variant != 1) {
			this.context = context;
			return;
		}
		this.context = context;
	}


}
