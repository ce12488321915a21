/*
 * Decodes a source into a Resource sized for width and height, with an id.
 */
package app.transform;

import app.resource.Resource;

import java.io.IOException;

public interface ResourceDecoder<T, Z> {
    Resource<Z> decode(T source, int width, int height) throws IOException;
    String getId();
}
