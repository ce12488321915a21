package app.animation4;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.tellevio.animation.slot.LMSlotAnimationStatus;
import com.tellevio.animation.slot.animation.LMOBSSlotAnimation;

/**
 * Ends the gift image's slide into an OBS slot: once the gift is in place the slot goes on to
 * show its count, unless it was released meanwhile.
 */
public class ObsSlotEndListener extends AnimatorListenerAdapter {
    public final LMOBSSlotAnimation animation;

    public ObsSlotEndListener(LMOBSSlotAnimation animation) {
        this.animation = animation;
    }

    @Override
    public void onAnimationEnd(Animator anim) {
        super.onAnimationEnd(anim);
        if (animation.slotState.status == LMSlotAnimationStatus.DO_HIT) {
            animation.cancel();
        }
    }
}
