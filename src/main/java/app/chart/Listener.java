package app.chart;

/**
 * A queued command, run once by EventBus2.flushPending.
 */
public interface Listener {
	void execute();
}
