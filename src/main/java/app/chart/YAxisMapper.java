package app.chart;

/**
 * Maps an arbitrary value to screen coordinates.
 */
public final class YAxisMapper {
	public ChartPanel3 owner;
	public double minValue;
	public double maxValue;

	public int[] labelPositions;
	// Inset of the value range from the plot's top and bottom: the first and last value labels sit there.
	public int labelSpacing = 1;
	public String[] labels;

	/**
	 * Maps an arbitrary value to screen coordinates.
	 */
	public int valueToY(double value) {
		IndexRange bounds = owner.group.layoutState;
		double range = maxValue - minValue;
		// Position 0 maps to the top at maxValue and 1 to the bottom. With min 0, max 100, value
		// 25, secondStart 10 and secondLength 202: 10 + 1 + 0.75 × 200 = 161. Equal min and max
		// make the position NaN or infinite.
		double position = (maxValue - value) / range;

		//return value as common y screen coordinate (pixels)
		int r = (int)Math.round(bounds.secondStart +
				labelSpacing + position * (bounds.secondLength - labelSpacing * 2));
		return r;
	}
}
