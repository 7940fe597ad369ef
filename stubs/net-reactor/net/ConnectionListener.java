package net;

/**
 * Events of one {@link Connection}, all called on the thread that runs {@link Reactor#poll()}.
 * sendLogin comes once the connection is established.
 */
public interface ConnectionListener {
	void onMessage(Connection connection, byte[] data);

	void onError(Connection connection, Exception exception);

	void onWritten(Connection connection, Object message);

	void sendLogin(Connection connection);
}
