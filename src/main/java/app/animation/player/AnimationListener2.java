/*
 * Callback for the outcome of a playback: onFinish or onError, each given the played data and its
 * PlayResult, plus an optional start hook.
 */
package app.animation.player;

import androidx.annotation.NonNull;

public interface AnimationListener2
{
    /**
     * No-op listener for callers that ignore the outcome. It also inherits the empty default
     * onAnimationStart.
     */
    AnimationListener2 EMPTY = new AnimationListener2() {
        @Override
        public void onFinish(@NonNull final AnimationData animationData, @NonNull final PlayResult playResult) {
        }
        
        @Override
        public void onError(@NonNull final AnimationData animationData, @NonNull final PlayResult playResult) {
        }
    };
    
    void onFinish(@NonNull AnimationData p0, @NonNull PlayResult p1);
    
    void onError(@NonNull AnimationData p0, @NonNull PlayResult p1);

    /** Told when the animation starts showing; most listeners only need its end. */
    default void onAnimationStart(@NonNull AnimationData data, @NonNull PlayResult result) {
    }
}
