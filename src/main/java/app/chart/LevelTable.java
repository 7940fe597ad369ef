package app.chart;

/**
 * Constant table of the values 1 to 5.
 */
public final class LevelTable {
	private LevelTable() {}

	/**
	 * final fixes only the reference; the elements remain writable by any caller.
	 */
	public static final int[] levels = new int[] { 1, 2, 3, 4, 5 };
}
