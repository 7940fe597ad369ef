package app.chart;

/**
 * A horizontal line on a value axis, such as a price alert line. It lies in AxisRenderer.series.
 */
public final class HairlineIndicatorRenderer {
}
