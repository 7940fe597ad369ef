/*
 * Exponential moving average indicator. setup declares its parameters: the master series, period
 * 10, the first chart panel, color 153/0/153 and line width 2.0. calculate reads them back by
 * label, loads the source values into a TechnicalIndicator, runs it, turns the output into
 * date-aligned series and attaches them as plots.
 */
package app.chart;

import java.util.ArrayList;

public final class ExponentialMovingAverage extends IndicatorBase {

    /**
     * findParameter matches these labels exactly and case-sensitively, so setup and calculate must
     * use the same strings.
     */
    private static final String SERIES_NAME = "Series";
    private static final String PERIOD_NAME = "Period";
    private static final String PANEL_NAME = "Panel";
    private static final String COLOR_NAME = "Color";
    private static final String LINE_WIDTH_NAME = "Line Width";

    @Override
    public final void setup() {
        displayName = "Exponential Moving Average";

        ValueSeries series = chart.getMasterDataSerie();
        ChartPanel panel = (ChartPanel) chart.getChartPanels().panels.get(0);

        parameters = new ArrayList<>();
        parameters.add(TaggedValue.ofSeries(SERIES_NAME, series));
        ParameterUtil.addParameter(PERIOD_NAME, 10, parameters);
        parameters.add(TaggedValue.ofPanel(PANEL_NAME, panel));

        SeriesColorUtils.addColorSeries(153, 0, 153, COLOR_NAME, parameters);
        FloatParameterFactory.add(LINE_WIDTH_NAME, 2.0f, parameters);
    }

    @Override
    public final void calculate() {
        // The period is read back from the parameter list, so a changed "Period" parameter takes
        // effect on the next calculate.
        final int period = (int)findParameter(PERIOD_NAME).value;
        title = String.format("EMA(%d)", period);

        ValueSeries sourceData = (ValueSeries) findParameter(SERIES_NAME).value;

        int sourceCount = sourceData.size();

        TechnicalIndicator indicator = new TechnicalIndicator(sourceCount, 8);

        // Source values go into 1-based slots of the indicator's "Source" input series.
        IndicatorBase.copyValues(sourceData, indicator, "Source");

        indicator.period = period;

        indicator.calculate();

        // Points before index period stay NaN. Example: period 10 leaves points 0 through 9 blank,
        // and the first value appears at index 10.
        buildResultSeries(indicator, period, period, sourceData);

        attachToPanel();
    }
}
