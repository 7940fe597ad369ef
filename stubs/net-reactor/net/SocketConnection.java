package net;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.SocketChannel;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A TCP connection of a {@link Reactor}. A writer offers {bytes, message} to writeQueue, counts the
 * bytes in pendingBytes (maxPendingBytes 0 means no limit) and posts a ChangeRequest for
 * SelectionKey.OP_WRITE to reactor.pendingChanges; the reactor then writes the queue in order.
 */
public class SocketConnection extends BaseConnection {
	public final Reactor reactor;
	public final SocketChannel channel;
	public SelectionKey key;
	public final AtomicLong pendingBytes = new AtomicLong();
	public int maxPendingBytes = 0;
	public final Queue<Object[]> writeQueue = new ConcurrentLinkedQueue<Object[]>();
	ByteBuffer writing;

	public SocketConnection(Reactor reactor, SocketChannel channel) {
		this.reactor = reactor;
		this.channel = channel;
	}

	/** Adds interest operations (e.g. 4, OP_WRITE) to this connection's key on the reactor thread. */
	public class ChangeRequest {
		public final int ops;
		public final Object data;

		public ChangeRequest(int ops, Object data) {
			this.ops = ops;
			this.data = data;
		}

		void apply() {
			if (key != null && key.isValid())
				key.interestOps(key.interestOps() | ops);
		}
	}

	@Override
	public void close() {
		if (key != null)
			key.cancel();
		try {
			channel.close();
		} catch (IOException e) {
		}
	}
}
