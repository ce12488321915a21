/*
 * Connects the disc's spin animation to its listener. The disc's spinning flag follows the
 * animation's lifetime, and when the animation ends the listener gets either a finished event (for
 * a negative index) or the gift at the target index.
 */
package app.roulette;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class SpinEndListener extends AnimatorListenerAdapter {
    public final RouletteLayout disc;
    public final int targetIndex;

    public SpinEndListener(RouletteLayout disc, int targetIndex) {
        this.disc = disc;
        this.targetIndex = targetIndex;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        // Marks the disc as busy, so spinTo refuses to start another spin.
        disc.spinning = true;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        super.onAnimationRepeat(animation);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);

        disc.spinning = false;

        // A negative target means there is no gift to report, only completion.
        if (targetIndex < 0 && disc.turntableListener != null) {
            disc.turntableListener.onSpinFinished();
            return;
        }

        // An index past the list, such as 5 with four gifts, reports nothing; a listener cleared
        // by stopSpin also skips delivery.
        if (disc.turntableListener != null && disc.giftList.size() > 0
                && disc.giftList.size() > targetIndex) {
            disc.turntableListener.onGiftClicked(disc.giftList.get(targetIndex));
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);
        disc.spinning = false;
    }
}
