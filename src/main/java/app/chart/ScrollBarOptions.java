package app.chart;

/**
 * Scroll bar settings of a ChartView2; it holds none yet.
 */
public final class ScrollBarOptions {
}
