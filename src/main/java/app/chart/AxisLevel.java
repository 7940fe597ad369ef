package app.chart;

/**
 * A horizontal line across a panel at a fixed value of its axis.
 */
public final class AxisLevel {
	public float value = Float.NaN;
}
