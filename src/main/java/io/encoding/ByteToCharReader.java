package io.encoding;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

/**
 * A reader which turns each byte into a single char.
 */
public final class ByteToCharReader extends Reader {

	/** The underlying input stream to read bytes from. */
	public final InputStream in;
	
	/** A buffer for bytes as they are read. */
	public final byte[] buffer;
	
	public ByteToCharReader(InputStream in, byte[] buffer) {
		this.in = in;
		this.buffer = buffer;
	}
	
	@Override
	public void close() throws IOException {
		in.close();
	}

	@Override
	public void mark(int readAheadLimit) {
		in.mark(readAheadLimit);
	}

	@Override
	public boolean markSupported() {
		return in.markSupported();
	}
	
	@Override
	public int read() throws IOException {
		return in.read();
	}
	
	/**
	 * Fills at most buffer.length chars per call, and each byte becomes a char from 0 to 255. At
	 * end of stream it returns -1 and leaves cbuf untouched.
	 */
	@Override
	public int read(char[] cbuf, int off, int len) throws IOException {
		len = (len > buffer.length) ? buffer.length : len;
		int read = in.read(buffer, 0, len);
		for(int p=0; p<read; p++) {
			cbuf[off+p] = (char) (buffer[p] & 0xff);
		}
		return read;
	}

	/**
	 * Always false, so callers cannot use it to avoid blocking.
	 */
	@Override
	public boolean ready() {
		return false;
	}

	@Override
	public void reset() throws IOException {
		in.reset();
	}

	@Override
	public long skip(long n) throws IOException {
		return in.skip(n);
	}
}
