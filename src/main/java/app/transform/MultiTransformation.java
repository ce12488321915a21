/*
 * Chains transformations so that each one's output feeds the next, and returns the last result.
 * Intermediate resources that no later step holds are recycled along the way. The id is the
 * concatenation of the children's ids, built once and then cached.
 */
package app.transform;

import app.resource.Resource;

import java.util.Arrays;
import java.util.Collection;

public class MultiTransformation<T> implements Transformation2<T> {
    public final Collection<? extends Transformation2<T>> transformations;
    public String cachedId;

    @SafeVarargs
    public MultiTransformation(Transformation2<T>... transformations) {
        // Zero transformations are rejected, so transform always runs at least one step.
        if (transformations.length < 1) {
            throw new IllegalArgumentException(
                    "MultiTransformation must contain at least one Transformation");
        }
        this.transformations = Arrays.asList(transformations);
    }

    /**
     * Applies every transformation in turn; intermediate resources that are neither the input nor
     * the next result are recycled.
     */
    @Override
    public Resource<T> transform(Resource<T> resource, int outWidth, int outHeight) {
        Resource<T> previous = resource;

        for (Transformation2<T> transformation : transformations) {
            Resource<T> transformed = transformation.transform(previous, outWidth, outHeight);
            // The caller's input is never recycled, and neither is a resource that a step passed
            // straight through: if step B returns the same r1 it got from A, r1 survives.
            if (previous != null && !previous.equals(resource) && !previous.equals(transformed)) {
                previous.recycle();
            }
            previous = transformed;
        }
        return previous;
    }

    @Override
    public String getId() {
        if (cachedId == null) {
            StringBuilder stringBuilder = new StringBuilder();
            for (Transformation2<T> transformation : transformations) {
                stringBuilder.append(transformation.getId());
            }
            cachedId = stringBuilder.toString();
        }
        return cachedId;
    }
}
