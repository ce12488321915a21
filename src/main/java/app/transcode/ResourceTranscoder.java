/*
 * Declares a conversion from a resource of type Z to a resource of type R, with getId naming the
 * conversion.
 */
package app.transcode;

import app.resource.Resource;

public interface ResourceTranscoder<Z, R> {
    Resource<R> transcode(Resource<Z> resource);

    String getId();
}
