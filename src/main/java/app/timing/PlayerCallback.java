package app.timing;

/**
 * Hears a video player: prepared, first frame, progress, completion, errors, info, the video size
 * and free-form events. Every event is optional. Implementers override the one name their code
 * uses; each name falls through to the next of its kind, so the player's call reaches the override.
 */
public interface PlayerCallback {

    default void onPrepared() {
        hideLoading2();
    }

    default void hideLoading2() {
    }

    default void onCompletion() {
        onPlaybackEnded();
    }

    default void onPlaybackEnded() {
        onPlayComplete();
    }

    default void onPlayComplete() {
    }

    default void onProgress(long position, long duration) {
        onProgressUpdate(position, duration);
    }

    default void onProgressUpdate(long position, long duration) {
        onPlayProgress(position, duration);
    }

    default void onPlayProgress(long position, long duration) {
        onPlaybackTick(position, duration);
    }

    default void onPlaybackTick(long position, long duration) {
    }

    default void onFirstFrame() {
        onFirstFrameRendered();
    }

    default void onFirstFrameRendered() {
        onRenderingStart();
    }

    default void onRenderingStart() {
        onPlaybackStarted();
    }

    default void onPlaybackStarted() {
    }

    default void onError(int what, int extra) {
        onPlayerError(what, extra);
    }

    default void onPlayerError(int what, int extra) {
        onPlayError(what, extra);
    }

    default void onPlayError(int what, int extra) {
        onStateChanged(what, extra);
    }

    default void onStateChanged(int what, int extra) {
        onVideoStarted(what, extra);
    }

    default void onVideoStarted(int what, int extra) {
    }

    default void onInfo(int what, int extra) {
        onPlayerInfo(what, extra);
    }

    default void onPlayerInfo(int what, int extra) {
        onBufferingUpdate(what, extra);
    }

    default void onBufferingUpdate(int what, int extra) {
        onBufferUpdate(what, extra);
    }

    default void onBufferUpdate(int what, int extra) {
        onBufferChange(what, extra);
    }

    default void onBufferChange(int what, int extra) {
    }

    default void onVideoSizeChanged(int width, int height) {
    }

    default void onEvent(long code, String message) {
        onMessage(code, message);
    }

    default void onMessage(long code, String message) {
        onPlayerMessage(code, message);
    }

    default void onPlayerMessage(long code, String message) {
        onBuffering(code, message);
    }

    default void onBuffering(long code, String message) {
        onBufferUpdate(code, message);
    }

    default void onBufferUpdate(long code, String message) {
        onError(code, message);
    }

    default void onError(long code, String message) {
        onPlayerError(code, message);
    }

    default void onPlayerError(long code, String message) {
        reportDuration(code, message);
    }

    /** Time spent in the stream, in milliseconds, with the stream it was spent on. */
    default void reportDuration(long durationMs, String streamId) {
        onVideoInfo(durationMs, streamId);
    }

    default void onVideoInfo(long durationMs, String streamId) {
        onPlayEvent(durationMs, streamId);
    }

    default void onPlayEvent(long code, String message) {
        reportWatchTime(code, message);
    }

    default void reportWatchTime(long durationMs, String streamId) {
    }

    /** The call or stream behind the player ended. */
    default void onCallEnded() {
    }
}
