/*
 * Configures a weighted moving average indicator and computes it. Setup declares the master
 * series, a period of 10, the first panel, a colour and a line width of 2 as parameters. Calculate
 * reads them back, fills a TechnicalIndicator sized to the source, runs it, and builds the plotted
 * series.
 */
package app.chart;

import java.util.ArrayList;

public final class WeightedMovingAverage extends IndicatorBase {

	@Override
	public final void setup() {
		this.displayName = "Weighted Moving Average";

		ValueSeries master = chart.getMasterDataSerie();
		ChartPanel panel = (ChartPanel) chart.getChartPanels().panels.get(0);

		this.parameters = new ArrayList<TaggedValue>();
		parameters.add(TaggedValue.ofSeries("Series", master));
		ParameterUtil.addParameter("Period", 10, this.parameters);
		parameters.add(TaggedValue.ofPanel("Panel", panel));

		SeriesColorUtils.addColorSeries(0x00, 0x99, 0x99, "Color", this.parameters);
		FloatParameterFactory.add("Line Width", 2.0F, this.parameters);

	}

	@Override
	public final void calculate() {
		final int period = (Integer) this.findParameter("Period").value;
		// E.g. period 10 gives the title "WMA(10)".
		this.title = String.format("WMA(%d)", period);

		ValueSeries source = (ValueSeries) this.findParameter("Series").value;
		int target = source.size();
		TechnicalIndicator indicator = new TechnicalIndicator(target, 29);

		IndicatorBase.copyValues(source, indicator, "Source");
        indicator.period = period;
		indicator.calculate();

		// For period 10, 20 leading values are skipped.
		final int skips = 2 * period;
		final int limbo = 2 * period;
		this.buildResultSeries(indicator, skips, limbo, source);
        this.attachToPanel();
	}

}
