package app.camera3;

import android.graphics.SurfaceTexture;

import com.app.appmultilibrary.graphics.APPFastBufferPool;

/**
 * What a pipeline tells the one that feeds it: the pipeline callbacks, plus an error and each
 * frame's buffer. The texture and frame methods come under two names each; an implementer gives
 * one of each pair and the other reaches it.
 */
public interface SurfaceCallback extends PipelineCallback {

    @Override
    default SurfaceTexture createSurfaceTexture(RenderPipeline pipeline, int width, int height) {
        return onCreateSurfaceTexture(pipeline, width, height);
    }

    default SurfaceTexture onCreateSurfaceTexture(RenderPipeline pipeline, int width, int height) {
        return createSurfaceTexture(pipeline, width, height);
    }

    default boolean onFrameAvailable(RenderPipeline pipeline, APPFastBufferPool.AppFastBufferRef ref) {
        return fillBuffer(pipeline, ref);
    }

    default boolean fillBuffer(RenderPipeline pipeline, APPFastBufferPool.AppFastBufferRef ref) {
        return onFrameAvailable(pipeline, ref);
    }

    default void onError(RenderPipeline pipeline) {
    }

    @Override
    default void onReleased(RenderPipeline pipeline) {
    }
}
