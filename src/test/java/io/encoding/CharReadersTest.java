package io.encoding;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.Reader;
import java.util.Locale;

import org.apache.xerces.impl.msg.XMLMessageFormatter;
import org.junit.Test;

public class CharReadersTest {

    private static String readAll(Reader reader) throws IOException {
        StringBuilder text = new StringBuilder();
        char[] chars = new char[16];
        for (int n; (n = reader.read(chars, 0, chars.length)) != -1; ) {
            text.append(chars, 0, n);
        }
        return text.toString();
    }

    private static Reader words(int wordSize, int... bytes) {
        byte[] data = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            data[i] = (byte) bytes[i];
        }
        return new WordSizedCharReader(new ByteArrayInputStream(data), (short) wordSize);
    }

    @Test
    public void wordSizedReaderReadsBothByteOrders() throws IOException {
        assertEquals("A\u00e9\u0414", readAll(words(8, 0, 0, 0, 0x41, 0, 0, 0, 0xe9, 0, 0, 0x04, 0x14)));
        assertEquals("A\u00e9\u0414", readAll(words(4, 0x41, 0, 0, 0, 0xe9, 0, 0, 0, 0x14, 0x04, 0, 0)));
        assertEquals("A\u0414", readAll(words(2, 0, 0x41, 0x04, 0x14)));
        assertEquals("A\u0414", readAll(words(1, 0x41, 0, 0x14, 0x04)));
        // A word cut short by the end of the stream is filled with zero bytes.
        assertEquals("A\u4200", readAll(words(2, 0, 0x41, 0x42)));
        // One word at a time.
        Reader single = words(8, 0, 0x01, 0xf6, 0x00);
        assertEquals(0x1f600, single.read());
        assertEquals(-1, single.read());
    }

    @Test
    public void byteReaderMapsEachByteToOneChar() throws IOException {
        byte[] data = {0x41, (byte) 0xe9, (byte) 0xff};
        assertEquals("A\u00e9\u00ff", readAll(new ByteToCharReader(new ByteArrayInputStream(data), new byte[2])));
    }

    @Test
    public void badSequenceIsReportedWithItsFormattedMessage() {
        LocalizedMessageException e = new LocalizedMessageException(new XMLMessageFormatter(), Locale.ENGLISH,
                XMLMessageFormatter.XML_DOMAIN, "InvalidByte", new Object[] {"2", "3"});
        assertEquals("Invalid byte 2 of 3-byte UTF-8 sequence.", e.getMessage());
        assertEquals("Invalid byte 2 of 3-byte UTF-8 sequence.", e.getMessage());
    }
}
