package io.encoding;

import java.io.CharConversionException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

/**
 * A reader which combines 2 or 4 bytes into single chars. A word size of
 * 8 or 2 reads big-endian (high-to-low) words, any other word size reads
 * little-endian (low-to-high) words; word sizes of 4 and above use 4 bytes.
 */
public final class WordSizedCharReader extends Reader {

	/** The underlying input stream to read bytes from. */
	public final InputStream in;
	
	/** A buffer for bytes as they are read. */
	public final byte[] buffer = new byte[8192];
	
	/** The word size for the reader. */
	public final short wordSize;
	
	/**
	 * Creates a reader which reads from <tt>in</tt> with the given word size.
	 */
	public WordSizedCharReader(InputStream in, short wordSize) {
		this.in = in;
		this.wordSize = wordSize;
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
	
	/**
	 * Returns the whole word as an int, which for 4-byte words can exceed the char range. A word
	 * cut short by end of stream gives -1, and its bytes are lost. Example: bytes 0x12 0x34 give
	 * 0x1234 with word size 2 and 0x3412 with any other size below 4.
	 */
	@Override
	public int read() throws IOException {
		int b0 = in.read();
		if(b0 == -1)
			return -1;
		
		int b1 = in.read();
		if(b1 == -1)
			return -1;
		
		if(wordSize >= 4) {
			int b2 = in.read();
			if(b2 == -1)
				return -1;
			
			int b3 = in.read();
			if(b3 == -1)
				return -1;
			
			int word;
			if(wordSize == 8) {
				word = (b0 << 24) + (b1 << 16) + (b2 << 8) + b3;
			}
			else {
				word = (b3 << 24) + (b2 << 16) + (b1 << 8) + b0;
			}
			// a word with the high bit set is no char, and must not read as -1 (end of stream)
			if(word < 0)
				throw new CharConversionException("Invalid 4-byte word 0x" + Integer.toHexString(word));
			return word;
		}
		else if(wordSize == 2) {
			return (b0 << 8) + b1;
		}
		else {
			return (b1 << 8) + b0;
		}
	}
	
	@Override
	public int read(char[] cbuf, int off, int len) throws IOException {
		// len counts chars and becomes a byte count capped at 8192, so one call yields at most
		// 4096 or 2048 chars. Both the product and the cap are multiples of the word size, so the
		// padding below never runs past the buffer.
		len *= (wordSize >= 4) ? 4 : 2;
		len = (len > buffer.length) ? buffer.length : len;
		int read = in.read(buffer, 0, len);
		if(read == -1)
			return -1;
		
		if(wordSize >= 4) {			
			// Completes a partial last word from the stream and zero-fills past end of stream.
			// Example: 4097 bytes read takes 3 more, giving 4100 bytes and 1025 chars.
			int skipped = 4 - (read & 3);
			
			if((skipped & 3) != 0) {
				skipped &= 3;
				for(int p=0; p<skipped; p++) {
					int iread = in.read();
					if(iread == -1) {
						while(p < skipped) {
							buffer[read+p] = 0;
							p++;
						}
						break;
					}
					else {
						buffer[read+p] = (byte) iread;
					}
				}
				read += skipped;
			}
		}
		else if((read & 1) != 0) {
			// complete the last word with one more byte
			int iread = in.read();
			if(iread == -1) {
				buffer[read] = 0;
			}
			else {
				buffer[read] = (byte) iread;
			}
			read += 1;
		}
		
		int reading = read;
		read = 0;
		reading >>= ((wordSize >= 4) ? 2 : 1);
		
		for(int p=0; p<reading; p++) {
			int b0 = buffer[read++] & 0xff;
			int b1 = buffer[read++] & 0xff;
			
			if(wordSize >= 4) {
				int b2 = buffer[read++] & 0xff;
				int b3 = buffer[read++] & 0xff;
				
				if(wordSize == 8) {
					// The char cast keeps only the low 16 bits, so 4-byte words keep b2 b3 here
					// and b1 b0 below.
					cbuf[off+p] = (char) ((b0 << 24) + (b1 << 16) + (b2 << 8) + b3);
				}
				else {
					cbuf[off+p] = (char) ((b3 << 24) + (b2 << 16) + (b1 << 8) + b0);
				}
			}
			else if(wordSize == 2) {
				cbuf[off+p] = (char) ((b0 << 8) + b1);
			}
			else {
				cbuf[off+p] = (char) ((b1 << 8) + b0);
			}
		}
		
		return reading;
	}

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
		int shift = (wordSize >= 4) ? 2 : 1;
		// Skips n words as bytes and counts a partly skipped word as whole. With 2-byte words, 5
		// skipped bytes report 3.
		long skipped = in.skip(n << shift);
		long r = skipped >> shift;
		return ((skipped & ((1 << shift) - 1)) == 0) ? r : (r + 1);
	}
}
