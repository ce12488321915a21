/*
 * A Reader that reads raw bytes from an InputStream, either a fixed count or up to a byte
 * separator, and refuses character reads. The constructor passes the stream to Reader as its lock.
 * Both reads, ready and close synchronize on that lock, so a read and a close never interleave.
 * After close the stream is null, and every later read throws IOException.
 */
package net.ixvevel;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

public class SocketInputReader extends Reader {
    public SocketInputReader(InputStream stream) {
        super(stream);
        this.stream = stream;
    }

    public byte[] readExactly(final int length) throws IOException {
        // A length of zero or less returns null without touching the stream.
        if (length <= 0) {
            return null;
        }
        synchronized (lock) {
            int offset = 0;
            InputStream inputStream = stream;

            if (inputStream == null) {
                throw new IOException("InputStreamReader is closed");
            }
            byte[] buffer = null;
            try {
                buffer = new byte[length];
                int bytes;
                 // End of stream stops the loop before offset reaches length, so a short read
                 // yields null; for example, length 4 with 3 bytes and then end of stream gives
                 // null.
                 do {
                    bytes = stream.read(buffer, offset, length - offset);
                    offset += bytes;
                } while (bytes != -1 && offset < length);
            } catch (IOException e) {
                // An IOException during reading returns null and discards any bytes read, instead
                // of propagating.
                return null;
            }
            return offset == length ? buffer : null;
        }
    }

    public byte[] readUntil(
            final byte[] key,
            final boolean preserveSeparator) throws IOException {
        // A null or empty separator returns null without reading.
        if (key == null || key.length <= 0) {
            return null;
        }
        synchronized (lock) {
            InputStream inputStream = stream;

            if (inputStream == null) {
                throw new IOException("InputStreamReader is closed");
            }
            List<Byte> list = null;
            try {
                list = new ArrayList<>();
                int presentKeyIndex = 0;

                // Reads one byte at a time. presentKeyIndex counts separator bytes matched in a
                // row, and a full match or end of stream ends the loop.
                while (true) {
                    int r = stream.read();
                    if (-1 == r) { // EOF
                        break;
                    }
                    list.add((byte)(r & 0xFF));

                    if (r == (key[presentKeyIndex] & 0xFF)) {
                        if (++presentKeyIndex == key.length) {
                            break;
                        }
                    } else {
                        presentKeyIndex = 0;
                    }
                }
            } catch (IOException e) {
                return null;
            }
            // Nothing read before end of stream yields null.
            if (list.size() == 0) {
                return null;
            }
            // Without preserveSeparator the trailing key.length bytes, the separator when the loop
            // ended on a match, are cut; for example, 4 bytes ending in a 2-byte separator return
            // 2.
            int lengthPreserved = list.size() -
                (preserveSeparator ? 0 : key.length);
            byte[] ret = new byte[lengthPreserved];
            int index = 0;
            for (byte value : list) {
                if (index >= lengthPreserved) {
                    break;
                }
                ret[index++] = value;
            }
            return ret;
        }
    }

    @Override
    public void close() throws IOException {
        // The stream is closed and cleared under the lock, so a second close does nothing.
        synchronized (lock) {
            if (stream != null) {
                stream.close();
                stream = null;
            }
        }
    }

    @Override
    public int read(char[] cbuf, int off, int len) throws IOException {
        // Character reads always throw; callers must use readExactly or readUntil.
        throw new IOException("read() is not support for " +
            "SocketInputReader, try readBytes().");
    }

    @Override
    public boolean ready() throws IOException {
        synchronized (lock) {
            InputStream inputStream = stream;

            if (inputStream == null) {
                throw new IOException("InputStreamReader is closed");
            }
            int ret = 0;
            try {
                ret = stream.available();
            } catch (IOException e) {
                return false;
            }
            return ret > 0;
        }
    }

    /**
     * Also serves as the lock object; it is null after close.
     */
    public InputStream stream;
}
