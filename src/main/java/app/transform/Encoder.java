/*
 * Writes a T to a stream, reports success, and names itself by id.
 */
package app.transform;

import java.io.OutputStream;

public interface Encoder<T> {
    boolean encode(T data, OutputStream os);
    String getId();
}
