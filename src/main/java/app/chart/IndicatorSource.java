/*
 * Indicator contract computing values and limits for a ViewportOffset and exposing its value list.
 */
package app.chart;

import java.util.List;

public abstract interface IndicatorSource {

	abstract double computeValue(ViewportOffset v);
	
	abstract double computeLimit(ViewportOffset v);
	
	abstract void update(ViewportOffset v);
	
	abstract List getValues();
}
