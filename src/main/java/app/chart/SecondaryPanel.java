/*
 * IndicatorCache built with code 2, where ChartPanel2's base panel uses 0.
 */
package app.chart;

// secondary panel
public final class SecondaryPanel extends IndicatorCache {
	
	public SecondaryPanel() {
		super(2);
	}
}
