/*
 * Holds two index ranges, each a start and a length with a derived inclusive end. With the
 * defaults, both ends are 1.
 */
package app.chart;

public final class IndexRange {
	public int firstStart = 1;
	public int firstLength = 1;
	/** = firstStart + firstLength - 1 */
	public int firstEnd;
	public int secondStart = 1;
	public int secondLength = 1;
	/** = secondStart + secondLength - 1 */
	public int secondEnd;

	/**
	 * The end is not recomputed automatically; call this after changing firstStart or firstLength.
	 */
	public final void updateFirst() {
		firstEnd = firstStart + firstLength - 1;
	}
	
	public final void updateSecond() {
		secondEnd = secondStart + secondLength - 1;
	}
	
	public IndexRange() {
		updateFirst();
		updateSecond();
	}	
}
