/*
 * A transcoder whose source and target types are the same. It returns the input resource object
 * itself, and one shared instance is kept in IDENTITY.
 */
package app.transcode;

import app.resource.Resource;

public class UnitTranscoder<Z> implements ResourceTranscoder<Z, Z> {
    public static final UnitTranscoder<?> IDENTITY = new UnitTranscoder<>();

    @Override // app.transcode.ResourceTranscoder
    public Resource<Z> transcode(Resource<Z> toTranscode) {
        // No copy or wrapper is made. The caller gets back the same Resource it passed in.
        return toTranscode;
    }

    @Override // app.transcode.ResourceTranscoder
    public String getId() {
        return "";
    }
}
