package app.chart;

/**
 * The indicators factory of a chart.
 */
public final class Holder {
	public final ChartView chart;

	public Holder(ChartView chart) {
		this.chart = chart;
	}
}
