/*
 * A Closeable whose close always throws, since throwing null raises NullPointerException.
 */
package json2;

import java.io.Closeable;

public class JSONStreamReader implements Closeable {
    @Override
    public void close() {
        throw null;
    }
}
