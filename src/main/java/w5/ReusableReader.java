package w5;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.Queue;

// Reads through source and keeps the first IOException a read throws instead of passing it on;
// the decoder checks exception after decoding. release hands the reader back to QUEUE for reuse.
public class ReusableReader extends InputStream {

    public static final Queue<ReusableReader> QUEUE = new ArrayDeque<>(0);

    public InputStream source;
    public IOException exception;

    @Override
    public int read() {
        try {
            return source.read();
        } catch (IOException e) {
            exception = e;
            return -1;
        }
    }

    @Override
    public int read(byte[] buffer) {
        return read(buffer, 0, buffer.length);
    }

    @Override
    public int read(byte[] buffer, int offset, int length) {
        try {
            return source.read(buffer, offset, length);
        } catch (IOException e) {
            exception = e;
            return -1;
        }
    }

    @Override
    public long skip(long count) {
        try {
            return source.skip(count);
        } catch (IOException e) {
            exception = e;
            return 0;
        }
    }

    @Override
    public int available() throws IOException {
        return source.available();
    }

    @Override
    public void close() throws IOException {
        source.close();
    }

    @Override
    public void mark(int readLimit) {
        source.mark(readLimit);
    }

    @Override
    public boolean markSupported() {
        return source.markSupported();
    }

    @Override
    public synchronized void reset() throws IOException {
        source.reset();
    }

    public void release() {
        exception = null;
        source = null;
        synchronized (QUEUE) {
            QUEUE.offer(this);
        }
    }
}
