package app.animation4;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.runnable.GiftInfo;
import app.runnable.SlotEntry;

import com.tellevio.animation.slot.LMSlotAnimationStatus;
import com.tellevio.animation.slot.animation.LMCommonSlotAnimation;

/**
 * Ends the gift's slide into a common slot: once the gift is in place the slot starts hitting
 * the combo count, unless it was released meanwhile.
 */
public class CommonSlotEndListener extends AnimatorListenerAdapter {
    public final LMCommonSlotAnimation animation;
    public final SlotEntry slotState;
    public final GiftInfo gift;

    public CommonSlotEndListener(LMCommonSlotAnimation animation, SlotEntry slotState, GiftInfo gift) {
        this.animation = animation;
        this.slotState = slotState;
        this.gift = gift;
    }

    @Override
    public void onAnimationEnd(Animator anim) {
        super.onAnimationEnd(anim);
        animation.giftSlideAnimator = null;
        if (slotState.status == LMSlotAnimationStatus.DO_HIT && animation.gift == gift) {
            animation.cancel();
        }
    }
}
