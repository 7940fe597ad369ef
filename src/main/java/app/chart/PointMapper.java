package app.chart;

import android.graphics.PointF;

/**
 * Defines a function to convert data points to actual x/y coordinates.
 */
public abstract class PointMapper {
	/**
	 * The kind argument is not stored.
	 */
	public PointMapper(int kind) {}

	public abstract PointF toPoint(ChartPanel chart);
}
