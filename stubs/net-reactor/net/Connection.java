package net;

/**
 * A connection made by a {@link Reactor}. Stand-in library (stubs/net-reactor): the small
 * non-blocking TCP reactor the chart's live-tick client (app.chart.LoginClient) is written against.
 */
public interface Connection {
	void close();
}
