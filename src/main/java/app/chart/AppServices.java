/*
 * Event whose type is the shared static locator instance; dispatching it to a listener does
 * nothing.
 */
package app.chart;

public final class AppServices extends EventType {

	public static EventType2	locator = new EventType2();

	@Override
	public final EventType2 type() {
		return locator;
	}

	@Override
	public final void dispatch(Listener3 listener) {
	}
}
