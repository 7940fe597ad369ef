/*
 * Runs a nonblocking, line-oriented client connection over an NIO SocketChannel registered with a
 * selector, with the connection itself as the key's attachment. The selector loop calls available
 * to read bytes, which are split into lines in inputBuffer; read reports whether a line is waiting
 * and getMessage removes it. Outgoing text is queued by send with CRLF added. Queued text is
 * flushed only while writable is set, and write sets writable when the selector reports the
 * channel writable. A partial write is parked in pendingWrite with OP_WRITE interest so the next
 * write call resumes it.
 */
package app.chart;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.LinkedList;

public final class SocketConnection extends ChannelHandler {
  public SocketChannel channel;
  public SelectionKey key;
  public TextBuffer inputBuffer;
  public ByteBuffer readBuffer;
  public byte[] readArray;
  public boolean closed = false;
  public LinkedList pendingWrites = new LinkedList();
  public ByteBuffer pendingWrite;
  public boolean writable;

  public SocketConnection(final InetSocketAddress address, final Selector selector) {
    this.inputBuffer = new TextBuffer();

    // Capacity is 8192 << 1 = 16384 bytes; readArray aliases the backing array, so parsing reads
    // bytes without copying.
    this.readBuffer = ByteBuffer.allocate(8192 << 1);
    ((Buffer)(this.readBuffer)).position(this.readBuffer.limit());
    this.readArray = this.readBuffer.array();

    try {
      // SocketChannel.open(address) connects in blocking mode before the channel is made
      // nonblocking; linger with timeout 0 makes close reset the connection instead of draining.
      this.channel = SocketChannel.open(address);
      channel.socket().setSoLinger(true, 0);
      channel.configureBlocking(false);
      channel.socket().setKeepAlive( true );
      // Registering with this as the attachment lets the selector loop reach the connection from
      // its key.
      this.key = channel.register(selector, SelectionKey.OP_READ, this);
      selector.wakeup();
    } catch(IOException e){
    	e.printStackTrace();
    	throw new IllegalStateException(e);
    }
    catch (final Exception e) {
    	throw new IllegalStateException(e);
    }
  }

  @Override
	public final boolean read() {
	  TextBuffer buffer = inputBuffer;
	  final boolean result = buffer.lines.size() > 0 ? true : false;
  	  return result;
  }

	@Override
 public final String getMessage() {
		boolean result;
		TextBuffer buffer;
		{
			buffer = inputBuffer;
			final boolean val = buffer.lines.size() > 0 ? true : false;
			result = val;
		}
	
		if (result) {
			LinkedList sb = buffer.lines;
			String line = (String)sb.removeFirst();
			sb = buffer.lines;
			sb.size();
			return line;
		}
		// An empty string is returned when no line waits, so callers should check read first to
		// tell that case apart.
		return "";
  }

  @Override
  public final void send( final String input ) {
    final StringBuffer buffer = StringBuilderUtil.toStringBuffer(input);
    // E.g. "PING" is sent as "PING\r\n", while text already ending in CRLF is left unchanged.
    if( !input.endsWith( "\r\n" ) ) {
      buffer.append("\r\n");
    }
    final String message = buffer.toString();
    try {
      // Asking for OP_WRITE makes the selector report writability, which triggers write and drains
      // the queue if writable is still false.
      this.key.interestOps( SelectionKey.OP_READ | SelectionKey.OP_WRITE );
      this.pendingWrites.addLast( message );
      this.flushPending();
    } catch( final IOException e ) {
    }
  }

  @Override
  public final void write() throws IOException {
    // Drops write interest first; writeBuffer asks for it again if the data does not go out in
    // full.
    this.key.interestOps( SelectionKey.OP_READ );
    writable = true;
    if( this.pendingWrite != null ) {
      this.writeBuffer( this.pendingWrite );
    }
    this.flushPending();
  }

	@Override
  public final int available() throws IOException {
	  int result;
    this.writable = false;
    result = this.channel.read(this.readBuffer);
    if (result > 0) {
    	try {
    		final TextBuffer buffer = this.inputBuffer;
    		final byte[] readArray = this.readArray;
    		final ByteBuffer readBuffer = this.readBuffer;
    		final int position = readBuffer.position();
    		// Each byte becomes one char with no charset decoding. A newline ends a line and
    		// carriage returns are dropped, so empty lines are never queued, and a partial line
    		// stays in buffer.length for the next call.
    		for (int i = 0; i < position; ++i) {
	              final char ch = (char)readArray[i];
	              if (ch == '\n') {
	            	int count;
		            if ((count = buffer.length) > 0) {
		                final String line = new String(buffer.buffer, 0, count);
		                buffer.lines.add(line);
		            }
		            buffer.length = 0;
	              } else if (ch != '\r') {
	            	  buffer.buffer[buffer.length++] = ch;
	                }
	        }
    	}
    	catch (Exception e) {
    		e.printStackTrace();
    	}
    }
    ((Buffer)(this.readBuffer)).clear();
    // Returns the raw read count, which is -1 once the peer has closed.
    return result;
  }

  @Override
  public final void close() {
    try {
      this.pendingWrites.clear();
      final TextBuffer buffer = this.inputBuffer;
      buffer.length = 0;
      buffer.lines.clear();

      try {
        this.channel.socket().shutdownInput();
      } catch( final Exception e1 ) {
        // ignore
      }
      try {
        this.channel.socket().shutdownOutput();
      } catch( final Exception e1 ) {
        // ignore
      }

      this.key.cancel();
      this.channel.close();
      this.closed = true;
      // Wakes the selector so a blocked select returns after the key is cancelled.
      this.key.selector().wakeup();
    } catch( final IOException e ) {
    }
  }

  @Override
  public final String toString() {
    final Socket socket = this.channel.socket();
    return socket.toString();
  }

  @Override
  public final void finalize() {
    this.close();
  }

  public final void writeBuffer( final ByteBuffer buffer ) throws IOException {
    if( this.closed ) {
      throw new IOException( "socket is closed" );
    }
    final SocketChannel channel = this.channel;
		if (channel.isOpen()) {
			if (buffer.hasRemaining()) {
				try {
					channel.write(buffer);
					buffer.array();
				} catch (final Exception e) {
				}
			}
			// A partial write clears writable, which stops flushPending's loop, and keeps the rest
			// as pendingWrite until the selector reports the channel writable again.
			if (buffer.hasRemaining()) {
				this.writable = false;
				this.key.interestOps(SelectionKey.OP_READ | SelectionKey.OP_WRITE);
				this.pendingWrite = buffer;
			} else {
				this.pendingWrite = null;
			}
		}
  }
  public final void flushPending() throws IOException {
    while( this.writable && this.pendingWrites.size() > 0 ) {
	  String value = null;
			try {
				value = (String)pendingWrites.removeFirst();
			} catch (final Exception e) {
			}
			if (value != null) {
				// getBytes uses the platform default charset.
				ByteBuffer wrap = ByteBuffer.wrap(value.getBytes());
				writeBuffer(wrap);
			}
		}
  }
}
