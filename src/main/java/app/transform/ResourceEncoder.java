package app.transform;

import app.resource.Resource;

/**
 * @param <T> The type of the data contained by the {@link Resource} that will be encoded.
 */
public interface ResourceEncoder<T> extends Encoder<Resource<T>> {
}
