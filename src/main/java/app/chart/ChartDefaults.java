package app.chart;

/**
 * Stack-B layout defaults.
 */
public final class ChartDefaults {

	public static final ChartDefaults shared = new ChartDefaults();

	/** Least distance in pixels between two date labels. */
	public int labelSpacing = 70;
}
