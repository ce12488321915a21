package net.ixvevel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/** The socket's framing reads: a header up to its separator, then a body of a known length. */
public class SocketInputReaderTest {

    private static byte[] bytes(String s) {
        return s.getBytes(StandardCharsets.US_ASCII);
    }

    @Test
    public void headerEndsAtTheSeparatorAndTheBodyNeedsItsFullLength() throws IOException {
        SocketInputReader reader = new SocketInputReader(
                new ByteArrayInputStream(bytes("HTTP/1.1 101\r\n\r\nbody")));
        byte[] separator = bytes("\r\n\r\n");

        assertArrayEquals(bytes("HTTP/1.1 101"), reader.readUntil(separator, false));
        assertArrayEquals(bytes("bo"), reader.readExactly(2));
        assertNull("a body cut short is not returned", reader.readExactly(5));
        assertNull("nothing left before the separator", reader.readUntil(separator, true));
    }

    @Test
    public void separatorIsKeptWhenAskedAndClosedReaderRefuses() throws IOException {
        SocketInputReader reader = new SocketInputReader(new ByteArrayInputStream(bytes("a;b")));

        assertArrayEquals(bytes("a;"), reader.readUntil(bytes(";"), true));
        reader.close();
        try {
            reader.readExactly(1);
            throw new AssertionError("a closed reader must refuse");
        } catch (IOException expected) {
        }
    }
}
