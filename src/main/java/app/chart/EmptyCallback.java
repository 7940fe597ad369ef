/*
 * Implements Listener3 with no members; the constructor discards both arguments.
 */
package app.chart;

public final class EmptyCallback implements Listener3 {
	public EmptyCallback(ChartListener listener, int mode) {
	}
}
