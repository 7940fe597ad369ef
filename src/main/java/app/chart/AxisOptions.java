package app.chart;

/**
 * Axis settings of a ChartView2; it holds none yet.
 */
public final class AxisOptions {
}
