package app.chart;

/**
 * Maps an arbitrary value to screen coordinates.
 */
public final class YAxisMapper {
	public ChartPanel3 viewport;
	public double minValue;
	public double maxValue;

	public int[] positions;
	public int padding = 1;
	public String[] labels;

	/**
	 * Maps an arbitrary value to screen coordinates.
	 */
	public int valueToY(double value) {
		IndexRange bounds = viewport.axis.range;
		double range = maxValue - minValue;
		// Position 0 maps to the top at maxValue and 1 to the bottom. With min 0, max 100, value
		// 25, secondStart 10 and secondLength 202: 10 + 1 + 0.75 × 200 = 161. Equal min and max
		// make the position NaN or infinite.
		double position = (maxValue - value) / range;

		//return value as common y screen coordinate (pixels)
		int r = (int)Math.round(bounds.secondStart +
				padding + position * (bounds.secondLength - padding * 2));
		return r;
	}
}
