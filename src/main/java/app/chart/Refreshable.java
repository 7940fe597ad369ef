/*
 * Listener3 that can also be asked to refresh.
 */
package app.chart;

public abstract interface Refreshable extends Listener3 {
	
	abstract void refresh();
	
}
