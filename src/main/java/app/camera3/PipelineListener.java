package app.camera3;

/**
 * Hears the state of a render pipeline (a camera): opened, started, stopped, errors, size and
 * release, and the outcome of configuring it. Each event is optional.
 */
public interface PipelineListener {

    default void onReady(RenderPipeline pipeline) {
    }

    default void onFailure(RenderPipeline pipeline) {
    }

    default void onResult(RenderPipeline pipeline, int result) {
    }

    default void onStarted(RenderPipeline pipeline) {
    }

    default void onStopped(RenderPipeline pipeline) {
    }

    default void onStateChanged(RenderPipeline pipeline, int state) {
    }

    default void onSizeChanged(RenderPipeline pipeline, int width, int height) {
    }

    default void onReleased(RenderPipeline pipeline) {
    }
}
