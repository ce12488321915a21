package app.camera3;

import android.graphics.SurfaceTexture;

/**
 * The consumer of a render pipeline's frames: it hands the pipeline the texture to draw into and
 * hears its size, its readiness and its release.
 */
public interface PipelineCallback {

    SurfaceTexture createSurfaceTexture(RenderPipeline pipeline, int width, int height);

    void onSizeChanged(RenderPipeline pipeline, int width, int height);

    void onPrepared(RenderPipeline pipeline);

    void onReleased(RenderPipeline pipeline);
}
