package observer;

import androidx.annotation.NonNull;

import app.animation.player.AnimationPlayer;

/**
 * Watches the tasks of the animation dispatcher. The dispatcher reports each state change
 * through onEnqueue, onDequeue, onRunning, onFinished and onCanceled; by default they hand on to
 * the observer's enqueued, started and ended steps.
 */
public interface AnimationObserver {

    void onEnqueued(@NonNull AnimationPlayer.PlayTask task);

    void onStarted(@NonNull AnimationPlayer.PlayTask task);

    void onEnded(@NonNull AnimationPlayer.PlayTask task);

    void onPaused(AnimationPlayer.PlayTask task);

    void onResumed(AnimationPlayer.PlayTask task);

    default void onEnqueue(@NonNull AnimationPlayer.PlayTask task) {
        onEnqueued(task);
    }

    default void onDequeue(@NonNull AnimationPlayer.PlayTask task) {
    }

    default void onRunning(@NonNull AnimationPlayer.PlayTask task) {
        onStarted(task);
    }

    default void onFinished(@NonNull AnimationPlayer.PlayTask task) {
        onEnded(task);
    }

    default void onCanceled(@NonNull AnimationPlayer.PlayTask task) {
    }
}
