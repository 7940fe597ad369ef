package app.chart;

public final class AppServices extends EventType {

	public static EventType2	locator = new EventType2();
}
