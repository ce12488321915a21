/*
 * Keeps AnimatedNumberTextView's count consistent when a count animation stops. On both end and
 * cancel, startNumber becomes targetNumber and that number is shown as text, so the next animation
 * starts from the value on screen.
 */
package app.live.widget;

import android.animation.Animator;

public class CountAnimatorListener implements Animator.AnimatorListener
{
    public final AnimatedNumberTextView view;

    public CountAnimatorListener(AnimatedNumberTextView paramView) {
        this.view = paramView;
    }

    @Override public void onAnimationStart(Animator animation) {
    }

    @Override public void onAnimationEnd(Animator animation) {
        view.startNumber = view.targetNumber;
        final String text = "" + view.targetNumber;
        view.setAppText(text);
    }

    /**
     * Cancel mirrors end, so an interrupted animation still leaves the target number displayed;
     * Android also calls onAnimationEnd after a cancel, so this runs twice.
     */
    @Override public void onAnimationCancel(Animator animation) {
        view.startNumber = view.targetNumber;
        final String text = "" + view.targetNumber;
        view.setAppText(text);
    }

    @Override public void onAnimationRepeat(Animator animation) {
    }
}
