package anim;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;

/**
 * Builds the slide animators of a popup: it comes in from the left edge to where it is laid out,
 * and goes out past the left edge again.
 */
public final class AnimatorUtils {

    private static final long DURATION = 300L;

    private AnimatorUtils() {
    }

    /** Slides the view from just outside the left edge to its place; left is its laid-out left. */
    public static ValueAnimator createEnterAnimator(View view, int left, Animator.AnimatorListener listener) {
        return slide(view, -(left + view.getWidth()), 0, listener);
    }

    /** Slides the view from fromX until it is width plus left beyond the left edge. */
    public static ValueAnimator createExitAnimator(View view, int fromX, int width, int left, Animator.AnimatorListener listener) {
        return slide(view, fromX, -(width + left), listener);
    }

    private static ValueAnimator slide(final View view, float from, float to, Animator.AnimatorListener listener) {
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setTranslationX((Float) animation.getAnimatedValue());
            }
        });
        if (listener != null) {
            animator.addListener(listener);
        }
        return animator;
    }
}
