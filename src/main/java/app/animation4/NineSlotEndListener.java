package app.animation4;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.tellevio.animation.slot.LMSlotAnimationStatus;
import com.tellevio.animation.slot.animation.LMNineSlotAnimation;

/**
 * Ends the slot's flight to the receiver's seat: once it has landed the slot starts hitting the
 * combo count, unless it was released meanwhile.
 */
public class NineSlotEndListener extends AnimatorListenerAdapter {
    public final LMNineSlotAnimation animation;

    public NineSlotEndListener(LMNineSlotAnimation animation) {
        this.animation = animation;
    }

    @Override
    public void onAnimationEnd(Animator anim) {
        super.onAnimationEnd(anim);
        animation.slideInAnimator = null;
        if (animation.slotState.status == LMSlotAnimationStatus.SLID_IN) {
            animation.cancel();
        }
    }
}
