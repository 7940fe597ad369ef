package app.chart;

/**
 * Listens for taps on the plot of a chart.
 */
public interface PlotTapListener {
}
