/*
 * Cross-fades two ChatCallActivity containers on each animation frame: the overlay takes the
 * animated value as its alpha and the fragment container takes the complement.
 */
package app.chatcall.ui;

import android.animation.ValueAnimator;

import androidx.annotation.NonNull;

import app.chatcall.ChatCallActivity;

/**
 * 透明度更新监听
 */
public class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        public final ChatCallActivity activity;
        public AlphaUpdateListener(ChatCallActivity owner) {
            this.activity = owner;
        }

        @Override
        public void onAnimationUpdate(@NonNull ValueAnimator valueAnimator) {
            // The cast assumes a float animator, such as the 0-to-1 ValueAnimator set up in
            // CallInfoLoader. At a value of 0.25 the overlay is at 0.25 alpha and the fragment
            // container at 0.75.
            Float fl = (Float) valueAnimator.getAnimatedValue();
            if (activity.overlayContainer != null) {
                activity.overlayContainer.setAlpha(fl);
            }
            if (activity.fragmentContainer != null) {
                activity.fragmentContainer.setAlpha(1.0f - fl);
            }
        }
}
