/*
 * Computes a simple moving average of a chosen series and attaches the result to a chart panel.
 * `setup` must run first, because it registers the parameters that `calculate` looks up by name.
 * Its defaults are the master data series, a period of 10 and the first panel.
 */
package app.chart;

import java.util.ArrayList;

public final class SmaIndicator extends IndicatorBase {

    @Override
    public final void calculate() {

        // The Period parameter holds a boxed `Integer` and also fills the title, giving for
        // example "SMA(10)".
        final int period = (Integer) findParameter("Period").value;
        title = String.format("SMA(%d)",	Integer.valueOf(period));

        ValueSeries inputSerie = (ValueSeries) findParameter("Series").value;

        // --- Initialisation
        int valueCount = inputSerie.size();
        TechnicalIndicator ta = new TechnicalIndicator(valueCount, 23);
        copyValues(inputSerie, ta, "Source");
        ta.period = period;
        ta.calculate();

        // The first period - 1 indices lack a full window, so a period of 10 starts the results at
        // index 9.
        int offset = period - 1;
        buildResultSeries(ta, offset, offset, inputSerie);
        attachToPanel();
    }

    @Override
    public final void setup() {
        displayName = "Simple Moving Average";

        ValueSeries ohlcSerie = chart.getMasterDataSerie();
        ChartPanel pane = (ChartPanel) chart.getChartPanels().panels.get(0);

        parameters = new ArrayList<>();
        parameters.add(TaggedValue.ofSeries("Series", ohlcSerie));
        ParameterUtil.addParameter("Period", 10, parameters);
        parameters.add(TaggedValue.ofPanel("Panel", pane));
        SeriesColorUtils.addColorSeries(0xCC, 0, 0, "Color", parameters);
        FloatParameterFactory.add("Line Width", 1f, parameters);
    }
}
