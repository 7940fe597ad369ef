/*
 * Holds a long array that toString turns into text: the first word seeds java.util.Random, and
 * each later word XORed with the next random long yields eight bytes, lowest byte first. Trailing
 * zero bytes are cut before UTF-8 decoding, and the byte buffer is zeroed afterwards.
 */
package app.chart;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Random;

public final class PackedString {
    public static final Charset CHARSET = Charset.forName(new String(new char[]{'U','T','F','8'}));

    public final long[] words;

    public PackedString(long[] l) {
        // clone gives the instance its own array, so later changes to the caller's array do not
        // affect it.
        this.words = l.clone();
        this.words[0] = l[0];
    }

    @Override
    public final String toString() {
        long[] l = this.words;
        int lEnd = l.length;
        int bytesLen = 8*(lEnd-1);
        byte[] bytes = new byte[bytesLen];
        Random random = new Random(l[0]);

        for (int i=1; i<lEnd; i++) {
            long mask = l[i];

            long xor = random.nextLong();
            long x = mask ^ xor;

            int bytesEnd = Math.min(bytesLen, (i-1) * 8 + 8);
            for (int j = (i-1) * 8; j<bytesEnd; j++) {
                bytes[j]= (byte) x;
                x = x >> 8;
            }
        }

        while (bytesLen > 0 && bytes[bytesLen-1] == 0) bytesLen--;

        try {
            return new String(bytes, 0, bytesLen, CHARSET);
        } catch (RuntimeException re) {
            throw re;
        } catch (Exception x) {
            throw new IllegalStateException(x);
        } finally {
            Arrays.fill(bytes, 0, bytesLen, (byte) 0);
        }
    }
}
