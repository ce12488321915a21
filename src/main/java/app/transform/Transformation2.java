/*
 * Turns a Resource into another sized for output width and height; getId names the transformation.
 */
package app.transform;

import app.resource.Resource;

/**
 * @param <T> The type of the {@link Resource} that will be transformed.
 */
public interface Transformation2<T> {
    Resource<T> transform(Resource<T> resource, int outWidth, int outHeight);
    String getId();
}
