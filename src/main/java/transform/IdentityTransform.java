/*
 * Transformation that returns the input resource unchanged whatever the target size, with a shared
 * IDENTITY instance.
 */
package transform;

import app.resource.Resource;

import app.transform.Transformation2;

public class IdentityTransform<T> implements Transformation2<T> {
    /**
     * A single instance can serve every type, because transform never touches T.
     */
    public static final Transformation2<?> IDENTITY = new IdentityTransform<>();

    @Override
    public Resource<T> transform(Resource<T> resource, int outWidth, int outHeight) {
        return resource;
    }

    @Override
    public String getId() {
        return "";
    }

}
