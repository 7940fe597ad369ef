/*
 * Base for events that dispatch to a listener and report their type; reset marks consumed and
 * drops payload.
 */
package app.chart;

public abstract class EventType {

	public Object payload;
	public boolean consumed;

	public abstract void dispatch(Listener3 listener);

	public abstract EventType2 type();

	public final void reset() {
		this.consumed = true;
		this.payload = null;
	}

	@Override
	public String toString() {
		return "An event type";
	}
}
