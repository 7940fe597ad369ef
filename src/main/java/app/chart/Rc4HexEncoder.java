/*
 * Converts a string to lowercase hex of its UTF-8 bytes, optionally deflated first, after XORing
 * them with an RC4 keystream. Every call restarts the keystream by copying initialState into
 * state, so equal inputs give equal output. encrypt returns null until a caller sets state, and
 * initialState must then hold at least 256 entries.
 */
package app.chart;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.zip.Deflater;

//RC4 Hex Encoder
public final class Rc4HexEncoder {

    // Optionally deflates the input, encrypts it with RC4 starting from the
    // initial state and returns the result as lowercase hex.
    public final String encrypt(String s) {
        if (state == null)
            return null;
        byte aBytes[];
        if (compress) {
            deflater.reset();
            try {
                deflater.setInput(s.getBytes("UTF8"));
            } catch (UnsupportedEncodingException _ex) {
            }
            deflater.finish();
            ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
            boolean flag = false;
            // Deflate output is drained in 256-byte chunks until one comes back short. For
            // example, 600 bytes arrive as 256, 256 and 88, while exactly 512 bytes needs a third
            // call that returns 0.
            while (!flag) {
                byte[] buffer = new byte[256];
                int i = deflater.deflate(buffer);
                bytearrayoutputstream.write(buffer, 0, i);
                if (i < 256)
                    flag = true;
            }
            try {
                bytearrayoutputstream.flush();
                bytearrayoutputstream.close();
            } catch (IOException _ex) {
            }
            aBytes = bytearrayoutputstream.toByteArray();
        } else {
            try {
                aBytes = s.getBytes("UTF8");
            } catch (UnsupportedEncodingException _ex) {
                return null;
            }
        }
        for (int j = 0; j < 256; j++)
            state[j] = initialState[j];

        int k = 0;
        int l = 0;
        char newChars[] = new char[aBytes.length * 2];
        byte abyte1[] = new byte[aBytes.length];
        for (int k2 = 0; k2 < aBytes.length; k2++) {
            // Since + binds tighter than &, this is (k + 1) & 0xff, which keeps both indices
            // within 0..255 for the swap and the lookup.
            k = k + 1 & 0xff;
            l = l + state[k] & 0xff;
            int i5 = state[k];
            state[k] = state[l];
            state[l] = i5;
            int j6 = state[k] + state[l] & 0xff;
            abyte1[k2] = (byte) (aBytes[k2] ^ state[j6]);
        }

        for (int i1 = 0; i1 < aBytes.length; i1++) {
            // Masking removes the byte's sign, so each nibble indexes 0..15 and only the first
            // sixteen DIGITS are used. A byte of -1 becomes "ff".
            newChars[i1 * 2] = DIGITS[(abyte1[i1] & 0xf0) >> 4];
            newChars[i1 * 2 + 1] = DIGITS[abyte1[i1] & 0xf];
        }

        return String.valueOf(newChars);
    }

    /**
     * compress ends up false, so encrypt skips deflation unless a caller sets it.
     */
    public Rc4HexEncoder() {
        deflater = new Deflater(Deflater.BEST_COMPRESSION);
        compress = true;
        compress = false;
    }

    public Deflater deflater;
	
    public boolean compress;
    
    public int state[];
    
    public int initialState[];
    
    public static final char DIGITS[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n',
            'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z'};
}
