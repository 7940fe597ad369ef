package app.chart;

/**
 * Event type identified by a sequential number.
 */
public final class EventType2 {
	public static int counter;
	public final int typeId;

	/**
	 * Constructs a new event type object with the next number
	 */
	public EventType2() {
		// Ids start at 1 and rise by one per instance.
		typeId = ++counter;
	}

	@Override
	public final int hashCode() {
		return typeId;
	}

	@Override
	public final String toString() {
		return "Event type (" + typeId + ")";
	}
}
