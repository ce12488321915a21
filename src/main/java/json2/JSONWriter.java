/*
 * Both close and flush always throw NullPointerException, because each body throws null.
 */
package json2;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;

public class JSONWriter implements Closeable, Flushable {

    @Override
    public void close() throws IOException {
        throw null;
    }

    @Override
    public void flush() throws IOException {
        throw null;
    }
}
