package net;

/**
 * A connection with the listener its events go to; without a listener events are dropped.
 */
public abstract class BaseConnection implements Connection {
	public volatile ConnectionListener listener;

	public void setListener(ConnectionListener listener) {
		this.listener = listener;
	}
}
