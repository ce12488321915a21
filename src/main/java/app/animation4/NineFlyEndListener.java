package app.animation4;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.runnable.GiftInfo;
import app.runnable.SlotEntry;

import com.tellevio.animation.slot.LMSlotAnimationStatus;
import com.tellevio.animation.slot.animation.LMNineFlySlotAnimation;

/**
 * Ends the gift's slide into a nine-seat fly slot: once the gift is in place the slot starts
 * hitting the combo count, unless it was released or given another gift meanwhile.
 */
public class NineFlyEndListener extends AnimatorListenerAdapter {
    public final LMNineFlySlotAnimation animation;
    public final SlotEntry slotState;
    public final GiftInfo gift;

    public NineFlyEndListener(LMNineFlySlotAnimation animation, SlotEntry slotState, GiftInfo gift) {
        this.animation = animation;
        this.slotState = slotState;
        this.gift = gift;
    }

    @Override
    public void onAnimationEnd(Animator anim) {
        super.onAnimationEnd(anim);
        animation.slideBackAnimator = null;
        if (slotState.status == LMSlotAnimationStatus.DO_HIT && animation.gift == gift) {
            animation.cancel();
        }
    }
}
