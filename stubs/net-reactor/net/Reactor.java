package net;

import java.io.EOFException;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One selector for any number of non-blocking TCP connections. The caller's thread drives it by
 * calling poll() in a loop; every listener call happens there.
 */
public class Reactor {
	public final Selector selector;
	public final List pendingChanges = Collections.synchronizedList(new ArrayList());
	final ByteBuffer readBuffer = ByteBuffer.allocate(8192);

	public Reactor() throws IOException {
		selector = Selector.open();
	}

	/** Starts connecting; the listener's sendLogin follows from poll() once connected. */
	public Connection connect(String host, int port) throws IOException {
		SocketChannel channel = SocketChannel.open();
		channel.configureBlocking(false);
		SocketConnection connection = new SocketConnection(this, channel);
		channel.connect(new InetSocketAddress(host, port));
		connection.key = channel.register(selector, SelectionKey.OP_CONNECT, connection);
		return connection;
	}

	/** Applies the posted changes, waits up to 500 ms for readiness and handles it. */
	public void poll() throws IOException {
		Object[] changes;
		synchronized (pendingChanges) {
			changes = pendingChanges.toArray();
			pendingChanges.clear();
		}
		for (Object change : changes)
			((SocketConnection.ChangeRequest) change).apply();
		selector.select(500);
		for (SelectionKey key : selector.selectedKeys()) {
			SocketConnection connection = (SocketConnection) key.attachment();
			try {
				if (key.isConnectable()) {
					connection.channel.finishConnect();
					key.interestOps(SelectionKey.OP_READ);
					ConnectionListener listener = connection.listener;
					if (listener != null)
						listener.sendLogin(connection);
				}
				if (key.isValid() && key.isReadable())
					read(connection);
				if (key.isValid() && key.isWritable())
					write(connection);
			} catch (IOException e) {
				connection.close();
				ConnectionListener listener = connection.listener;
				if (listener != null)
					listener.onError(connection, e);
			}
		}
		selector.selectedKeys().clear();
	}

	void read(SocketConnection connection) throws IOException {
		readBuffer.clear();
		int count = connection.channel.read(readBuffer);
		if (count < 0)
			throw new EOFException("connection closed by peer");
		byte[] data = new byte[count];
		readBuffer.flip();
		readBuffer.get(data);
		ConnectionListener listener = connection.listener;
		if (count > 0 && listener != null)
			listener.onMessage(connection, data);
	}

	// Writes queued messages in order; a message the socket cannot take whole waits for the next pass.
	void write(SocketConnection connection) throws IOException {
		Object[] message;
		while ((message = connection.writeQueue.peek()) != null) {
			if (connection.writing == null)
				connection.writing = ByteBuffer.wrap((byte[]) message[0]);
			connection.channel.write(connection.writing);
			if (connection.writing.hasRemaining())
				return;
			connection.writeQueue.poll();
			connection.writing = null;
			connection.pendingBytes.addAndGet(-((byte[]) message[0]).length);
			ConnectionListener listener = connection.listener;
			if (listener != null)
				listener.onWritten(connection, message[1]);
		}
		connection.key.interestOps(SelectionKey.OP_READ);
	}
}
