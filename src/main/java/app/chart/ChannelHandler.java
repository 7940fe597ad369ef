/*
 * Declares what a connection handler must supply: closing, checking and reading pending input,
 * writing, and getting or sending messages.
 */
package app.chart;

import java.io.IOException;

public abstract class ChannelHandler {

	public abstract void close();

	public abstract int available() throws IOException;

	public abstract boolean read();

	public abstract void write() throws IOException;

	public abstract String getMessage() throws IOException;

	public abstract void send(String data);

}
