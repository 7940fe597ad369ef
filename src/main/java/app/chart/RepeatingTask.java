/*
 * An abstract Runnable base that holds a ChannelHandler context and started and paused flags, both
 * false at construction.
 */
package app.chart;

public abstract class RepeatingTask implements Runnable {
	public ChannelHandler context;
	public boolean started;
	public boolean paused;

	public RepeatingTask() {
		this.started = false;
		this.paused = false;
	}

}
