/*
 * Reads socket bytes into one reusable ByteBuffer, placing any leftover bytes kept in pending
 * ahead of the new data so a partly parsed message can be resumed. It also keeps a running total
 * of bytes read and carries per-connection strings.
 */
package app.chart;

import java.io.EOFException;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;

public class ChannelReader
{
    /**
     * Must hold a ByteBuffer before readFromChannel runs; the no-argument constructor leaves it
     * null.
     */
    public Object bufferHolder;
    public long bytesRead;
    /**
     * Leftover bytes from the previous parse, held as a ByteBuffer whose remaining bytes are
     * copied to the front of the next read.
     */
    public Object pending;
    // The customer's ids when FeedHandler keeps one as its customer.
    public String customerId;
    public String userName;
    public String password;
    
    public ChannelReader() {
        super();
        this.bufferHolder = null;
        this.pending = null;
    }
    
    public ByteBuffer getBuffer() {
        return (ByteBuffer)this.bufferHolder;
    }
    
    public int readFromChannel(final SocketChannel socketChannel) throws IOException {
        final ByteBuffer buffer = this.getBuffer();
        ((Buffer)buffer).clear();
        if (this.pending != null) {
            ((Buffer)buffer).position(((ByteBuffer)this.pending).remaining());
        }
        final int read = socketChannel.read(buffer);
        if (read >= 0) {
            // A read that fills the buffer completely is treated as overflow and throws.
            if (!buffer.hasRemaining()) {
                throw new BufferOverflowException();
            }
            this.bytesRead += read;
            // On a zero read the buffer is not flipped and pending is kept for the next call.
            if (read == 0) {
                return 0;
            }
            if (this.pending != null) {
                final int position = buffer.position();
                ((Buffer)buffer).position(0);
                buffer.put((ByteBuffer)this.pending);
                ((Buffer)buffer).position(position);
                this.pending = null;
            }
            ((Buffer)buffer).flip();
            return read;
        }
        else {
            throw new EOFException("Buffer read -1");
        }
    }
    
    public ChannelReader(final ByteBuffer bufferHolder) {
        super();
        this.bufferHolder = bufferHolder;
        this.bytesRead = 0L;
    }
}
